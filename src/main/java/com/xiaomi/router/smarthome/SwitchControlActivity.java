/*
 * Android screen that shows and toggles one smart power switch, picked by matching the intent's
 * "mac" extra against the cached client device list. On resume it loads the switch state from the
 * router. While the switch is on, PowerQuery's Handler repeatedly calls refreshPower, and each
 * reading that still shows the switch on schedules the next one a second later. Tapping the icon
 * pauses that polling, sends the opposite state, and restarts polling if the result is on. The
 * activity's paused flag and PowerQuery's own paused flag both decide whether late async results
 * are applied. The more menu opens a rename dialog whose confirmed name reaches the router through
 * onRename.
 */
package com.xiaomi.router.smarthome;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;

import java.text.DecimalFormat;
import java.util.List;

public class SwitchControlActivity extends BaseActivity implements View.OnClickListener,ClientRemarkInputView.RenameInterface {

    /**
     * Labels for the more menu; an entry's index is the `which` value the item dialog reports, so
     * index 0 is rename.
     */
    private static final int DIALOG_ITEM_IDS[] = new int[]{R.string.device_rename};

    private ImageView switchIcon;
    private TextView powerText;

    RouterApi.ClientDevice clientDevice = null;
    /**
     * Last known switch state, where router status 1 means on; it also decides which target value
     * a toggle sends.
     */
    boolean switchOn = false;
    /**
     * Last power reading; it is set to 0 when the switch is reported off and right after a
     * successful toggle.
     */
    double powerValue = 0;

    /**
     * Created during field initialisation, so its Handler is bound to the looper of the thread
     * constructing the activity.
     */
    PowerQuery powerQuery = new PowerQuery(this);


    View contentView;

