/*
 * Deprecated request carrying a token, user id and region alongside a LoginCallback; all three are
 * fixed at construction and only read back.
 */
package com.xiaomi.router.common.api.request;

@Deprecated
public class LegacyDeviceRequest extends CallbackRequest {
    private String token;
    private String userId;
    private String region;

    /**
     * Leaves token, user id and region null.
     */
    public LegacyDeviceRequest(LoginCallback callback) {
        this(null, null, null, callback);
    }

    public LegacyDeviceRequest(String token, String userId, String region, LoginCallback callback) {
        super(callback);
        this.token = token;
        this.userId = userId;
        this.region = region;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getRegion() {
        return region;
    }
}
