package com.xiaomi.mipush.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

  private static boolean a = false;
  private static LoggerInterface b_2 = null;

  /**
   * Setting a blocks both sinks that use fileLogger in c, so only the custom logger or the
   * null-built wrapper can be chosen.
   */
  public static void a(Context context) {
    a = true;
    c(context);
  }

  /**
   * Leaves a as it was, so an earlier a(Context) call still keeps fileLogger out.
   */
  public static void setLogger(Context context, LoggerInterface logger) {
    b_2 = logger;
    c(context);
  }

  /**
   * True only when the manifest requests WRITE_EXTERNAL_STORAGE; a null permission list or any
   * lookup exception gives false.
   */
  private static boolean b(Context context) {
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
   * Branch order matters: both fileLogger branches need a false and the permission, and b_2 is
   * wrapped with fileLogger only when both hold.
   */
  private static void c(Context context) {
    boolean hasCustomLogger = (b_2 != null);
    com.xiaomi.push.log.b fileLogger = new com.xiaomi.push.log.b(context);
    if (!a && b(context) && hasCustomLogger) {
      com.xiaomi.channel.commonutils.logger.b.a(new com.xiaomi.push.log.a(b_2, fileLogger));
    } else if (!a && b(context)) {
      com.xiaomi.channel.commonutils.logger.b.a(fileLogger);
    } else if (hasCustomLogger) {
      com.xiaomi.channel.commonutils.logger.b.a(b_2);
    } else {
      com.xiaomi.channel.commonutils.logger.b.a(new com.xiaomi.push.log.a(null, null));
    }
  }

}
