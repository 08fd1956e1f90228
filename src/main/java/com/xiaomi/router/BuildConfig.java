package com.xiaomi.router;

public final class BuildConfig {

  /**
   * Whether to enable debug mode.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xiaomi.router";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 40401;
  public static final String VERSION_NAME = "4.4.1";
}
