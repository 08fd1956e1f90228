package com.xiaomi.router;

import android.widget.Toast;

import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

/**
 * The screen that shows ClientAllPage, the list of the smart devices around the router (the
 * smart-home main screen extends it), and shows what the page reports while it scans for devices
 * and sets new ones up on the Wi-Fi: a progress dialog during a scan or a set-up, and a short
 * message when either ends without success.
 */
public abstract class ClientAllActivity extends BaseFragmentActivity {
    private XQProgressDialog mProgressDialog;
    private boolean mConfiguring;

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    private void showProgress(int messageId, boolean indeterminate) {
        hideProgress();
        mProgressDialog = XQProgressDialog.showProgress(this, null, getString(messageId), indeterminate);
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mConfiguring = false;
    }

    /** The scan is the set-up's first part: its progress is the one the page moves on. */
    public void onScanStarted() {
        showProgress(R.string.smarthome_scanning_devices, false);
        mConfiguring = true;
    }

    public void onScanFinished() {
        hideProgress();
    }

    public void onScanUnsupported() {
        hideProgress();
        Toast.makeText(this, R.string.smarthome_scan_unsupported, Toast.LENGTH_SHORT).show();
    }

    /** Shows the set-up progress, in percent of the longest time a set-up may take. */
    public void updateConfigProgress(int percent) {
        if (!isConfigProgressShowing()) {
            showProgress(R.string.smarthome_configuring_device, false);
            mConfiguring = true;
        }
        mProgressDialog.setProgress(Math.max(0, Math.min(100, percent)));
    }

    public boolean isConfigProgressShowing() {
        return mConfiguring && mProgressDialog != null && mProgressDialog.isShowing();
    }

    public void onConfigTimeout() {
        hideProgress();
        Toast.makeText(this, R.string.smarthome_config_timeout, Toast.LENGTH_SHORT).show();
    }

    public void onConfigFailed() {
        hideProgress();
        Toast.makeText(this, R.string.smarthome_config_failed, Toast.LENGTH_SHORT).show();
    }

    public void onWpsFailed() {
        hideProgress();
        Toast.makeText(this, R.string.smarthome_wps_failed, Toast.LENGTH_SHORT).show();
    }
}
