/*
 * Static entry points that forward to each picker screen's own start method, passing the params
 * and request code through unchanged. The local explorer has both Activity and Fragment overloads;
 * the other pickers take only the one host type shown in their signature.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public class FilePickerLauncher {
    public static void startBackupPicker(Activity activity, FilePickParams params, int requestCode) {
        BackupMediaPicker.start(activity, params, requestCode);
    }

    public static void startUploadPicker(Fragment fragment, FilePickParams params, int requestCode) {
        MediaUploadPicker.start(fragment, params, requestCode);
    }

    public static void startFeedbackPicker(Activity activity, FilePickParams params, int requestCode) {
        MediaFeedbackPicker.start(activity, params, requestCode);
    }

    public static void startLocalExplorer(Activity activity, FilePickParams params, int requestCode) {
        LocalExplorerActivity.start(activity, params, requestCode);
    }

    public static void startLocalExplorer(Fragment fragment, FilePickParams params, int requestCode) {
        LocalExplorerActivity.start(fragment, params, requestCode);
    }
}
