/*
 * Defines the account contract: a user id, a pass token, a system-account flag, and token and
 * security strings keyed by service name. Subclasses decide where these values live.
 */
package com.xiaomi.smarthome.framework.account;

public abstract class Account {
    public abstract String getUserId();

    public abstract void setUserId(String userId);

    public abstract String getPassToken();

    public abstract void setPassToken(String passToken);

    public abstract Boolean isSystemAccount();

    public abstract void setSystemAccount(Boolean isSystemAccount);

    public abstract void setServiceToken(String serviceName,
                                         String serviceToken);

    public abstract String getServiceToken(String serviceName);

    public abstract void setServiceSecurity(String serviceName,
                                            String serviceSecurity);

    public abstract String getServiceSecurity(String serviceName);

    /** Signed in once both the user id and the pass token are known. */
    public boolean isLoggedIn() {
        String userId = getUserId();
        String passToken = getPassToken();
        // Empty strings count the same as null.
        return userId != null && userId.length() > 0 && passToken != null && passToken.length() > 0;
    }
}
