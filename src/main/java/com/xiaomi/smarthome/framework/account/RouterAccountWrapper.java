/*
 * Adapts Account onto the PassportAccount held by XMRouterApplication.routerManager, reading every
 * value from it. The setters for user id, pass token and system flag do nothing. Token and
 * security values map only for the service name "xiaomiio"; for any other name, reads return null
 * and writes are dropped.
 */
package com.xiaomi.smarthome.framework.account;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.XMRouterApplication;

public class RouterAccountWrapper extends Account {
    /**
     * On first use it creates an empty PassportAccount and registers it, so the getters never work
     * on a null account and later calls reuse the same instance.
     */
    private PassportAccount getPassportAccount() {
        PassportAccount account = (PassportAccount)
                XMRouterApplication.routerManager.getAccount();
        if (account == null) {
            account = new PassportAccount();
            XMRouterApplication.routerManager.setAccount(account);
        }
        return account;
    }

    @Override
    public String getUserId() {
        PassportAccount account = getPassportAccount();
        return account.getUserId();
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public String getPassToken() {
        PassportAccount account = getPassportAccount();
        return account.getPassToken();
    }

    @Override
    public void setPassToken(String passToken) {
    }

    @Override
    public Boolean isSystemAccount() {
        PassportAccount account = getPassportAccount();
        boolean isSystem = false;
        // Any exception from the passport account is reported as false.
        try {
            isSystem = account.getIsSystemAccount();
        } catch (Exception e) {
        }
        return isSystem;
    }

    @Override
    public void setSystemAccount(Boolean isSystemAccount) {
    }

    @Override
    public void setServiceToken(String serviceName, String serviceToken) {
        // serviceName must not be null, or equals throws NullPointerException.
        if (serviceName.equals("xiaomiio")) {
            PassportAccount account = getPassportAccount();
            account.setMiioServiceToken(serviceToken);
        }
    }

    @Override
    public String getServiceToken(String serviceName) {
        String serviceToken = null;
        if (serviceName.equals("xiaomiio")) {
            PassportAccount account = getPassportAccount();
            serviceToken = account.getMiioServiceToken();
        }
        return serviceToken;
    }

    @Override
    public void setServiceSecurity(String serviceName, String serviceSecurity) {
        if (serviceName.equals("xiaomiio")) {
            PassportAccount account = getPassportAccount();
            account.setMiioSsecurity(serviceSecurity);
        }
    }

    @Override
    public String getServiceSecurity(String serviceName) {
        String security = null;
        if (serviceName.equals("xiaomiio")) {
            PassportAccount account = getPassportAccount();
            security = account.getMiioSsecurity();
        }
        return security;
    }
}