    TextView nameText;
    /**
     * True until a device-list result is applied while resumed; a result that arrives during pause
     * sets it back so the next onResume reloads.
     */
    private boolean needsLoad = true;
    /**
     * Mirrors the lifecycle; async callbacks check it so toasts and view updates are skipped after
     * onPause.
     */
    boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_control);

        // The extra is the receiver of equalsIgnoreCase, so the intent is expected to carry it;
        // case is ignored, so upper- and lower-case MACs match.
        String mac = getIntent().getStringExtra("mac");
        if (ClientDeviceManager.getInstance().getClientDevices() != null)
        {
            for (RouterApi.ClientDevice cd : ClientDeviceManager.getInstance().getClientDevices())
            {
                if (mac.equalsIgnoreCase(cd.mac))
                {
                    clientDevice = cd;
                    break;
                }
            }
        }
        // With no cached list or no matching device, the activity finishes before any view or
        // listener is set up.
        if (clientDevice == null)
        {
            MyLog.d("mCD == null and return!");
            finish();
            return;
        }



        String name = clientDevice.name;
        // An empty device name falls back to the MAC for the title.
        if (TextUtils.isEmpty(name)) {
            name = clientDevice.mac;
        }


        nameText = (TextView) findViewById(R.id.title);
        nameText.setText(name);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);


        contentView = findViewById(R.id.switch_info_view);

        switchIcon = (ImageView) findViewById(R.id.switch_icon);
        switchIcon.setOnClickListener(this);
        powerText = (TextView) findViewById(R.id.power_text);

        // Guarantees that the first onResume performs the full load instead of only polling.
        needsLoad = true;

    }

    @Override
    protected void onResume(){
        super.onResume();
        paused = false;

        // Later resumes skip the full load and only restart polling if the switch is on, because
        // onPause cancelled it.
        if (needsLoad) {
            loadSwitchInfo();
        } else {
            if (switchOn) {
                powerQuery.queryNow();
            }
        }
        // Cleared right away even though the load is async; handleDeviceList sets it again if its
        // result lands while paused.
        needsLoad = false;
    }

    @Override
    protected void onPause(){
        super.onPause();
        paused = true;
        powerQuery.pause();
    }
    /**
     * 载入switch info
     */
    private void loadSwitchInfo() {
        XMRouterApplication.routerApi.getSmartHomeDevices(clientDevice.mac, new AsyncResponseHandler<List<RouterApi.SHDeviceInfo>>() {
            @Override
            public void onSuccess(final List<RouterApi.SHDeviceInfo> infos) {
                handleDeviceList(infos);
            }

            @Override
            public void onFailure(RouterError error) {
                if (!paused) {
                    Toast.makeText(SwitchControlActivity.this, R.string.switch_info_load_fai, Toast.LENGTH_SHORT).show();
                }
            }

            // Takes the first entry whose MAC matches and is a switch; power is read only when
            // status is 1, so an off switch keeps powerValue at its previous value (0 on first
            // load), hidden behind "--".
            public void handleDeviceList(List<RouterApi.SHDeviceInfo> infos) {
                if (paused) {
                    needsLoad = true;
                    return;
                }
                // The content view is only made visible here, so a null or empty list shows
                // nothing and starts no polling.
                if (infos != null && !infos.isEmpty()) {
                    for (RouterApi.SHDeviceInfo info : infos) {
                        if (info.mac.equalsIgnoreCase(clientDevice.mac) && info instanceof RouterApi.SHDeviceInfoSwitch) {
                            switchOn = ((RouterApi.SHDeviceInfoSwitch)info).status == 1;
                            if (switchOn) {
                                powerValue = ((RouterApi.SHDeviceInfoSwitch)info).power;
                            }
                            break;
                        }
                    }

                    updateSwitchIcon();
                    updatePowerText();

                    contentView.setVisibility(View.VISIBLE);
                    if (switchOn) {
                        // First poll fires one second after the initial load.
                        powerQuery.scheduleQuery();
                    }
                }
            }
        });
    }

    /**
     * Called from PowerQuery's handler; a successful on-reading reschedules itself, giving a
     * one-second loop that ends when the switch reads off, the list is null or empty, or either
     * paused flag is set. On failure it retries after a second while resumed, unpaused and on.
     */
    final void refreshPower() {
            XMRouterApplication.routerApi.getSmartHomeDevices(clientDevice.mac, new AsyncResponseHandler<List<RouterApi.SHDeviceInfo>>() {
                @Override
                public void onSuccess(final List<RouterApi.SHDeviceInfo> infos) {
                    handleSwitchPower(infos);
                }

                @Override
                public void onFailure(RouterError error) {
                    if (!paused && !powerQuery.isPaused() && switchOn) {
                        powerQuery.scheduleQuery();
                    }
                }

                public void handleSwitchPower(List<RouterApi.SHDeviceInfo> infos) {
                    // PowerQuery is paused during a toggle without the activity pausing, so
                    // readings requested before the toggle are dropped here instead of overwriting
                    // the new state.
                    if (paused || powerQuery.isPaused()) {
                        return;
                    }
                    // A null or empty list ends the loop, because nothing reschedules; a non-empty
                    // list without a matching switch leaves switchOn unchanged and keeps polling
                    // if on.
                    if (infos != null && !infos.isEmpty()) {
                        for (RouterApi.SHDeviceInfo info : infos) {
                            if (info.mac.equalsIgnoreCase(clientDevice.mac) && info instanceof RouterApi.SHDeviceInfoSwitch) {
                                switchOn = ((RouterApi.SHDeviceInfoSwitch)info).status == 1;
                                if (switchOn) {
                                    powerValue = ((RouterApi.SHDeviceInfoSwitch)info).power;
                                } else {
                                    powerValue = 0;
                                    MyLog.e("query switch power, but switch status is closed!");
                                }
                                break;
                            }
                        }
                        // 如果是开启状态，则queryschedule
                        if (switchOn) {
                            updatePowerText();
                            powerQuery.scheduleQuery();
                        } else {
                            updateSwitchIcon();
                            updatePowerText();
                            MyLog.e("do not query switch power if switch closed!");
                        }
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.btn_more: {
                String items[] = new String[DIALOG_ITEM_IDS.length];
                for (int i = 0; i < DIALOG_ITEM_IDS.length; i++) {
                    items[i] = getString(DIALOG_ITEM_IDS[i]);
                }
                new MLAlertDialog.Builder(SwitchControlActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        switch (which) {
                            case 0: {
                                showRenameDialog();
                                break;
                            }
                        }
                    }
                }).show();

                break;
            }
            case R.id.switch_icon: {

                // A non-cancelable progress dialog blocks further taps until the router answers.
                final XQProgressDialog dialog = new XQProgressDialog(SwitchControlActivity.this);
                dialog.setMessage(getString(R.string.switch_control_toggling));
                dialog.setCancelable(false);
                dialog.show();

                // Cancels any pending poll and marks polling paused so readings cannot change the
                // state mid-toggle.
                powerQuery.pause();

                // Target value is the opposite state: when on it sends 0, when off it sends 1.
                XMRouterApplication.routerApi.switchOperation(clientDevice.mac, switchOn ? 0 : 1, new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(final Void result) {
                        onToggleSuccess(result);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        dialog.dismiss();
                        // State is unchanged on failure; polling is restarted if on because the
                        // pause above stopped it.
                        if (switchOn) {
                            powerQuery.queryNow();
                        }
                        Toast.makeText(SwitchControlActivity.this, R.string.switch_control_toggling_fai, Toast.LENGTH_SHORT).show();
                    }

                    public void onToggleSuccess(Void result) {
                        dialog.dismiss();
                        // Local state flips only after success, e.g. on, sends 0, becomes off,
                        // powerValue 0, text "--", no polling.
                        switchOn = !switchOn;
                        if (switchOn) {
                            powerQuery.queryNow();
                            powerValue = 0;
                        } else {
                            powerValue = 0;
                        }
                        updateSwitchIcon();
                        updatePowerText();

                        // queryNow is also called above; it removes any pending message before
                        // posting, so a refresh not yet handled is replaced rather than doubled.
                        if (switchOn) {
                            powerQuery.queryNow();
                        }
                    }
                });
                break;
            }
        }
    }

    final void updateSwitchIcon() {
        if (switchOn) {
            switchIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
        } else {
            switchIcon.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
        }
    }
    final void updatePowerText() {
        if (switchOn) {
            // Two fixed decimals, e.g. 12.5 is shown as "12.50".
            DecimalFormat df = new DecimalFormat("0.00");
            powerText.setText(df.format(powerValue));
            powerText.setTextColor(0xff00bbff);
        } else {
            // When off the text is "--" in grey, whatever powerValue holds.
            powerText.setText("--");
            powerText.setTextColor(0xffababab);
        }
    }

    final void showRenameDialog() {
        String oldName;
        // The dialog is pre-filled with the shown title, which may be the MAC fallback.
        oldName = nameText.getText().toString();
        final ClientRemarkInputView rl = (ClientRemarkInputView) getLayoutInflater().inflate(R.layout.remark_input_view, null);
        final MLAlertDialog dialog =
                new MLAlertDialog.Builder(SwitchControlActivity.this)
                        .setTitle(R.string.title_rename)
                        .setView(rl)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Confirmation is delegated to the input view, which setup below
                                // gives this activity, an implementation of RenameInterface.
                                rl.onConfirm(dialog);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                ((MLAlertDialog) dialog).setAutoDismiss(true);
                            }
                        }).show();

        // Runs after show() because the dialog instance only exists once show() returns.
        rl.setup(SwitchControlActivity.this,dialog , oldName);
    }

    @Override
    public void onRename(final String newName) {
        final XQProgressDialog dialog = new XQProgressDialog(SwitchControlActivity.this);
        dialog.setMessage(getString(R.string.renaming_device));
        dialog.setCancelable(false);
        dialog.show();
        XMRouterApplication.routerApi.setClientName(clientDevice.mac, newName, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(final Void result) {
                onRenameSuccess(result);
            }

            @Override
            public void onFailure(RouterError error) {
                dialog.dismiss();
                Toast.makeText(SwitchControlActivity.this, R.string.switch_control_rename_fai, Toast.LENGTH_SHORT).show();
            }

            public void onRenameSuccess(Void result) {
                dialog.dismiss();
                clientDevice.name = newName;
                nameText.setText(clientDevice.name);
            }
        });
    }



    /**
     * Drives polling with message code 1, one refresh per handled message; its paused flag is set
     * by pause() and cleared by queryNow and scheduleQuery.
     */
    static class PowerQuery implements Handler.Callback {
        final SwitchControlActivity activity;
        private Handler handler;
        private boolean paused;



        public PowerQuery(SwitchControlActivity activity) {
            this.activity = activity;
            handler = new Handler(this);
            paused = false;
        }

        /**
         * Read by the refresh callbacks to drop results that arrive after pause().
         */
        public boolean isPaused() {
            return paused;
        }

        public void queryNow() {
            // Removing before sending keeps at most one refresh pending.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            paused = false;
        }

        public void scheduleQuery() {
            handler.removeMessages(1);
            // The 1000 ms delay sets the one-second polling interval.
            handler.sendEmptyMessageDelayed(1, 1000);
            paused = false;
        }

        /**
         * Cancels only the pending message; a request already in flight still completes, which is
         * why its handlers check isPaused.
         */
        public void pause() {
            handler.removeMessages(1);
            paused = true;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Clears duplicates before issuing the router request.
                    handler.removeMessages(1);
                    activity.refreshPower();
                    break;
                }
            }
            // Returning false lets the Handler run its own handleMessage as well, which for a
            // plain Handler does nothing.
            return false;
        }

    }
}
