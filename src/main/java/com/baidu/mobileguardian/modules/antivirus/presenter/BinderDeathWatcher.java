/*
 * When the remote service dies, unlinks itself and clears the client's service reference so the
 * next request binds again.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.os.IBinder;

class BinderDeathWatcher implements IBinder.DeathRecipient {

    final AntivirusClient client;

    BinderDeathWatcher(AntivirusClient client) {
        this.client = client;
    }

    @Override
    public void binderDied() {
        if (client.service == null) {
            return;
        }
        client.service.asBinder().unlinkToDeath(client.deathRecipient, 0);
        client.service = null;
    }
}
