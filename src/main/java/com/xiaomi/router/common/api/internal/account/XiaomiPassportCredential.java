/*
 * Serializable holder of a user's passport login state: server locale, login mode, user ids,
 * passtoken, and per-service credentials keyed by service name. The service map is created lazily
 * on the first add. Before that, lookups return null and removals do nothing. The credential store
 * serializes whole instances, so field changes affect data that was saved earlier.
 */
package com.xiaomi.router.common.api.internal.account;

import com.xiaomi.router.common.api.RouterConstants;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XiaomiPassportCredential implements Serializable {
    /**
     * The fixed UID lets previously saved data still deserialize after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -8230366032631088310L;

    private RouterConstants.ServerLocale serverLocale;

    private boolean useSystemLogin;

    private String userId;

    private String cUserId;

    private String passtoken;

    /**
     * Stays null until the first addServiceCredential. ConcurrentHashMap rejects null keys and
     * null values with NullPointerException.
     */
    private Map<String, XiaomiServiceCredential> serviceCredentials;


    public XiaomiPassportCredential() {

    }

    public RouterConstants.ServerLocale getServerLocale() {
        return serverLocale;
    }

    public void setServerLocale(RouterConstants.ServerLocale serverLocale) {
        this.serverLocale = serverLocale;
    }

    public boolean isUseSystemLogin() {
        return useSystemLogin;
    }

    public void setUseSystemLogin(boolean useSystemLogin) {
        this.useSystemLogin = useSystemLogin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCUserId() {
        return cUserId;
    }

    public void setCUserId(String cUserId) {
        this.cUserId = cUserId;
    }

    public String getPasstoken() {
        return passtoken;
    }

    public void setPasstoken(String passtoken) {
        this.passtoken = passtoken;
    }

    /**
     * May return null. Returns the live map itself, so changes made through it change this
     * credential.
     */
    public Map<String, XiaomiServiceCredential> getServiceCredentials() {
        return serviceCredentials;
    }

    public void addServiceCredential(String serviceName, XiaomiServiceCredential serviceCredential) {
        if (serviceCredentials == null) {
            serviceCredentials = new ConcurrentHashMap<String, XiaomiServiceCredential>();
        }
        // Replaces any existing credential stored under the same service name.
        serviceCredentials.put(serviceName, serviceCredential);
    }

    public void removeServiceCredential(String serviceName) {
        if (serviceCredentials != null) {
            serviceCredentials.remove(serviceName);
        }
    }

    public XiaomiServiceCredential getServiceCredential(String serviceName) {
        // No service has been added yet, so there is nothing to look up.
        if (serviceCredentials == null) {
            return null;
        }

        return serviceCredentials.get(serviceName);
    }

}
