/* Stand-in for the Luban image compressor (top.zibin.luban): compression callbacks, called on the
 * Android main thread: onStart once per file, then onSuccess with the result file or onError. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
