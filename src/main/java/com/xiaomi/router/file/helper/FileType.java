package com.xiaomi.router.file.helper;

/**
 * The file extensions, lower case and without the dot, of each media group that a picker can ask
 * for with a "video/*", "audio/*" or "picture/*" type. They are the extensions FileTypes knows for
 * the group.
 */
public class FileType {

    public static final String[] AUDIO = {
            "mp3", "m4a", "wav", "amr", "awb", "ogg", "oga", "aac", "mka"
    };

    public static final String[] VIDEO = {
            "mpeg", "mpg", "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "mkv", "webm", "ts", "avi",
            "rmvb"
    };

    public static final String[] PICTURE = {
            "jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp"
    };
}
