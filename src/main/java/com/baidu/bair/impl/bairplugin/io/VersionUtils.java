package com.baidu.bair.impl.bairplugin.io;

/**
 * Turns a dotted version name ("1.2.30") into a number that orders like the version.
 */
public class VersionUtils {

    /**
     * Up to four parts of up to four digits each; missing parts count as 0, non-digits end a part.
     */
    public static long toVersionCode(String version) {
        if (version == null) {
            return 0;
        }
        String[] parts = version.trim().split("\\.");
        long code = 0;
        for (int i = 0; i < 4; i++) {
            long part = 0;
            if (i < parts.length) {
                String s = parts[i];
                for (int j = 0; j < s.length() && Character.isDigit(s.charAt(j)); j++) {
                    part = part * 10 + (s.charAt(j) - '0');
                }
                part = Math.min(part, 9999);
            }
            code = code * 10000 + part;
        }
        return code;
    }
}
