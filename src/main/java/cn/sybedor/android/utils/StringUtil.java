package cn.sybedor.android.utils;

/** Text helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** A file name made from any text (e.g. a url): the text's SHA-1. */
    public static String toFileName(String text) {
        return Encode.sha1(text == null ? new byte[0] : text.getBytes());
    }
}
