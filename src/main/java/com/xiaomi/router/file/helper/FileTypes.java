/*
 * Maps file extensions to a numeric type code and a MIME type, and sorts type codes into audio,
 * video or image by numeric range. A static block fills one shared map through register when the
 * class loads. findByExtension then reads that map, and the is-methods test the codes it returns.
 */
package com.xiaomi.router.file.helper;

import java.util.HashMap;

public class FileTypes {

    /**
     * Immutable pair returned by lookups; fileType is the code that the range checks take.
     */
    public static class FileTypeInfo {
        public final int fileType;
        public final String mimeType;

        FileTypeInfo(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    // 音频和视频的fileType间隔20，方便做范围判断
    private static final int AUDIO_BASE = 0;
    private static final int VIDEO_BASE = 20;
    private static final int IMAGE_BASE = 40;

    /**
     * Audio codes run from 1 to 9, so an audio type added past AUDIO_BASE + 9 must also widen this
     * bound.
     */
    public static boolean isAudio(int fileType) {
        return fileType >= AUDIO_BASE + 1 && fileType <= AUDIO_BASE + 9;
    }

    /**
     * Video codes run from 21 to 33.
     */
    public static boolean isVideo(int fileType) {
        return fileType >= VIDEO_BASE + 1 && fileType <= VIDEO_BASE + 13;
    }

    /**
     * Image codes run from 41 to 47.
     */
    public static boolean isImage(int fileType) {
        return fileType >= IMAGE_BASE + 1 && fileType <= IMAGE_BASE + 7;
    }

    /**
     * Keys are upper-case extensions with no dot, as the static block registers them.
     */
    private static HashMap<String, FileTypeInfo> typeMap = new HashMap<>();

    /**
     * Registering the same extension again replaces the earlier entry.
     */
    private static void register(String extension, int fileType, String mimeType) {
        typeMap.put(extension, new FileTypeInfo(fileType, mimeType));
    }

    public static FileTypeInfo findByExtension(String extension) {
        // Upper-casing the input lets "mp4" match the key "MP4". An unknown extension returns
        // null, and a null one throws NullPointerException.
        return typeMap.get(extension.toUpperCase());
    }

    static {
        // audio
        register("MP3", AUDIO_BASE + 1, "audio/mpeg");
        register("M4A", AUDIO_BASE + 2, "audio/mp4");
        register("WAV", AUDIO_BASE + 3, "audio/x-wav");
        register("AMR", AUDIO_BASE + 4, "audio/amr");
        register("AWB", AUDIO_BASE + 5, "audio/amr-wb");
        register("OGG", AUDIO_BASE + 6, "application/ogg");
        register("OGA", AUDIO_BASE + 7, "application/ogg");
        register("AAC", AUDIO_BASE + 8, "application/aac");
        register("MKA", AUDIO_BASE + 9, "application/x-matroska");

        // video
        register("MPEG", VIDEO_BASE + 1, "video/mpeg");
        register("MPG", VIDEO_BASE + 2, "video/mpeg");
        register("MP4", VIDEO_BASE + 3, "video/mp4");
        register("M4V", VIDEO_BASE + 4, "video/mp4");
        register("3GP", VIDEO_BASE + 5, "video/3gpp");
        register("3GPP", VIDEO_BASE + 6, "video/3gpp");
        register("3G2", VIDEO_BASE + 7, "video/3gpp2");
        register("3GPP2", VIDEO_BASE + 8, "video/3gpp2");
        register("MKV", VIDEO_BASE + 9, "video/x-matroska");
        register("WEBM", VIDEO_BASE + 10, "video/webm");
        register("TS", VIDEO_BASE + 11, "video/mp2ts");
        register("AVI", VIDEO_BASE + 12, "video/avi");
        register("RMVB", VIDEO_BASE + 13, "video/rmvb");

        // image
        register("JPG", IMAGE_BASE + 1, "image/jpeg");
        register("JPEG", IMAGE_BASE + 2, "image/jpeg");
        register("GIF", IMAGE_BASE + 3, "image/gif");
        register("PNG", IMAGE_BASE + 4, "image/png");
        register("BMP", IMAGE_BASE + 5, "image/x-ms-bmp");
        register("WBMP", IMAGE_BASE + 6, "image/vnd.wap.wbmp");
        register("WEBP", IMAGE_BASE + 7, "image/webp");
    }

}
