/*
 * Maps upper-case file extensions to a numeric type id and a MIME type string, filled once by the
 * static initializer. The ids fall in three inclusive ranges, audio 1-9, video 21-33 and image
 * 41-47. Callers classify a looked-up type with isAudio, isVideo or isImage rather than by parsing
 * the MIME string.
 */
package com.xiaomi.router.file.helper;

import java.util.HashMap;

public class MimeTypeTable {

    /**
     * Immutable pair returned by lookup; its constructor is package-private, so only this package
     * builds entries.
     */
    public static class MimeTypeInfo {
        public final int id;
        public final String mimeType;

        MimeTypeInfo(int id, String mimeType) {
            this.id = id;
            this.mimeType = mimeType;
        }
    }

    // 音频(1-9)
    public static final int AudioRangeStart = 1;
    /**
     * The range bounds must match the first and last ids below; a new audio id above 9 fails
     * isAudio unless this end is raised.
     */
    public static final int AudioRangeEnd = 9;
    public static final int MP3 = 1;
    public static final int M4A = 2;
    public static final int WAV = 3;
    public static final int AMR = 4;
    public static final int AWB = 5;
    public static final int OGG = 6;
    public static final int OGA = 7;
    public static final int AAC = 8;
    public static final int MKA = 9;

    // 视频(21-33)
    public static final int VideoRangeStart = 21;
    public static final int VideoRangeEnd = 33;
    public static final int MPEG = 21;
    public static final int MPG = 22;
    public static final int MP4 = 23;
    public static final int M4V = 24;
    public static final int _3GP = 25;
    public static final int _3GPP = 26;
    public static final int _3G2 = 27;
    public static final int _3GPP2 = 28;
    public static final int MKV = 29;
    public static final int WEBM = 30;
    public static final int TS = 31;
    public static final int AVI = 32;
    public static final int RMVB = 33;

    // 图片(41-47)
    public static final int ImageRangeStart = 41;
    public static final int ImageRangeEnd = 47;
    public static final int JPG = 41;
    public static final int JPEG = 42;
    public static final int GIF = 43;
    public static final int PNG = 44;
    public static final int BMP = 45;
    public static final int WBMP = 46;
    public static final int WEBP = 47;

    /**
     * Keys are stored in upper case without a leading dot, which lookup relies on.
     */
    private static HashMap<String, MimeTypeInfo> MIME_TYPES = new HashMap<String, MimeTypeInfo>();

    /**
     * A second call with the same extension replaces the earlier entry.
     */
    private static void register(String extension, int typeId, String mimeType) {
        MIME_TYPES.put(extension, new MimeTypeInfo(typeId, mimeType));
    }

    static {
        // Several extensions share one MIME type, such as MPEG and MPG, yet keep distinct ids.
        register("MP3", MP3, "audio/mpeg");
        register("M4A", M4A, "audio/mp4");
        register("WAV", WAV, "audio/x-wav");
        register("AMR", AMR, "audio/amr");
        register("AWB", AWB, "audio/amr-wb");
        register("OGG", OGG, "application/ogg");
        register("OGA", OGA, "application/ogg");
        register("AAC", AAC, "application/aac");
        register("MKA", MKA, "application/x-matroska");

        register("MPEG", MPEG, "video/mpeg");
        register("MPG", MPG, "video/mpeg");
        register("MP4", MP4, "video/mp4");
        register("M4V", M4V, "video/mp4");
        register("3GP", _3GP, "video/3gpp");
        register("3GPP", _3GPP, "video/3gpp");
        register("3G2", _3G2, "video/3gpp2");
        register("3GPP2", _3GPP2, "video/3gpp2");
        register("MKV", MKV, "video/x-matroska");
        register("WEBM", WEBM, "video/webm");

        register("TS", TS, "video/mp2ts");
        register("AVI", AVI, "video/avi");
        register("RMVB", RMVB, "video/rmvb");

        register("JPG", JPG, "image/jpeg");
        register("JPEG", JPEG, "image/jpeg");
        register("GIF", GIF, "image/gif");
        register("PNG", PNG, "image/png");
        register("BMP", BMP, "image/x-ms-bmp");
        register("WBMP", WBMP, "image/vnd.wap.wbmp");
        register("WEBP", WEBP, "image/webp");
    }

    /**
     * Upper-cases the argument, so "mp3" finds the MP3 entry. An unknown extension, or one given
     * with a dot, returns null, and a null argument throws NullPointerException.
     */
    public static MimeTypeInfo lookup(String extension) {
        return MIME_TYPES.get(extension.toUpperCase());
    }

    /**
     * Classifies by id only; ids between the ranges, such as 10 or 40, match none of the three
     * checks.
     */
    public static boolean isAudio(int typeId) {
        return typeId >= AudioRangeStart && typeId <= AudioRangeEnd;
    }

    public static boolean isVideo(int typeId) {
        return typeId >= VideoRangeStart && typeId <= VideoRangeEnd;
    }

    public static boolean isImage(int typeId) {
        return typeId >= ImageRangeStart && typeId <= ImageRangeEnd;
    }
}
