package com.xiaomi.router.module.backuppic.upload;

/**
 * Implementations turn a raw response into an int code and then judge that code.
 */
public interface ResponseParser {

    /**
     * Parse the response into a code.
     */
    public int parseResponseCode(String response);

    /**
     * Check whether the code means success.
     */
    public boolean isSuccessCode(int responseCode);
}
