/*
 * Carries one success flag, posted on the EventBus when a scan ends.
 */
package com.xiaomi.router.account.bind;

public class BindResultEvent {

    public boolean success;

    public BindResultEvent(boolean success){
        this.success = success;
    }
}
