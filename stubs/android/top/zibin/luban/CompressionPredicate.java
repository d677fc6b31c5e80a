/* Stand-in for the Luban image compressor (top.zibin.luban): decides per path whether to compress
 * (true) or hand the file back unchanged (false). */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
