/*
 * Permission name strings as constants, grouped in the nested Permission class, for code that
 * checks or requests these permissions.
 */
package com.xiaomi.router;

public final class AppPermissions {

  public static final class Permission {

    public static final String MIPUSH_RECEIVE = "com.xiaomi.router.permission.MIPUSH_RECEIVE";
    public static final String READ_OFFLINE_VIDEO = "com.xiaomi.router.provider.READ_OFFLINE_VIDEO";
    public static final String WRITE_OFFLINE_VIDEO = "com.xiaomi.router.provider.WRITE_OFFLINE_VIDEO";
    public static final String INTERNAL_COMMON = "com.xiaomi.router.permission.INTERNAL_COMMON";
  }
}
