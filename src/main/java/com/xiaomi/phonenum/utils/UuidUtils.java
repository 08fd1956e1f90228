/*
 * Generates a random UUID string with its hyphens removed, leaving 32 hex characters.
 */
package com.xiaomi.phonenum.utils;

import java.util.UUID;

public class UuidUtils {
    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }
}
