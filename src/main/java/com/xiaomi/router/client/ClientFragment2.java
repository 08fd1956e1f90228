/*
 * Fragment base that keeps a client device and a progress dialog controller, both set from outside
 * and exposed to subclasses through protected fields and getters.
 */
package com.xiaomi.router.client;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogController;

public class ClientFragment2 extends Fragment {
    protected ClientDevice clientDevice;
    protected ProgressDialogController progressDialog;

    public ClientDevice getClientDevice() {
        return this.clientDevice;
    }

    public ProgressDialogController getProgressDialog() {
        return this.progressDialog;
    }

    /**
     * This hook is a no-op, and onActivityResult below is empty too, so neither has any effect
     * unless a subclass overrides it.
     */
    public void onDeviceUnset() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setClientDevice(ClientDevice clientDevice) {
        this.clientDevice = clientDevice;
    }

    public void setProgressDialog(ProgressDialogController progressDialogController) {
        this.progressDialog = progressDialogController;
    }
}
