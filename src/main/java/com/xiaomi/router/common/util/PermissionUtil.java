/*
 * Builds a dialog that sends the user to this app's system settings page, requests a single
 * runtime permission, and checks an app-op through reflection. requestPermission shows that dialog
 * when the system says a rationale should be shown, and otherwise asks the system directly; the
 * result of that request goes to the activity, not back here. The dialog either finishes the
 * calling activity or, when told not to, reports through PermissionCallback once the settings
 * screen has been started.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.xiaomi.router.R;

import java.lang.reflect.Method;

@Deprecated
public class PermissionUtil {

  private static final String TAG = "PermssionUtil";

  public static AlertDialog.Builder createPermissionDialog(final Activity activity, int content) {
    // Uses finish-on-close with no callback, so either button finishes the activity.
    return buildPermissionDialog(activity, content, true, null);
  }

  public static AlertDialog.Builder buildPermissionDialog(
      final Activity activity, final int content,
      final boolean finishActivity, final PermissionCallback callback) {
    AlertDialog.Builder dialog;
    // From API 21 on, the dialog uses the light Material alert theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
    } else {
      dialog = new AlertDialog.Builder(activity);
    }
    dialog.setTitle(R.string.permission_request)
        .setMessage(content)
        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // With finishActivity set, cancelling also closes the activity that asked.
            if (finishActivity) {
              activity.finish();
            }
          }
        })
        .setPositiveButton(R.string.permission_go_setting, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK opens the settings screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
            if (finishActivity) {
              activity.finish();
            } else {
              // The callback runs as soon as the settings screen is started, before the user comes
              // back from it.
              if (callback != null) {
                callback.onSettingsReturned();
              }
            }
          }
        });
    return dialog;
  }

  public static void setPermissionAllowed(Context context, boolean allow) {
  }

  public static boolean isAppOpPermitted(Context context) {
    // True only when the op reports MODE_ALLOWED. A missing method or any failure while reflecting
    // is logged and gives false.
    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    try {
      // checkOpNoThrow(op, uid, packageName) is called through reflection
      int opStr = 10008;
      // The op number passed depends on the SDK level.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        opStr = 50;
      }
      Method method = appOpsManager.getClass().getMethod("checkOpNoThrow",
          int.class, int.class, String.class);
      int mode = (int) method.invoke(appOpsManager, opStr, Process.myUid(), context.getPackageName());
      return mode == AppOpsManager.MODE_ALLOWED;
    } catch (Exception e) {
      Log.e(TAG, "not support", e);
      return false;
    }
  }

  //return current permission state
  @Deprecated
  public static int requestPermission(final Activity activity, String permission, final int resId, int code) {
    // Returns the state from before any request, so a caller that gets a denial must wait for the
    // activity's permission result. An already granted permission returns at once with no dialog
    // and no request.
    int originState = androidx.core.content.ContextCompat.checkSelfPermission(activity, permission);
    if (originState != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        // This dialog finishes the activity from either button.
        createPermissionDialog(activity, resId).create().show();
      } else {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
      }
    }
    return originState;
  }

  public interface PermissionCallback {
    void onSettingsReturned();
  }
}
