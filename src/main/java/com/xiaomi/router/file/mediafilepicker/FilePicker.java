/*
 * Static entry points that forward to each picker screen's start method with the caller's params
 * and request code.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public class FilePicker {

    public static void startBackupPicker(Activity activity, FilePickParams params, int requestCode) {
        BackupMediaPicker.start(activity, params, requestCode);
    }

    public static void startUploadPicker(Fragment fragment, FilePickParams params, int requestCode) {
        MediaUploadPicker.start(fragment, params, requestCode);
    }

    public static void startFeedbackPicker(Activity activity, FilePickParams params, int requestCode) {
        MediaFeedbackPicker.start(activity, params, requestCode);
    }

    /**
     * The two local explorer overloads differ only in whether an Activity or a Fragment is the
     * caller.
     */
    public static void startLocalExplorer(Activity activity, FilePickParams params, int requestCode) {
        LocalExplorerActivity.start(activity, params, requestCode);
    }

    public static void startLocalExplorer(Fragment fragment, FilePickParams params, int requestCode) {
        LocalExplorerActivity.start(fragment, params, requestCode);
    }

}
