/*
 * Reads a property in three steps: the platform property through reflection, then the Java
 * property of the same key, then def; getBoolean maps common yes/no spellings onto that.
 */
package cn.sybedor.android.utils;

/**
 * Reads system properties (the platform's, where readable, else the Java ones) for debug
 * switches and paths.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    public static String get(String key, String def) {
        String v = null;
        try {
            // Reflection lets this run where the platform class is absent; any failure, such as a
            // missing class, leaves v null.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            v = (String) sp.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            // not readable here
        }
        // An empty platform value counts as unset, so the Java property is tried next.
        if (v == null || v.length() == 0) {
            v = System.getProperty(key);
        }
        return v == null || v.length() == 0 ? def : v;
    }

    public static boolean getBoolean(String key, boolean def) {
        String v = get(key, null);
        if (v == null) {
            return def;
        }
        if (v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("y")
                || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on")) {
            return true;
        }
        if (v.equals("0") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("n")
                || v.equalsIgnoreCase("no") || v.equalsIgnoreCase("off")) {
            return false;
        }
        // Any other text, e.g. "2" or "maybe", gives def.
        return def;
    }
}
