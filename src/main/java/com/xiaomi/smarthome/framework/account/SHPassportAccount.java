/*
 * Serializable Account that stores every value in its own fields. Service token and security
 * values are kept only for the service name "xiaomiio".
 */
package com.xiaomi.smarthome.framework.account;

import java.io.Serializable;

public class SHPassportAccount extends Account implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 9023399339349118821L;
    private String userId;
    private String passToken;
    private String captchaUrl;
    private Boolean isSystemAccount;
    private String miioServiceToken;
    private String miioSsecurity;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getPassToken() {
        return passToken;
    }

    @Override
    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    @Override
    public Boolean isSystemAccount() {
        // An unset flag reads as false rather than null.
        return isSystemAccount == null ? false : isSystemAccount;
    }

    @Override
    public void setSystemAccount(Boolean isSystemAccount) {
        this.isSystemAccount = isSystemAccount;
    }

    @Override
    public void setServiceSecurity(String serviceName, String serviceSecurity) {
        // Other service names are ignored on write and read back as null.
        if (serviceName.equals("xiaomiio")) {
            this.miioSsecurity = serviceSecurity;
        }
    }

    @Override
    public String getServiceSecurity(String serviceName) {
        String security = null;
        if (serviceName.equals("xiaomiio")) {
            security = miioSsecurity;
        }
        return security;
    }

    @Override
    public void setServiceToken(String serviceName, String serviceToken) {
        if (serviceName.equals("xiaomiio")) {
            this.miioServiceToken = serviceToken;
        }
    }

    @Override
    public String getServiceToken(String serviceName) {
        String token = null;
        if (serviceName.equals("xiaomiio")) {
            token = miioServiceToken;
        }
        return token;
    }
}
