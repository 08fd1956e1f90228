/*
 * Serializable settings sent to the picker in an Intent extra. They set the selection mode, the
 * page the picker serves, the media types, a count limit, the action title and the initial backup
 * directories. The public fields start with defaults that a caller can overwrite before start().
 */
package com.xiaomi.router.file.mediafilepicker;

import java.io.Serializable;
import java.util.ArrayList;

public class FilePickParams implements Serializable {

    // mode
    public static final String ACTION_SELECT_DIR = "select_dir";
    public static final String ACTION_SELECT_SINGLE_FILE = "select_singla_file";
    public static final String ACTION_SELECT_DIR_OR_FILES = "select_dir_or_FILES";
    public static final String ACTION_SELECT_FILES = "select_files";

    // media type
    public static final String MEDIA_TYPE_IMAGES = "media_type_images";
    public static final String MEDIA_TYPE_VIDEO = "media_type_video";
    public static final String MEDIA_TYPE_ALL = "media_type_all_media";

    // user page
    public static final String USER_FOR_BACKUP = "for_backup";
    public static final String USER_FOR_MEDIA_UPLOAD = "for_media_upload";
    /**
     * Holds the same string as USER_FOR_BACKUP, so a comparison against either constant matches
     * both.
     */
    public static final String USER_FOR_BACKUP_LEGACY = "for_backup";

    public String mode = ACTION_SELECT_FILES; // page mode
    public String userFor = USER_FOR_MEDIA_UPLOAD; // page user
    public String mediaType = MEDIA_TYPE_ALL; // media type
    /**
     * Defaults to Integer.MAX_VALUE, which sets no practical limit.
     */
    public int maxCount = Integer.MAX_VALUE;
    public String actionName; // action title name

    public String defaultUploadPath;

    protected MediaFileRetriever.BucketInfo bucketInfo;
    /**
     * BackupMediaPicker passes these to its folder fragment as the initial directories, treating
     * null as an empty list.
     */
    public ArrayList<String> backupInitialDirectories;

}
