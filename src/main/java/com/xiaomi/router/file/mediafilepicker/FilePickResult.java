/*
 * Carries a picker's result (selected paths, a current path, a directory and an album flag) to and
 * from an Intent through fixed extra keys.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilePickResult {
    public List<String> filePaths;
    public String path;
    public String directory;
    public boolean album;


    /**
     * Constructors are protected, so instances come from subclasses, this package or fromIntent.
     */
    protected FilePickResult(List<String> filePaths, String path) {
        this.filePaths = filePaths;
        this.path = path;
    }

    protected FilePickResult(List<String> filePaths, String path, boolean album) {
        this.filePaths = filePaths;
        this.path = path;
        this.album = album;
    }

    protected FilePickResult(List<String> filePaths, String path, String directory) {
        this.filePaths = filePaths;
        this.path = path;
        this.directory = directory;
    }

    /**
     * A null intent is ignored; null fields are not written, but album is always put.
     */
    public void writeToIntent(Intent data) {
        if (data != null) {
            if (filePaths != null) {
                data.putExtra("files", (Serializable) filePaths);
            }
            if (path != null) {
                data.putExtra("path", path);
            }
            if (directory != null) {
                data.putExtra("directory", directory);
            }
            data.putExtra("album", album);
        }
    }

    /**
     * Expects a non-null intent; missing extras read as null, and album reads as false.
     */
    public static FilePickResult fromIntent(Intent data) {
        ArrayList<String> files = data.getStringArrayListExtra("files");
        String path = data.getStringExtra("path");
        String directory = data.getStringExtra("directory");

        // The directory constructor leaves album false, so it is set from the extra afterwards.
        FilePickResult result = new FilePickResult(files, path, directory);
        result.album = data.getBooleanExtra("album", false);
        return result;
    }

}
