package cn.sybedor.android.sdk.exception;

import java.io.IOException;

/** Sorts errors into kinds. */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    /** Whether e comes from the network: an IOException, or a code of 504xxx. */
    public static boolean isNetworkError(Throwable e) {
        if (e instanceof IOException || e instanceof NetworkException) {
            return true;
        }
        if (e instanceof IKscError) {
            return ((IKscError) e).getErrorCode() / 1000 == 504;
        }
        return e != null && e.getCause() != null && e.getCause() != e && isNetworkError(e.getCause());
    }
}
