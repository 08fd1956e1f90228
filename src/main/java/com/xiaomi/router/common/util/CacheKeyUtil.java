package com.xiaomi.router.common.util;

/**
 * Turns an id (a router's id, which may hold '/' and other characters a file name cannot) into a
 * part of a cache key: its MD5 in hex.
 */
public class CacheKeyUtil {

    public static String encodeId(String id) {
        return Md5Utils.md5Hex(id == null ? "" : id);
    }
}
