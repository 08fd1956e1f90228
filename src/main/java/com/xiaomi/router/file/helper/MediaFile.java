package com.xiaomi.router.file.helper;

import java.util.HashMap;

/**
 * Maps file extensions to a numeric media type id and a mime type.
 */
public class MediaFile {

    public static class MediaFileType {

        public final int typeId;
        public final String mimeType;

        MediaFileType(int typeId, String mimeType) {
            this.typeId = typeId;
            this.mimeType = mimeType;
        }
    }

    // Audio, video and image file types by upper case extension.
    private static HashMap<String, MediaFileType> typeMap = new HashMap<String, MediaFileType>();
    static {
        // Ids are grouped by range: audio 1-9, video 21-32, image 41-47. A new type must get an id
        // inside its group's range, or isAudio, isVideo and isImage will misclassify it.
        registerType("MP3", 1, "audio/mpeg");
        registerType("M4A", 2, "audio/mp4");
        registerType("WAV", 3, "audio/x-wav");
        registerType("AMR", 4, "audio/amr");
        registerType("AWB", 5, "audio/amr-wb");
        registerType("OGG", 6, "application/ogg");
        registerType("OGA", 7, "application/ogg");
        registerType("AAC", 8, "application/aac");
        registerType("MKA", 9, "application/x-matroska");
        registerType("MPEG", 21, "video/mpeg");
        registerType("MPG", 22, "video/mpeg");
        registerType("MP4", 23, "video/mp4");
        registerType("M4V", 24, "video/mp4");
        registerType("3GP", 25, "video/3gpp");
        registerType("3GPP", 26, "video/3gpp");
        registerType("3G2", 27, "video/3gpp2");
        registerType("3GPP2", 28, "video/3gpp2");
        registerType("MKV", 29, "video/x-matroska");
        registerType("WEBM", 30, "video/webm");
        registerType("TS", 31, "video/mp2ts");
        registerType("AVI", 32, "video/avi");
        registerType("JPG", 41, "image/jpeg");
        registerType("JPEG", 42, "image/jpeg");
        registerType("GIF", 43, "image/gif");
        registerType("PNG", 44, "image/png");
        registerType("BMP", 45, "image/x-ms-bmp");
        registerType("WBMP", 46, "image/vnd.wap.wbmp");
        registerType("WEBP", 47, "image/webp");
    }

    private static void registerType(String ext, int typeId, String mimeType) {
        typeMap.put(ext, new MediaFileType(typeId, mimeType));
    }

    /**
     * Checks if the extension is valid for a media file.
     * If so, it returns the media file type id and mime type, or null if not valid.
     *
     * @param ext extension of the file, like 'mp3'
     * @return media file type which has type id and mime type
     */
    public static MediaFileType getMediaFileType(String ext) {
        // The extension is given without the dot, e.g. "mp3" finds "MP3". A null extension throws.
        return typeMap.get(ext.toUpperCase());
    }

    public static boolean isAudio(int mediaFileTypeId) {
        return mediaFileTypeId >= 1 && mediaFileTypeId <= 9;
    }

    public static boolean isVideo(int mediaFileTypeId) {
        return mediaFileTypeId >= 21 && mediaFileTypeId <= 32;
    }

    public static boolean isImage(int mediaFileTypeId) {
        return mediaFileTypeId >= 41 && mediaFileTypeId <= 47;
    }
}
