package com.xiaomi.mipush.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

  private static boolean fileLogDisabled = false;
  private static LoggerInterface customLogger = null;

  /**
   * Setting fileLogDisabled blocks both sinks that use fileLogger in applyLogger, so only the custom logger or the
   * null-built wrapper can be chosen.
   */
  public static void disablePushFileLog(Context context) {
    fileLogDisabled = true;
    applyLogger(context);
  }

  /**
   * Leaves fileLogDisabled as it was, so an earlier disablePushFileLog call still keeps fileLogger out.
   */
  public static void setLogger(Context context, LoggerInterface logger) {
    customLogger = logger;
    applyLogger(context);
  }

  /**
   * True only when the manifest requests WRITE_EXTERNAL_STORAGE; a null permission list or any
   * lookup exception gives false.
   */
  private static boolean hasWriteExternalStoragePermission(Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
          context.getPackageName(), PackageManager.GET_PERMISSIONS);
      String[] requestPermissions = packageInfo.requestedPermissions;
      if (requestPermissions != null) {
        for (String permission : requestPermissions) {
          if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return true;
          }
        }
      }
    } catch (Exception e) {
    }

    return false;
  }

  /**
   * Branch order matters: both fileLogger branches need fileLogDisabled false and the permission, and customLogger is
   * wrapped with fileLogger only when both hold.
   */
  private static void applyLogger(Context context) {
    boolean hasCustomLogger = (customLogger != null);
    com.xiaomi.push.log.b fileLogger = new com.xiaomi.push.log.b(context);
    if (!fileLogDisabled && hasWriteExternalStoragePermission(context) && hasCustomLogger) {
      com.xiaomi.channel.commonutils.logger.b.a(new com.xiaomi.push.log.a(customLogger, fileLogger));
    } else if (!fileLogDisabled && hasWriteExternalStoragePermission(context)) {
      com.xiaomi.channel.commonutils.logger.b.a(fileLogger);
    } else if (hasCustomLogger) {
      com.xiaomi.channel.commonutils.logger.b.a(customLogger);
    } else {
      com.xiaomi.channel.commonutils.logger.b.a(new com.xiaomi.push.log.a(null, null));
    }
  }

}
