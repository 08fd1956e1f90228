/*
 * Fixed flags that compare the hard-coded flavour string with known flavour names, so they are all
 * settled when the class loads; with the flavour "DEV", only isDevBuild comes out true.
 */
package com.xiaomi.router.build;

// Build flavour flags; the flavour of this build is "DEV".
public class BuildSettings {
    /**
     * This is false here because the three-letter flavour string cannot contain a longer string.
     */
    public static final boolean isSignedBuild = "DEV".contains("2A2FE0D7");

    public static final boolean isDebug = "DEBUG".equalsIgnoreCase("DEV");
    public static final boolean isTunnelBuild = isDebug || "DEV".equalsIgnoreCase("TUNNEL");

    public static final boolean isTestBuild = "DEV".equalsIgnoreCase("TEST");
    public static final boolean isStagingBuild = "DEV".equalsIgnoreCase("STAGING");
    public static final boolean isPreviewBuild = "DEV".equalsIgnoreCase("PREVIEW");
    /**
     * Logging is on only for test, debug, staging or the matching flavour, so it stays off in this
     * flavour.
     */
    public static final boolean isLogEnabled = "LOGABLE".equalsIgnoreCase("DEV") || isTestBuild || isDebug || isStagingBuild;
    public static final boolean isDevBuild = "DEV".equalsIgnoreCase("DEV");
}
