/*
 * Lists device media files for one category and maps file names to a category. The helper's
 * category starts as All, can be changed with setCategory, and decides which external MediaStore
 * table getFiles queries through queryMedia, getContentUri and buildSortOrder. For Other and All
 * no query runs, so the list comes back empty. Each row's path is checked on disk and turned into
 * a local FileInfo, and the list is then sorted in memory with the sort helper's comparator.
 * getCategoryForName is static and does not use that state.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Files.FileColumns;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.file.helper.FileSortHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileCategoryHelper {

    public enum FileCategory {
        Music, Video, Picture, Other, All
    }

    /**
     * Only Music, Video and Picture lead to a query; the other values make getFiles return an
     * empty list.
     */
    private FileCategory category;
    private Context context;
    /**
     * Column order matters because getFiles reads the path by index 1; the other columns are
     * fetched but their values are not read from the cursor.
     */
    private static final String[] PROJECTION = new String[]{
            FileColumns._ID, // 0
            FileColumns.DATA, // 1
            FileColumns.SIZE, // 2
            FileColumns.DATE_MODIFIED, // 3
    };

    public FileCategoryHelper(Context context) {
        this.category = FileCategory.All;
        this.context = context;
    }

    public FileCategory getCategory() {
        return category;
    }

    public void setCategory(FileCategory fileCategory) {
        this.category = fileCategory;
    }

    /**
     * Builds a new list on each call and does not touch the content resolver for a non-media
     * category.
     */
    public ArrayList<FileInfo> getFiles(FileSortHelper sortHelper) {
        ArrayList<FileInfo> files = new ArrayList<>();
        if (category == FileCategory.Music || category == FileCategory.Video || category == FileCategory.Picture) {
            Cursor c = queryMedia(category, sortHelper, PROJECTION);
            // ContentResolver.query may return null, and in that case the empty list is returned.
            if (c != null) {
                while (c.moveToNext()) {
                    String filePath = c.getString(1);
                    File file = new File(filePath);
                    // Media rows can point at files deleted since they were indexed, so these rows
                    // are skipped and every entry exists on disk when it is scanned.
                    if (!file.exists()) {
                        continue;
                    }
                    FileInfo fileinfo = new FileInfo();
                    fileinfo.setIsLocal(true);
                    fileinfo.setItemCount(FileUtils.countItems(file));
                    fileinfo.setPath(file.getAbsolutePath());
                    fileinfo.setName(FileUtils.getFileName(file.getAbsolutePath()));
                    // Size and modify time are read from the File rather than from cursor columns
                    // 2 and 3, so they reflect the disk and not the media index.
                    fileinfo.setSize(file.length());
                    fileinfo.setModifyTime(file.lastModified());
                    fileinfo.setHide(file.isHidden());
                    fileinfo.setShared(false);
                    // The extension check ignores case, so a name ending in PNG gets a thumbnail
                    // flag while one ending in webp does not.
                    String ext = FileUtils.getExtension(fileinfo.getName());
                    if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")
                            || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("wbmp")) {
                        fileinfo.setHasThumb(true);
                    } else {
                        fileinfo.setHasThumb(false);
                    }
                    if (fileinfo != null) {
                        files.add(fileinfo);
                    }
                }
                // Releases the cursor once every row has been read.
                c.close();
            }
        }
        // Lists of zero or one item are not sorted; longer lists are reordered by the comparator
        // on FileInfo fields, whatever order the SQL returned.
        if (files != null && files.size() > 1 && sortHelper != null) {
            Collections.sort(files, sortHelper.getComparator());
        }
        return files;
    }

    private Cursor queryMedia(FileCategory f, FileSortHelper sortHelper, String[] projection) {

        // Null here means Other or All, and getFiles treats it as no rows.
        Uri contentUri = getContentUri(f);
        if (contentUri == null) {
            return null;
        }

        String selection = buildSelection(f);
        String sortOrder = buildSortOrder(sortHelper.getSortMethod());
        // No selection arguments are passed because the selection is null.
        return context.getContentResolver().query(contentUri, projection, selection, null, sortOrder);

    }

    private Uri getContentUri(FileCategory f) {
        switch (f) {
            case Music:
                return MediaStore.Audio.Media.getContentUri("external");
            case Video:
                return MediaStore.Video.Media.getContentUri("external");
            case Picture:
                return MediaStore.Images.Media.getContentUri("external");
            default:
                return null;
        }
    }

    // No selection: every row of the media table is queried.
    private String buildSelection(FileCategory f) {
        return null;
    }

    /**
     * The type sort orders by MIME type and breaks ties by title with locale-aware collation; the
     * size and date sorts put the largest or newest first.
     */
    private static final String SORT_BY_TYPE = MediaStore.Files.FileColumns.MIME_TYPE + " ASC, " + AudioColumns.TITLE + " COLLATE LOCALIZED ASC";
    private static final String SORT_BY_NAME = AudioColumns.TITLE + " COLLATE LOCALIZED ASC";
    private static final String SORT_BY_SIZE = FileColumns.SIZE + " DESC";
    private static final String SORT_BY_DATE = FileColumns.DATE_MODIFIED + " DESC";

    /**
     * A null or unlisted method yields null, which leaves row order to the provider's default.
     */
    private String buildSortOrder(FileSortHelper.SortMethod sort) {
        if (sort == null) {
            return null;
        }
        switch (sort) {
            case Type:
                return SORT_BY_TYPE;
            case Name:
                return SORT_BY_NAME;
            case Size:
                return SORT_BY_SIZE;
            case Date:
                return SORT_BY_DATE;
            default:
                return null;
        }
    }

    /**
     * Tests audio, then video, then image, and the first match wins; a name FileTypeUtils cannot
     * type gives Other, never All.
     */
    public static FileCategory getCategoryForName(String name) {
        FileTypeUtils.FileTypeInfo info = FileTypeUtils.getFileType(name);
        if (info != null) {
            if (FileTypeUtils.isAudio(info.fileType)) {
                return FileCategory.Music;
            } else if (FileTypeUtils.isVideo(info.fileType)) {
                return FileCategory.Video;
            } else if (FileTypeUtils.isImage(info.fileType)) {
                return FileCategory.Picture;
            }
        }
        return FileCategory.Other;
    }
}
