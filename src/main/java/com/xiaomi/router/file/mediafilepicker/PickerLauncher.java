/*
 * Static entry points that forward picker parameters and a request code to each picker screen's
 * start method. Results come back to the starter through that request code. The local explorer
 * accepts an Activity or a Fragment as starter; each other picker accepts one host type.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class PickerLauncher {

    public static void startLocalExplorer(Activity starter, FilePickParams params, int reqCode) {
        LocalExplorerActivity.start(starter, params, reqCode);
    }

    public static void startLocalExplorerFromFragment(Fragment starter, FilePickParams params, int reqCode) {
        LocalExplorerActivity.start(starter, params, reqCode);
    }

    public static void startFeedbackPicker(Activity starter, FilePickParams params, int reqCode) {
        MediaFeedbackPicker.start(starter, params, reqCode);
    }

    public static void startUploadPicker(Fragment starter, FilePickParams params, int reqCode) {
        MediaUploadPicker.start(starter, params, reqCode);
    }

    public static void startBackupPicker(Activity starter, FilePickParams params, int reqCode) {
        BackupMediaPicker.start(starter, params, reqCode);
    }
}
