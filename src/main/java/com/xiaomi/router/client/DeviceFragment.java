/*
 * Base fragment that holds a ClientDevice and a ProgressDialogHelper through plain getters and
 * setters, and leaves refresh and onActivityResult as empty hooks for subclasses. Nothing here
 * assigns the device, so a caller must set it before a subclass reads it.
 */
package com.xiaomi.router.client;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;

public class DeviceFragment extends Fragment {

    protected ClientDevice device;
    protected ProgressDialogHelper progressDialog;


    public ClientDevice getDevice() {
        return device;
    }

    public void setDevice(ClientDevice device) {
        this.device = device;
    }

    public ProgressDialogHelper getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialogHelper progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void refresh() {
    }

	/**
	 * Has an empty body, so activity results reaching this class are dropped unless a subclass
	 * overrides this method.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
