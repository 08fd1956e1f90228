/*
 * Compile-time constants for a release build with debugging off; other code reads them as static
 * fields, which the compiler may inline.
 */
package app.buildinfo;

public final class BuildInfo {
    public static final boolean debugEnabled = false;
    public static final String buildType = "release";
    public static final String packageName = "com.sothree.slidinguppanel.library";
    public static final int versionCode = 9;
    public static final String versionName = "";
    public static final String flavor = "";
}
