/*
 * Builds the dialog shown when a permission must be enabled from system settings, and chooses
 * between that dialog and the system request prompt. requestPermission checks the permission
 * first. If the rationale should be shown it shows the dialog; otherwise it launches the system
 * request, whose answer comes back to the activity with requestCode.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.xiaomi.router.R;

public class PermissionUtils {

    public static AlertDialog.Builder buildPermissionDialog(final Activity activity, int message) {
        // Passing true and null means either button finishes the activity and no callback runs.
        return buildPermissionDialog(activity, message, true, null);
    }

    public static AlertDialog.Builder buildPermissionDialog(final Activity activity, int message, final boolean finishOnCancel, final PermissionCallback callback) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the Material light alert theme is applied; older releases use the
            // activity's default theme.
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        return builder.setTitle(R.string.permission_request)
                .setMessage(message)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                })
                .setPositiveButton(R.string.permissiom_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the list of installed applications, not this app's own page, in a
                        // new task.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        // The callback runs only when the activity is kept open, so it is skipped
                        // whenever finishOnCancel is true.
                        if (finishOnCancel) {
                            activity.finish();
                        } else if (callback != null) {
                            callback.onSettingsOpened();
                        }

                    }
                });
    }

    /**
     * 请求权限
     * @return 当前权限状态，PackageManager.PERMISSION_GRANTED 或 PackageManager.PERMISSION_DENIED
     */
    public static int requestPermission(Activity activity, String permission, int message, int requestCode) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // This path shows the two-argument dialog, so the activity finishes whichever
                // button is pressed.
                buildPermissionDialog(activity, message).create().show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        }
        // This is the status from before any request. A caller that has just started the request
        // still sees PERMISSION_DENIED here and must wait for the activity's result callback.
        return permissionCheck;
    }

    public interface PermissionCallback {
        void onSettingsOpened();
    }
}
