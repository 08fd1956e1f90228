/*
 * Extracts a result code from an upload response and tests it for success.
 */
package com.xiaomi.router.backup.upload;

public interface ResponseParser {
    int parseResultCode(String response);
    boolean isSuccessCode(int resultCode);
}
