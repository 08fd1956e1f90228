/*
 * Error codes for miio replies. Local codes sit around 2000 and remote codes around 3000, and a
 * device's relative code is added to the matching base to find the constant.
 */
package com.xiaomi.smarthome.miio.api;

public enum MiioError {
    LOCAL_API(2000),
    LOCAL_API_SUCCESS(LOCAL_API.getCode() + 0),
    LOCAL_API_PERMISSION_DENIED(LOCAL_API.getCode() - 1),
    LOCAL_API_TIMEOUT(LOCAL_API.getCode() - 3),
    LOCAL_API_DEVICE_EXCEPTION(LOCAL_API.getCode() - 5),

    REMOTE_API(3000),
    REMOTE_API_SUCCESS(REMOTE_API.getCode() + 0),
    REMOTE_API_PERMISSION_DENIED(REMOTE_API.getCode() - 1),
    REMOTE_API_DEVICE_OFFLINE(REMOTE_API.getCode() - 2),
    REMOTE_API_TIMEOUT(REMOTE_API.getCode() - 3),
    REMOTE_API_DEVICE_EXCEPTION(REMOTE_API.getCode() - 5),
    REMOTE_API_DECRYPT_FAIL(REMOTE_API.getCode() + 10),
    REMOTE_API_PARSE_RESPONSE_JSON_FAIL(REMOTE_API.getCode() + 11),

    INVALID(999999);

    private int mCode;

    private MiioError(int code) {
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * For example, reply code -3 becomes 1997, which is LOCAL_API_TIMEOUT. Code 0 becomes 2000,
     * and the early check returns LOCAL_API_SUCCESS because LOCAL_API shares that code and comes
     * first in values(). Code -2 becomes 1998, matches nothing and gives INVALID.
     */
    public static MiioError fromLocalCode(int code) {
        code = LOCAL_API.getCode() + code;

        if (code == LOCAL_API_SUCCESS.getCode()) {
            return LOCAL_API_SUCCESS;
        }

        for (MiioError error : values()) {
            if (code == error.getCode()) {
                return error;
            }
        }
        return INVALID;
    }

    /**
     * Same scheme on base 3000: -2 gives REMOTE_API_DEVICE_OFFLINE and 11 gives
     * REMOTE_API_PARSE_RESPONSE_JSON_FAIL.
     */
    public static MiioError fromRemoteCode(int code) {
        code = REMOTE_API.getCode() + code;

        if (code == REMOTE_API_SUCCESS.getCode()) {
            return REMOTE_API_SUCCESS;
        }

        for (MiioError error : values()) {
            if (code == error.getCode()) {
                return error;
            }
        }
        return INVALID;
    }
}
