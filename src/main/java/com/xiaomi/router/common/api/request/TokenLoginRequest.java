/*
 * Login request carrying a user id, a cUserId and a pass token, each readable through its getter.
 */
package com.xiaomi.router.common.api.request;

@Deprecated
public class TokenLoginRequest extends LoginRequest {
    private String cUserId;
    private String passToken;
    private String userId;

    /**
     * Delegates with null for all three values, so every getter returns null on instances built
     * this way.
     */
    public TokenLoginRequest(LoginRequest.LoginListener listener) {
        this(null, null, null, listener);
    }

    public TokenLoginRequest(String userId, String cUserId, String passToken,
                             LoginRequest.LoginListener listener) {
        super(listener);
        this.userId = userId;
        this.cUserId = cUserId;
        this.passToken = passToken;
    }

    public String getCUserId() {
        return cUserId;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getUserId() {
        return userId;
    }
}
