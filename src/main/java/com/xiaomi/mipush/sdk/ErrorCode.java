/*
 * Holds the integer result code that signals a successful operation.
 */
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
