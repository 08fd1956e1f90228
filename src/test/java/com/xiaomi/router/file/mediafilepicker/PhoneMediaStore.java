/*
 * A ContentProvider registered under the MediaStore authority that answers image queries from a
 * static list of files. install clears the list and registers the provider through Robolectric.
 * addPhoto then writes a small file under external storage and appends it to the list. query
 * builds one row per recorded file, filling only the columns asked for. install has to come before
 * addPhoto in each setup, because it clears the list.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's part for the media pickers' tests: the phone's media store, listing the photos that
 * {@link #addPhoto} put on the phone's storage (each folder is an album).
 */
public class PhoneMediaStore extends ContentProvider {
    /**
     * Static, so every provider instance Robolectric creates and every test in the JVM see the
     * same list until install clears it.
     */
    private static final List<File> photos = new ArrayList<>();

    /** Installs the media store with no photos yet. */
    public static void install() {
        photos.clear();
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a photo onto the phone's storage (path relative to it) and returns the file. */
    public static File addPhoto(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are created first, since FileOutputStream will not create them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        photos.add(file);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only the external images URI gets rows; any other URI returns an empty cursor with the
        // requested columns.
        if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            for (int n = 0; n < photos.size(); n++) {
                File file = photos.get(n);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // Ids follow list order starting at 1, so the first photo added has id
                        // "1".
                        case "_id": row[i] = String.valueOf(n + 1); break;
                        case "_data": row[i] = file.getAbsolutePath(); break;
                        // Files in the same folder share a bucket id because it comes from the
                        // parent path's hash; masking with 0x7fffffff clears the sign bit so the
                        // id is never negative, e.g. a hash of -5 becomes 2147483643.
                        case "bucket_id": row[i] = String.valueOf(file.getParent().hashCode() & 0x7fffffff); break;
                        case "bucket_display_name": row[i] = file.getParentFile().getName(); break;
                        // Any other requested column is filled with null.
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
