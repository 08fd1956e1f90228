/*
 * Carries a picker result (the selected file list, a path, an optional directory and an album
 * flag) in and out of an Intent under fixed keys. writeToIntent skips null fields, and fromIntent
 * reads each key back, with album defaulting to false.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Intent;

import java.io.Serializable;
import java.util.List;

public class FilePickExtras {
    private static final String KEY_FILES = "files";
    private static final String KEY_PATH = "path";
    private static final String KEY_DIRECTORY = "directory";
    private static final String KEY_ALBUM = "album";

    public List<String> files;
    public String path;
    public String directory;
    public boolean album;

    protected FilePickExtras(List<String> files, String path) {
        this.files = files;
        this.path = path;
    }

    protected FilePickExtras(List<String> files, String path, boolean album) {
        this.files = files;
        this.path = path;
        this.album = album;
    }

    protected FilePickExtras(List<String> files, String path, String directory) {
        this.files = files;
        this.path = path;
        this.directory = directory;
    }

    public void writeToIntent(Intent intent) {
        if (intent != null) {
            if (this.files != null) {
                // The list goes in as a Serializable extra; fromIntent reads it back with
                // getStringArrayListExtra.
                intent.putExtra(KEY_FILES, (Serializable) this.files);
            }
            if (this.path != null) {
                intent.putExtra(KEY_PATH, this.path);
            }
            if (this.directory != null) {
                intent.putExtra(KEY_DIRECTORY, this.directory);
            }
            // The album flag is written on every call, even when false, unlike the nullable fields
            // above.
            intent.putExtra(KEY_ALBUM, this.album);
        }
    }

    public static FilePickExtras fromIntent(Intent intent) {
        // Built with the directory constructor, and album is set afterwards because no constructor
        // takes both.
        FilePickExtras pickExtras = new FilePickExtras(intent.getStringArrayListExtra(KEY_FILES),
                intent.getStringExtra(KEY_PATH), intent.getStringExtra(KEY_DIRECTORY));
        pickExtras.album = intent.getBooleanExtra(KEY_ALBUM, false);
        return pickExtras;
    }
}
