/*
 * Error codes grouped by a base value: login at 0, local API at 2000, remote API at 3000. Each
 * entry is derived from its base by an offset; for example, LOCAL_API_TIMEOUT is 1997 and
 * REMOTE_API_DECRYPT_FAIL is 3010.
 */
package com.xiaomi.smarthome.framework.api;

public enum SHError {
    /**
     * Each constant may read the code of constants declared before it, because enum constants are
     * initialized in declaration order.
     */
    LOGIN(0), LOGIN_XIAOMI_ACCOUNT_FAIL(LOGIN.getCode() + 1),

    LOCAL_API(2000),
    /**
     * Success has the same code as its base (2000), so looking up an entry by code alone is
     * ambiguous.
     */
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

    private SHError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
