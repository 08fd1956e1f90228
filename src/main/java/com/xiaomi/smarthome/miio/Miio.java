/*
 * Declares one static init method that takes a user id and has an empty body.
 */
package com.xiaomi.smarthome.miio;

public class Miio {
    public static void init(String userId) {
    }
}
