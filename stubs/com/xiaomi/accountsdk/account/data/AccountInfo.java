// Stands in for com.xiaomi.accountsdk.account.data.AccountInfo of the Xiaomi account SDK (served
// by no registry): what a successful sign-in returns: the user, the pass token, and the token of
// the service signed in to.
package com.xiaomi.accountsdk.account.data;

public class AccountInfo {
    public final String userId;
    public final String encryptedUserId;
    public final String passToken;
    public final String serviceId;
    public final String serviceToken;
    public final String security;

    public AccountInfo(String userId, String encryptedUserId, String passToken, String serviceId,
                       String serviceToken, String security) {
        this.userId = userId;
        this.encryptedUserId = encryptedUserId;
        this.passToken = passToken;
        this.serviceId = serviceId;
        this.serviceToken = serviceToken;
        this.security = security;
    }

    public String getUserId() { return userId; }
    public String getEncryptedUserId() { return encryptedUserId; }
    public String getPassToken() { return passToken; }
    public String getServiceId() { return serviceId; }
    public String getServiceToken() { return serviceToken; }
    public String getSecurity() { return security; }
}
