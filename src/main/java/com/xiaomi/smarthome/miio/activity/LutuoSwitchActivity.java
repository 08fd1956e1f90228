/*
 * Displays one switch device, looked up by the MAC in the lutuo_mac extra, and lets the user
 * toggle its power. The screen finishes if the extra is missing or if the device is absent or of
 * another type. Taps on the power icon only send turnOn or turnOff; the icon's on or off image
 * changes when the device calls onStateChanged. Refresh runs between onResume and onPause.
 * Renaming goes from the more-options menu to an input dialog, then onRename, then the device's
 * success or failure callback.
 */
package com.xiaomi.smarthome.miio.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceStateManager;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.LutuoSwitchDevice;

public class LutuoSwitchActivity extends BaseActivity implements ClientRemarkInputView.RenameInterface, LutuoSwitchDevice.UIListener {
    /**
     * Null when onCreate returned early, which onDestroy guards against.
     */
    LutuoSwitchDevice device;
    ImageView powerIcon;
    XQProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_lutuo_switch);

        String mac = getIntent().getStringExtra("lutuo_mac");
        if (mac == null) {
            MyLog.d(" mac == null and return!");
            finish();
            return;
        }

        DeviceBase deviceBase = ClientDeviceStateManager.getInstance().getDeviceByMac(mac);
        if (deviceBase == null || !(deviceBase instanceof LutuoSwitchDevice)) {
            finish();
            return;
        }

        device = (LutuoSwitchDevice) deviceBase;

        // The listener is set before the first fetch, and onDestroy clears it before calling
        // super.
        device.setUIListener(this);
        device.fetchDeviceStates();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.more_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are rebuilt from optionTextIds on each click, so position 0 maps to
                // rename; other positions do nothing.
                String[] optionTexts = new String[optionTextIds.length];
                for (int i = 0; i < optionTextIds.length; i++) {
                    optionTexts[i] = getString(optionTextIds[i]);
                }
                new MLAlertDialog.Builder(LutuoSwitchActivity.this).setItems(optionTexts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                showRenameDialog();
                                break;
                            }
                        }
                    }
                }).show();
            }
        });

        // With no name, the title keeps the text from the layout.
        if (device.name != null) {
            ((TextView) findViewById(R.id.title_back_text)).setText(device.name);
        }

        powerIcon = (ImageView) findViewById(R.id.power_icon);
        // Reads the cached powerOn flag to choose the command and leaves the icon unchanged. The
        // image is only swapped in onStateChanged.
        powerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!device.powerOn) {
                    device.turnOn();
                } else {
                    device.turnOff();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        device.startRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        device.stopRefresh();
    }

    @Override
    protected void onDestroy() {
        if (device != null) {
            device.setUIListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStateChanged() {
        // Mirrors device.powerOn into the icon background.
        if (device.powerOn) {
            powerIcon.setBackgroundResource(R.drawable.dusun_switch_on);
        } else {
            powerIcon.setBackgroundResource(R.drawable.dusun_switch_off);
        }
    }

    @Override
    public void onRenameSuccess() {
        // Assumes onRename already created progressDialog.
        progressDialog.dismiss();
        if (device.name == null) {
            ((TextView) findViewById(R.id.title_back_text)).setText(R.string.unknown_device_name);
        } else {
            ((TextView) findViewById(R.id.title_back_text)).setText(device.name);
        }
    }

    @Override
    public void onRenameFailed() {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.rename_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRename(String newName) {
        // Each rename gets a new non-cancelable dialog, which only the device's rename callbacks
        // dismiss.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setMessageText(getString(R.string.renaming));
        progressDialog.setCancelable(false);
        progressDialog.show();

        device.renameDevice(newName);
    }

    /**
     * The input view receives this activity as its RenameInterface, the shown non-cancelable
     * dialog and the current name. OK forwards the dialog to onConfirm, and Cancel turns on
     * auto-dismiss.
     */
    final void showRenameDialog() {
        String oldName = device.name;
        final ClientRemarkInputView inputView = (ClientRemarkInputView) getLayoutInflater().inflate(R.layout.client_remark_view, null);
        inputView.init(this, new MLAlertDialog.Builder(this)
                .setTitle(R.string.edit_remake_title).setView(inputView).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputView.onConfirm(dialog);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((MLAlertDialog) dialogInterface).setAutoDismiss(true);
                    }
                }).show(), oldName);
    }

    /**
     * The array order defines the menu positions, with index 0 as rename.
     */
    static final int[] optionTextIds = new int[]{
            R.string.edit_remark
    };
}
