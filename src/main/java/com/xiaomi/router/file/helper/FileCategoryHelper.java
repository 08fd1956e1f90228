/*
 * Builds lists of on-device media files for a chosen category, and maps file extensions to
 * categories. loadFileList uses the category set through setCategory, which is All by default. For
 * music, video or pictures it queries the matching MediaStore collection, ordered by the
 * FileSortHelper's method, and turns each row's data path into a FileInfo. It then re-sorts that
 * list in memory with the helper's comparator. getFileCategory is static and is also used by the
 * icon code to decide when to load thumbnails.
 */
package com.xiaomi.router.file.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.ArrayList;
import java.util.Collections;

public class FileCategoryHelper {
    public enum FileCategory {
        Music, Video, Picture, Other, All
    }

    private Context context;
    private FileCategory category;
    private static final String[] projection = new String[] {
            "",
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED
    };

    public FileCategoryHelper(Context context) {
        this.context = context;
        category = FileCategory.All;
    }

    public FileCategory getCategory() {
        return category;
    }

    public void setCategory(FileCategory cat) {
        category = cat;
    }

    public ArrayList<FileResponseData.FileInfo> loadFileList(FileSortHelper sortHelper) {
        ArrayList<FileResponseData.FileInfo> files = new ArrayList<FileResponseData.FileInfo>();

        // Only the three media categories have a MediaStore collection, so Other and All return an
        // empty list.
        if (FileCategory.Music == category || FileCategory.Video == category || FileCategory.Picture == category) {
            Cursor cursor = queryMedia(category, sortHelper, projection);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 1 is the DATA column of the projection, which holds the file's path.
                    // Rows that FileInfoParser cannot turn into a FileInfo are dropped.
                    FileResponseData.FileInfo f = FileInfoParser.getFileInfo(cursor.getString(1));
                    if (f != null) {
                        files.add(f);
                    }
                }
            }
        }

        // The in-memory sort uses the file browser rules: type 99 entries and directories first,
        // with direction taken from the SortMethod order. This sort sets the final order over the
        // database ORDER BY. Lists of zero or one items skip it.
        if (files.size() > 1 && sortHelper != null) {
            Collections.sort(files, sortHelper.getComparator());
        }

        return files;
    }

    private Cursor queryMedia(FileCategory fCategory, FileSortHelper sortHelper, String[] projection) {
        Uri contentUri = getContentUri(fCategory);
        if (contentUri == null) return null;
        String selection = getSelection(fCategory);
        // getSortMethod returns the temporary override when one is set, otherwise the saved
        // method. That method becomes the SQL ORDER BY clause.
        String orderBy = getSortOrder(sortHelper.getSortMethod());
        return context.getContentResolver().query(contentUri, projection, selection, null, orderBy);
    }

    private Uri getContentUri(FileCategory fCategory) {
        switch (fCategory) {
            // All three collections use the "external" volume name, which is shared storage.
            case Music: return MediaStore.Audio.Media.getContentUri("external");
            case Video: return MediaStore.Video.Media.getContentUri("external");
            case Picture: return MediaStore.Images.Media.getContentUri("external");
            default: return null;
        }
    }

    private String getSelection(FileCategory fCategory) {
        return null;
    }

    /**
     * Builds a MediaStore ORDER BY clause. Name sorts by title with localized collation, Type by
     * mime type then title, and Size and Date put the largest or newest first. A null method gives
     * null, which leaves the order to the provider.
     */
    private String getSortOrder(FileSortHelper.SortMethod sort) {
        if (sort == null) return null;
        switch (sort) {
            case Name:
                return MediaStore.Files.FileColumns.TITLE + " COLLATE LOCALIZED ASC";
            case Type:
                return "mime_type ASC, title COLLATE LOCALIZED ASC";
            case Size:
                return MediaStore.Files.FileColumns.SIZE + " DESC";
            case Date:
                return MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
            default: return null;
        }
    }

    /* get FileCategory by the given file extension */
    public static FileCategory getFileCategory(String extension) {
        // The checks run in the order audio, video, image, mapping to Music, Video and Picture. An
        // unknown extension or any other MIME id gives Other, so All is never returned here.
        MimeTypeTable.MimeTypeInfo mime = MimeTypeTable.lookup(extension);
        if(mime != null) {
            if (MimeTypeTable.isAudio(mime.id)) {
                return FileCategory.Music;
            } else if (MimeTypeTable.isVideo(mime.id)) {
                return FileCategory.Video;
            } else if (MimeTypeTable.isImage(mime.id)) {
                return FileCategory.Picture;
            }
        }
        return FileCategory.Other;
    }
}
