/*
 * Callback that WanSetter calls after the WAN connection is set up; errors are shown by WanSetter
 * itself.
 */
package com.xiaomi.router.account.bootstrap;

public interface WanSetter$Listener {
        void onSuccess();
    }
