/*
 * Carries picker arguments between activities as Intent extras under four fixed keys.
 * writeToIntent leaves out null fields, so fromIntent reads them back as null. wholeAlbum is
 * always written and defaults to false when absent. The constructors are protected, so instances
 * come from subclasses, from this package, or from fromIntent.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Intent;

import java.io.Serializable;
import java.util.List;

public class PickerIntentParams {

    public List<String> files;
    public String targetPath;
    public String directory;
    public boolean wholeAlbum;


    private static final String KEY_FILES = "files";
    private static final String KEY_PATH = "path";
    private static final String KEY_DIRECTORY = "directory";
    private static final String KEY_ALBUM = "album";


    public static PickerIntentParams fromIntent(Intent intent) {
        // The directory constructor is used and wholeAlbum is set afterwards, so every extra that
        // was written is restored.
        PickerIntentParams params = new PickerIntentParams(intent.getStringArrayListExtra(KEY_FILES),
                intent.getStringExtra(KEY_PATH), intent.getStringExtra(KEY_DIRECTORY));
        params.wholeAlbum = intent.getBooleanExtra(KEY_ALBUM, false);
        return params;
    }

    public void writeToIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (this.files != null) {
            // The list is stored as a Serializable extra under the same key that fromIntent reads
            // as a string ArrayList.
            intent.putExtra(KEY_FILES, (Serializable) this.files);
        }
        if (this.targetPath != null) {
            intent.putExtra(KEY_PATH, this.targetPath);
        }
        if (this.directory != null) {
            intent.putExtra(KEY_DIRECTORY, this.directory);
        }

        intent.putExtra(KEY_ALBUM, this.wholeAlbum);
    }

    protected PickerIntentParams(List<String> files, String targetPath) {
        this.files = files;
        this.targetPath = targetPath;
    }

    protected PickerIntentParams(List<String> files, String targetPath, String directory) {
        this.files = files;
        this.targetPath = targetPath;
        this.directory = directory;
    }

    /**
     * directory stays null here, so it is not written to the intent.
     */
    protected PickerIntentParams(List<String> files, String targetPath, boolean wholeAlbum) {
        this.files = files;
        this.targetPath = targetPath;
        this.wholeAlbum = wholeAlbum;
    }
}
