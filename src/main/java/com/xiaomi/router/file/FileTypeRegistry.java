/*
 * Maps upper-case file extensions to a numeric type code and a MIME type, filled once in the
 * static block. It sorts codes into three bands: audio (1 to 9), video (21 to 32) and image (41 to
 * 47).
 */
package com.xiaomi.router.file;

import java.util.HashMap;
import java.util.Locale;

public class FileTypeRegistry {
    private static HashMap<String, FileTypeRegistry.FileType> registry = new HashMap<>();

    private static void register(String extension, int code, String mimeType) {
        registry.put(extension, new FileTypeRegistry.FileType(code, mimeType));
    }

    public static FileTypeRegistry.FileType lookup(String extension) {
        // Upper-cases with Locale.US so lookups do not depend on the device language. For example,
        // "mp4" becomes "MP4" and yields code 23, which isVideo accepts. An unknown extension
        // returns null, and a null extension throws.
        return registry.get(extension.toUpperCase(Locale.US));
    }

    public static boolean isAudio(int code) {
        // Codes outside all three bands, such as 10 to 20, belong to no category, so a new type
        // needs a code inside the right band.
        return code >= 1 && code <= 9;
    }

    public static boolean isVideo(int code) {
        return code >= 21 && code <= 32;
    }

    public static boolean isImage(int code) {
        return code >= 41 && code <= 47;
    }

    static {
        // Keys must be upper case, because lookup upper-cases its argument and a lower-case key
        // would never match. Several extensions share a MIME type, but each one has its own code.
        register("MP3", 1, "audio/mpeg");
        register("M4A", 2, "audio/mp4");
        register("WAV", 3, "audio/x-wav");
        register("AMR", 4, "audio/amr");
        register("AWB", 5, "audio/amr-wb");
        register("OGG", 6, "application/ogg");
        register("OGA", 7, "application/ogg");
        register("AAC", 8, "application/aac");
        register("MKA", 9, "application/x-matroska");
        register("MPEG", 21, "video/mpeg");
        register("MPG", 22, "video/mpeg");
        register("MP4", 23, "video/mp4");
        register("M4V", 24, "video/mp4");
        register("3GP", 25, "video/3gpp");
        register("3GPP", 26, "video/3gpp");
        register("3G2", 27, "video/3gpp2");
        register("3GPP2", 28, "video/3gpp2");
        register("MKV", 29, "video/x-matroska");
        register("WEBM", 30, "video/webm");
        register("TS", 31, "video/mp2ts");
        register("AVI", 32, "video/avi");
        register("JPG", 41, "image/jpeg");
        register("JPEG", 42, "image/jpeg");
        register("GIF", 43, "image/gif");
        register("PNG", 44, "image/png");
        register("BMP", 45, "image/x-ms-bmp");
        register("WBMP", 46, "image/vnd.wap.wbmp");
        register("WEBP", 47, "image/webp");
    }

    public static class FileType {
        public final int code;
        public final String mimeType;

        FileType(int code, String mimeType) {
            this.code = code;
            this.mimeType = mimeType;
        }
    }
}
