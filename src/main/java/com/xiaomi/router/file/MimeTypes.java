/*
 * Maps file extensions to a numeric file type and a MIME string, using a table filled once in the
 * static initializer. File type ids are grouped into ranges: audio 1–9, video 21–32 and images
 * 41–47. The is*Type checks test only these ranges.
 */
package com.xiaomi.router.file;

import java.util.HashMap;
import java.util.Locale;

public class MimeTypes {

    private static HashMap<String, MimeEntry> mimeMap = new HashMap<>();

    static {
        // audio
        register("MP3", 1, "audio/mpeg");
        register("M4A", 2, "audio/mp4");
        register("WAV", 3, "audio/x-wav");
        register("AMR", 4, "audio/amr");
        register("AWB", 5, "audio/amr-wb");
        register("OGG", 6, "application/ogg");
        register("OGA", 7, "application/ogg");
        register("AAC", 8, "application/aac");
        register("MKA", 9, "application/x-matroska");

        // video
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

        // images
        register("JPG", 41, "image/jpeg");
        register("JPEG", 42, "image/jpeg");
        register("GIF", 43, "image/gif");
        register("PNG", 44, "image/png");
        register("BMP", 45, "image/x-ms-bmp");
        register("WBMP", 46, "image/vnd.wap.wbmp");
        register("WEBP", 47, "image/webp");
    }

    /**
     * Registering a key that already exists replaces the earlier entry.
     */
    private static void register(String type, int id, String mime) {
        mimeMap.put(type, new MimeEntry(id, mime));
    }

    public static MimeEntry fromExtension(String ext) {
        // Upper-casing with Locale.ROOT makes lookup case-insensitive, so "jpg" becomes "JPG" and
        // yields id 41 with "image/jpeg". An unknown extension returns null, and a null ext throws
        // NullPointerException.
        String type = ext.toUpperCase(Locale.ROOT);
        return mimeMap.get(type);
    }

    public static boolean isAudioType(int fileType) {
        // The check uses the id, not the MIME string, so "OGG" (id 6, "application/ogg") still
        // counts as audio.
        return fileType >= 1 && fileType <= 9;
    }

    public static boolean isImageType(int fileType) {
        return fileType >= 41 && fileType <= 47;
    }

    public static boolean isVideoType(int fileType) {
        // For example, "ts" maps to id 31, which falls inside 21–32, so it counts as video.
        return fileType >= 21 && fileType <= 32;
    }

    public static class MimeEntry {
        public final int fileType;
        public final String mimeType;

        MimeEntry(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }
}
