/*
 * Defers a login action until the service manager is ready, then passes the action code, its
 * bundle and the ready manager to handleAction.
 */
package com.xiaomi.router.sybedor.utils;

import android.os.Bundle;

import cn.sybedor.android.service.ServiceManager;

class LoginServiceCallback implements ServiceManager.Callback {

    final int action;
    final Bundle args;
    final SybedorLoginHelper helper;

    LoginServiceCallback(SybedorLoginHelper helper, int i, Bundle bundle) {
        this.helper = helper;
        this.action = i;
        this.args = bundle;
    }

    @Override
    public void onReady(ServiceManager s) {
        this.helper.handleAction(s, this.action, this.args);
    }
}
