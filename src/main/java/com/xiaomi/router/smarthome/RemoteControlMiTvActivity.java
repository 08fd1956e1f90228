/*
 * Turns the common remote-control screen into a remote for a TV from the router's client list:
 * onCreate finds the device by the mac extra and wraps it in a MiTVDevice, and sendKey sends each
 * key's tag code to it with a vibration. The power key goes through showProgressAndSend instead,
 * whose reply handler shares the progressDialog field and the handler with this class to show
 * status dialogs and close them later.
 */
package com.xiaomi.router.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.utils.TitleMoreMenuHelper;
import com.xiaomi.smarthome.miio.device.MiTVDevice;

/**
 * 米电视遥控器
 */
public class RemoteControlMiTvActivity extends RemoteControlActivity {
    String mac;
    RouterApi.ClientDevice clientDevice;
    MiTVDevice tvDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent i = getIntent();

        mac = getIntent().getStringExtra("mac");
        // Without a mac there is nothing to control; super.onCreate is still called before finish,
        // because Android requires an activity's onCreate to call through to it.
        if (TextUtils.isEmpty(mac)) {
            MyLog.d("mMac == null and return!");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        if (ClientDeviceManager.getInstance().getAllDevices() != null) {
            for (RouterApi.ClientDevice cd : ClientDeviceManager.getInstance().getAllDevices()) {
                // The mac is matched without regard to case; if the list is null or nothing
                // matches, clientDevice stays null and the activity finishes below.
                if (mac.equalsIgnoreCase(cd.mac)) {
                    clientDevice = cd;
                    break;
                }
            }
        }

        if (clientDevice == null) {
            MyLog.d("mCD == null and return!");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        subDevice = new RouterApi.SHSubDevice();
        subDevice.name = clientDevice.name;

        tvDevice = new MiTVDevice(clientDevice);

        // Put on the intent before super.onCreate, so the extra is already present when
        // super.onCreate runs.
        i.putExtra("type", 202);
        super.onCreate(savedInstanceState);
        findViewById(R.id.more_button).setOnClickListener(new RemoteControlMiTvActivity$2(this));


        // The power key is shown only for devices these two checks accept; other devices hide it
        // and show the status bar instead.
        if (DeviceUtils.isMiTv2(clientDevice) || DeviceUtils.isMiBox2(clientDevice)) {
            findViewById(R.id.remote_control_key_power).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.remote_control_key_power).setVisibility(View.GONE);
            findViewById(R.id.remote_control_status_bar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the name each time the screen resumes, so the title picks up any change to
        // clientDevice's name since the screen was last shown.
        subDevice.name = clientDevice.name;
        titleView.setText(subDevice.name);
    }

    @Override
    protected void sendKey(View key, long duration) {
        int keyCode = (Integer) key.getTag();
        Vibrator v = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(duration);
        }
        // 100 is the power key
        if (keyCode == 100) {
            showProgressAndSend();
        } else {
            tvDevice.sendKeyCode(keyCode);
        }
    }

    XQProgressDialog progressDialog;
    Handler handler = new Handler();

    TitleMoreMenuHelper moreMenuHelper = new RemoteControlMiTvActivity$1(this);

    public void showProgressAndSend() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = XQProgressDialog.showProgress(RemoteControlMiTvActivity.this, null, getString(R.string.remote_control_shut_mitv));
        tvDevice.powerOff(new RemoteControlMiTvActivity$3(this));
    }
}
