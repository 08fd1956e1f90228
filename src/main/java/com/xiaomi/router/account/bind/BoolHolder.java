/*
 * Mutable boolean wrapper letting one flag be shared by reference.
 */
package com.xiaomi.router.account.bind;

public class BoolHolder {
    public boolean enabled;

    public BoolHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
