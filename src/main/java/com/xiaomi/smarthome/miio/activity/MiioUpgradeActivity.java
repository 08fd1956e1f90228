/*
 * Shows a device's firmware status and lets the user start an upgrade, then polls until the device
 * reports it is up to date. onCreate reads the device identifiers from the intent, binds the views
 * and ends by calling fetchUpgradeInfo. That call creates the shared progressDialog and makes the
 * first firmware query, whose result fills the version fields that updateViews renders. The
 * upgrade button reuses that dialog, calls upgradeDevice and, on success, queues a delayed
 * pollWhat message. The main-thread handler re-queries on each message, and retryPoll reschedules
 * it until the device reports no pending update or maxPollCount is exhausted.
 */
package com.xiaomi.smarthome.miio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

import org.json.JSONObject;

public class MiioUpgradeActivity extends BaseActivity {
    /**
     * Intent extra keys; onCreate reads EXTRA_DID as a long, EXTRA_PID as an int, and EXTRA_NAME,
     * EXTRA_IP and EXTRA_TOKEN as strings.
     */
    public static String EXTRA_DID = "miio_upgrade_did";
    public static String EXTRA_PID = "miio_upgrade_pid";
    /** The device type the firmware check asks about; it is read as the pid. */
    public static String EXTRA_TYPE = EXTRA_PID;
    public static String EXTRA_TOKEN = "miio_upgrade_token";
    public static String EXTRA_IP = "miio_upgrade_ip";
    public static String EXTRA_NAME = "miio_upgrade_name";
    public static String EXTRA_DESCRIPTION = "miio_upgrade_description";
    public static String EXTRA_NEW_VERSION = "miio_upgrade_newversion";
    public static String EXTRA_OLD_VERSION = "miio_upgrade_oldversion";
    public static String EXTRA_UPDATE = "miio_upgrade_update";
    TextView newVersionView;
    TextView descriptionView;
    TextView upgradeButton;
    TextView upgradingView;
    ProgressBar progressBar;
    TextView currentVersionView;
    /**
     * Last values returned by a firmware query, shown by updateViews; the description starts empty
     * so the view has text before any response.
     */
    String currentVersion;
    String newVersion;
    String deviceId;
    /**
     * Numeric device id from the intent; deviceId is its decimal string and is the form passed to
     * every manager call.
     */
    long did;
    String deviceName;
    int pid;
    String token;
    String ip;
    String description = "";
    /**
     * Whenever a response sets updating to true, hasUpdate is also set to true, so updateViews
     * only shows the in-progress state inside its hasUpdate branch.
     */
    boolean hasUpdate;
    boolean updating;
    XQProgressDialog progressDialog;
    /**
     * Counts retryPoll calls for the whole life of the activity and is shared by failed and
     * still-pending polls.
     */
    int pollCount;
    static int pollWhat = 0;
    private static int maxPollCount = 30;
    /**
     * With 30 polls at 10000 ms each, polling gives up after roughly five minutes without a
     * "latest" response.
     */
    static int pollDelayMs = 10000;
    // Polls the upgrade state while an update is available or in progress
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message Result) {
            // Messages with any other what code are ignored.
            if (Result.what == pollWhat)
                SHManager.getInstance().getMiioManager()
                        .checkFirmwareUpdate(deviceId, pid, new MiioAsyncResponseHandler() {
                            @Override
                            public void onSuccess(Object arg) {
                                handleResponse((JSONObject) arg);
                            }

                            void handleResponse(JSONObject object) {
                                // When not updating, a missing isLatest key reads as false through
                                // optBoolean, so it counts as an update being available.
                                updating = object.optBoolean("updating");
                                if (updating)
                                    hasUpdate = true;
                                else
                                    hasUpdate = !object.optBoolean("isLatest");
                                currentVersion = object.optString("curr");
                                newVersion = object.optString("latest");
                                description = object.optString("description");
                                // While an update is still pending, the views are left untouched
                                // and another poll is queued; they are refreshed only once the
                                // device reports it is current.
                                if (hasUpdate)
                                    retryPoll();
                                else
                                    updateViews();
                            }

                            @Override
                            public void onFailure(MiioError error) {
                                // A failed query uses up one poll from the same limit as a
                                // still-pending one.
                                retryPoll();
                            }
                        });

        }
    };

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.miio_upgrade_activity);
        Intent intent = getIntent();
        // Missing extras default to 0, so the manager calls would then use device id "0" and pid
        // 0.
        did = intent.getLongExtra(EXTRA_DID, 0);
        deviceId = Long.toString(did);
        pid = intent.getIntExtra(EXTRA_PID, 0);
        deviceName = intent.getStringExtra(EXTRA_NAME);
        ip = intent.getStringExtra(EXTRA_IP);
        token = intent.getStringExtra(EXTRA_TOKEN);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(deviceName);
        currentVersionView = (TextView) findViewById(R.id.current_version);
        newVersionView = (TextView) findViewById(R.id.new_version);
        upgradingView = (TextView) findViewById(R.id.upgrading);
        descriptionView = (TextView) findViewById(R.id.version_description);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        upgradeButton = (TextView) findViewById(R.id.upgrade_btn);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog was already created by fetchUpgradeInfo, which runs at the end of
                // onCreate, before any click can happen.
                progressDialog.show();
                SHManager.getInstance().getMiioManager()
                        .upgradeDevice(deviceId, pid, new MiioAsyncResponseHandler() {
                            @Override
                            public void onSuccess(Object arg) {
                                handleResponse((JSONObject) arg);
                            }

                            void handleResponse(JSONObject object) {
                                // Switches the screen to the in-progress state, then starts
                                // polling after one full delay rather than immediately.
                                upgradingView.setText(R.string.upgrade_in_progress);
                                upgradingView.setVisibility(View.VISIBLE);
                                upgradeButton.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                                handler.sendEmptyMessageDelayed(pollWhat, pollDelayMs);
                            }

                            @Override
                            public void onFailure(MiioError error) {
                                // On failure only the dialog is closed, and the upgrade button
                                // stays visible so the user can try again.
                                progressDialog.dismiss();
                            }
                        });
            }
        });
        fetchUpgradeInfo();
    }

    // Schedules another poll until the limit is reached, then gives up
    final void retryPoll() {
        // Post-increment compares the old count: values 0 through 29 reschedule, giving 30 more
        // polls, and the 31st call takes the give-up branch.
        if (pollCount++ < maxPollCount) {
            handler.sendEmptyMessageDelayed(pollWhat, pollDelayMs);
        } else {
            // Restores the idle layout so the user can start the upgrade again.
            upgradingView.setVisibility(View.INVISIBLE);
            upgradeButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            // Clears any poll that is still queued, so no further query starts after giving up.
            handler.removeMessages(pollWhat);
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    void fetchUpgradeInfo() {
        // A new non-cancelable dialog is created on each call and is kept in the field that the
        // upgrade button also uses.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessageText(getResources().getString(R.string.upgrade_check_queryin));
        progressDialog.show();
        SHManager.getInstance().getMiioManager()
                .checkFirmwareUpdate(deviceId, pid, new MiioAsyncResponseHandler() {
                    @Override
                    public void onSuccess(Object arg) {
                        handleResponse((JSONObject) arg);
                    }

                    void handleResponse(JSONObject object) {
                        updating = object.optBoolean("updating");
                        // If the device is already upgrading when the screen opens, polling starts
                        // without the user pressing the button.
                        if (updating) {
                            hasUpdate = true;
                            handler.sendEmptyMessageDelayed(pollWhat, pollDelayMs);
                        } else {
                            hasUpdate = !object.optBoolean("isLatest");
                        }
                        currentVersion = object.optString("curr");
                        newVersion = object.optString("latest");
                        description = object.optString("description");
                        // Views are filled before the dialog is dismissed, so the user never sees
                        // the empty layout.
                        updateViews();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(MiioError error) {
                        progressDialog.dismiss();
                        Toast.makeText(MiioUpgradeActivity.this, R.string.network_error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Chooses between three layouts: update available (button shown), upgrading (button hidden,
     * progress visible) and already current (only the version line).
     */
    public void updateViews() {
        if (hasUpdate) {
            // The label prefixes are hard-coded Chinese text rather than string resources, unlike
            // the button and status texts.
            currentVersionView.setText("当前版本:" + currentVersion);
            newVersionView.setVisibility(View.VISIBLE);
            newVersionView.setText("可升级版本:" + newVersion);
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setText(R.string.miio_upgrade_button);
            if (updating) {
                upgradingView.setText(R.string.upgrade_in_progress);
                upgradingView.setVisibility(View.VISIBLE);
                upgradeButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                upgradingView.setVisibility(View.GONE);
            }
        } else {
            currentVersionView.setText("当前已是最新版本:" + currentVersion);
            newVersionView.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            upgradingView.setVisibility(View.GONE);
        }
        // Runs for both branches, so the last fetched description is always shown.
        descriptionView.setText(description);
    }
}
