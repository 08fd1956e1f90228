/*
 * Compile-time constants for a release configuration with debugging turned off.
 */
package app.config;

public final class AppConfig {
    public static final boolean debugEnabled = false;
    public static final String packageName = "androidx.databinding.ktx";
    public static final String buildType = "release";
}
