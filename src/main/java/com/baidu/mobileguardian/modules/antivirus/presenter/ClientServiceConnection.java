/*
 * Tracks the binding for AntivirusClient: on connect it stores the remote interface and watches
 * for binder death, and on disconnect it unbinds and clears that interface.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class ClientServiceConnection implements ServiceConnection {

    final AntivirusClient client;

    ClientServiceConnection(AntivirusClient client) {
        this.client = client;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.d("AVManagerClient", "service disconnected: " + componentName);
        client.unbindService();
        client.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName,
                                   IBinder binder) {
        Log.d("AVManagerClient", "service connected: " + componentName);
        // Only the first connection is kept; a later callback while a service is held just resets
        // connecting.
        if (client.service == null) {
            try {
                // If linking fails, the interface is still stored, only without death tracking.
                binder.linkToDeath(client.deathRecipient, 0);
            } catch (RemoteException e1) {
            }
            client.service = AVManagerStub.asInterface(binder);
        }
        client.connecting.set(false);
    }
}
