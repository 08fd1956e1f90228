package com.xiaomi.passport.ui;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.passport.ui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 33500;
    public static final String VERSION_NAME = "3.3.5";
}
