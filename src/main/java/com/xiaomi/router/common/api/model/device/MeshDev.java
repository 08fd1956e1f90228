/*
 * Wraps one string; the constructor, getMessage and setMessage all read or write the
 * routerPrivateId field.
 */
package com.xiaomi.router.common.api.model.device;

public class MeshDev {
    private String routerPrivateId;


    public MeshDev(String message) {
        this.routerPrivateId = message;
    }

    public String getMessage() {
        return routerPrivateId;
    }

    public void setMessage(String message) {
        this.routerPrivateId = message;
    }
}
