/*
 * Base fragment for client-detail screens that holds the shown device and a progress dialog
 * through plain getters and setters, while refresh and onActivityResult are empty hooks that
 * subclasses can override.
 */
package com.xiaomi.router.client;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;

public class ClientDetailBaseFragment extends Fragment {

	protected ClientDevice device;
	protected ProgressDialog progressDialog;

	
	public ClientDevice getDevice() {
		return this.device;
	}
	
	public void setDevice(ClientDevice device) {
		this.device = device;
	}
	
	
	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public void refresh() {		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
}
