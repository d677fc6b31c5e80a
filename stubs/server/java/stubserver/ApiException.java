/* Server stand-in: stands in for the app's back-end, which cannot be had. An error answer:
 * errno != 0 with the message in English (errstr) and Chinese (errstr_cn). */
package stubserver;

/**
 * The codes the app tells apart: 2 = token expired (the app opens its login dialog); anything
 * else shows errstr (errstr_cn when the app runs in Chinese). Used here: 1 bad request or
 * unknown command, 3 wrong login, 7 a missing or unknown id or a refused change.
 */
public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int BAD_REQUEST = 1;
    public static final int TOKEN_EXPIRED = 2;
    public static final int LOGIN_FAILED = 3;
    public static final int INVALID = 7;

    public final int errno;
    public final String errstrCn;

    public ApiException(int errno, String errstr, String errstrCn) {
        super(errstr);
        this.errno = errno;
        this.errstrCn = errstrCn;
    }

    /** errno 7: a refused request (missing or unknown id, a change that the rules forbid). */
    public static ApiException invalid(String errstr, String errstrCn) {
        return new ApiException(INVALID, errstr, errstrCn);
    }
}
