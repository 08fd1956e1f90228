/*
 * Runs the router QoS settings screen. onCreate picks the simple or complex layout from the
 * router's capability, then loadQosInfo fetches QoS info for the online devices and caches it in
 * currentQosInfo. Every click handler does nothing until that cache is non-null. The speed switch
 * calls switchQos, which sends the new state and reloads. With complex QoS, switching on while
 * bandwidth is unset is refused and, if the user toggled it, the bandwidth editor opens; its
 * confirm listener validates the input, sends the band and may then switch QoS on. Row clicks open
 * sub-activities with request codes, and onActivityResult writes their returned values back into
 * the cache and the row status text.
 */
package com.xiaomi.router.module.qos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.BooleanInts;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.util.NumberFormatter;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class QosEntryActivity extends BaseActivity {

    /**
     * Each code is distinct so onActivityResult can tell which sub-activity returned. GUEST and
     * GUEST_V2 separate the two guest screens that onQosGuestClick chooses between.
     */
    private static final int REQUEST_QOS_MODE = 1030;
    private static final int REQUEST_QOS_SERVICE = 1031;
    private static final int REQUEST_QOS_GUEST = 1032;
    private static final int REQUEST_QOS_GUEST_V2 = 1033;
    private static final int REQUEST_QOS_LIMITER = 1034;

    /**
     * One shared progress dialog. loadQosInfo(false), switchQos and the editor's applyBandwidth
     * show it, and their callbacks dismiss it.
     */
    private ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);
    private Dialog testBandwidthDialog;

    @BindView(R.id.qos_complex_display)
    RelativeLayout qosComplexDisplay;

    @BindView(R.id.qos_simple_display)
    TextView qosSimpleDisplay;

    @BindView(R.id.qos_download_speed)
    TextView downloadSpeedText;
    @BindView(R.id.qos_upload_speed)
    TextView uploadSpeedText;
    @BindView(R.id.qos_download_speed_unit)
    TextView downloadSpeedUnit;
    @BindView(R.id.qos_upload_speed_unit)
    TextView uploadSpeedUnit;
    @BindView(R.id.qos_test_bandwidth)
    TextView testBandwidth;

    @BindView(R.id.qos_speed_switcher)
    TitleDescriptionAndSwitcher qosSpeedSwitcher;
    @BindView(R.id.qos_mode)
    TitleStatusAndMore qosMode;
    @BindView(R.id.qos_service)
    TitleStatusAndMore qosService;
    @BindView(R.id.qos_guest)
    TitleStatusAndMore qosGuest;
    @BindView(R.id.qos_router)
    TitleStatusAndMore qosRouter;

    /**
     * Null until the first successful load, and each handler that opens another screen or the
     * editor returns early while it is null. After loading, it is changed in place by switchQos,
     * by onActivityResult and by the editor's bandwidth updates.
     */
    private QosDefinitions.QosInfo currentQosInfo;

    /**
     * Read once from the router info in onCreate. It decides which layout shows and whether
     * bandwidth and rows are refreshed after each load.
     */
    private boolean supportComplexQos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_qos_activity);
        // ButterKnife.bind looks views up in the activity's content view, so it must come after
        // setContentView.
        ButterKnife.bind(this);

        ToastUtil.setTitleRes(this, R.string.client_qos_smartly_adjust_speed);
        // The listener is attached before any data arrives. A toggle made at this point reaches
        // switchQos while currentQosInfo is still null, so the switch is reverted.
        qosSpeedSwitcher.getSlidingButton().setOnCheckedChangeListener(speedSwitchListener);

        // Init the layout from the router capabilities before the data has been loaded.
        supportComplexQos = RouterBridge.getInstance().getRouterInfo().isSupportComplexQos();
        qosSpeedSwitcher.setDescriptionVisible(supportComplexQos);
        qosComplexDisplay.setVisibility(supportComplexQos ? View.VISIBLE : View.GONE);
        qosSimpleDisplay.setVisibility(supportComplexQos ? View.GONE : View.VISIBLE);
        // Placeholder shown until data arrives. Zero speeds render as unknown values with hidden
        // units and the know-bandwidth prompt, and no event is posted.
        if (supportComplexQos) {
            showBandwidth(0f, 0f);
        }

        // Passing false shows the loading dialog for this first fetch.
        loadQosInfo(false);
    }

    @OnClick(R.id.module_a_3_return_transparent_btn)
    void onBackBtnClick() {
        finish();
    }

    @OnClick(R.id.qos_manual_setting_prompt)
    void onManualSetBand() {
        // Also guards the editor, whose listener reads currentQosInfo.band in its constructor.
        if (currentQosInfo == null) {
            RouterLog.info("Not ready to set bandwidth");
            return;
        }

        showBandwidthEditor();
    }

    @OnClick(R.id.qos_mode)
    void onQosModeClick() {
        if (currentQosInfo == null) {
            RouterLog.info("Not ready to start QosModeActivity");
            return;
        }

        Intent qosModeIntent = new Intent(this, QosModeActivity.class);
        // The whole cached info object is passed to the mode screen. Its result triggers a reload
        // rather than a field update.
        qosModeIntent.putExtra("qosInfo", currentQosInfo);
        startActivityForResult(qosModeIntent, REQUEST_QOS_MODE);

        AnalyticsUtils.trackEvent(this, "toolbox_qosmode");
    }

    @OnClick(R.id.qos_service)
    void onQosServiceClick() {
        if (currentQosInfo == null) {
            RouterLog.info("Not ready to start QosServiceActivity");
            return;
        }

        Intent qosModeIntent = new Intent(this, QosServiceActivity.class);
        // Passes the current mode number; onActivityResult reads the chosen value back under the
        // same "qosService" key.
        qosModeIntent.putExtra("qosService", currentQosInfo.status.mode);
        startActivityForResult(qosModeIntent, REQUEST_QOS_SERVICE);

        AnalyticsUtils.trackEvent(this, "toolbox_qosservice");
    }

    @OnClick(R.id.qos_guest)
    void onQosGuestClick() {
        if (currentQosInfo == null) {
            RouterLog.info("Not ready to start QosGuestActivity or QosGuestActivityV2");
            return;
        }

        // If QosHelper.isNonZero is false for the guest upload share, the older screen gets only
        // the download percent; otherwise V2 gets both percents. Each screen has its own request
        // code because onActivityResult merges their results differently.
        if (!QosHelper.isNonZero(currentQosInfo.guest.percent_up)) {
            Intent qosModeIntent = new Intent(this, QosGuestActivity.class);
            qosModeIntent.putExtra("qosBand", currentQosInfo.band);
            qosModeIntent.putExtra("qosLimitPercent", currentQosInfo.guest.percent);
            startActivityForResult(qosModeIntent, REQUEST_QOS_GUEST);
        } else {
            Intent qosModeIntent = new Intent(this, QosGuestActivityV2.class);
            qosModeIntent.putExtra("qosBand", currentQosInfo.band);
            qosModeIntent.putExtra("qosLimitPercent", currentQosInfo.guest.percent);
            qosModeIntent.putExtra("qosLimitPercentUp", currentQosInfo.guest.percent_up);
            startActivityForResult(qosModeIntent, REQUEST_QOS_GUEST_V2);
        }

        AnalyticsUtils.trackEvent(this, "toolbox_qosguest");
    }

    @OnClick(R.id.qos_router)
    void onQosRouterClick() {
        if (currentQosInfo == null) {
            RouterLog.info("Not ready to start QosRouterActivity");
            return;
        }

        Intent qosModeIntent = new Intent(this, QosRouterActivity.class);

        qosModeIntent.putExtra("qosBand", currentQosInfo.band);
        // The extra keys match the ones onActivityResult reads back for REQUEST_QOS_LIMITER.
        qosModeIntent.putExtra("qosLimitPercent", currentQosInfo.router.percent);
        qosModeIntent.putExtra("qosLimitPercentUp", currentQosInfo.router.percent_up);

        startActivityForResult(qosModeIntent, REQUEST_QOS_LIMITER);

        AnalyticsUtils.trackEvent(this, "toolbox_qosrouter");
    }

    private void loadQosInfo(final boolean refreshDisplay) {
        // switchQos passes true because it has already shown the progress dialog. In both cases
        // the callbacks below dismiss it.
        if (!refreshDisplay) {
            progressDialog.showMessage(R.string.common_load_data);
        }

        DeviceApi.getQosInfoForMacs(QosHelper.getOnlineMacs(), new ApiRequest.Callback2<QosDefinitions.QosInfo>() {
            @Override
            public void onSuccess(QosDefinitions.QosInfo result) {
                // The request can finish after the activity is gone; returning here keeps the
                // callback away from views and dialogs.
                if (isActivityDestroyed()) {
                    return;
                }

                progressDialog.dismiss();
                currentQosInfo = result;

                // Puts the switch in line with the router's reported state, handing
                // speedSwitchListener to the helper together with the value.
                ToastUtil.setSwitcherChecked(qosSpeedSwitcher, result.isQosEnabled(), speedSwitchListener);

                // Simple QoS routers show only the switch, so normalizing and refreshing the rows
                // happen only for the complex layout.
                if (supportComplexQos) {
                    QosHelper.normalizeQosInfo(result);
                    refreshQosViews(result);
                }
            }

            @Override
            public void onFailure(RouterError err) {
                if (isActivityDestroyed()) {
                    return;
                }
                progressDialog.dismiss();
                // On failure the cache keeps its previous value. If no load has ever succeeded,
                // every click handler stays inactive.
                ToastUtil.showToastRes(R.string.common_load_failed);
            }
        });
    }

    private void refreshQosViews(QosDefinitions.QosInfo qosInfo) {
        if (!supportComplexQos) {
            return;
        }

        showBandwidth(qosInfo.band.download, qosInfo.band.upload);

        // Modes 0 to 2 are QoS modes and 3 to 6 are services (see getModeStringRes). When QoS is
        // on, at most one of the mode and service rows shows, and the service row never shows on
        // D01 routers.
        qosMode.setVisibility(qosInfo.isQosEnabled() && qosInfo.status.mode < 3 ? View.VISIBLE : View.GONE);
        qosService.setVisibility(
                (!RouterBridge.getInstance().getRouterInfo().isD01() && qosInfo.isQosEnabled() && qosInfo.status.mode >= 3) ? View.VISIBLE : View.GONE
        );


        if (qosInfo.isQosEnabled()) {
            // A mode with no string (getModeStringRes returns 0) shows an empty status instead of
            // calling getString with 0.
            int modeRes = getModeStringRes(qosInfo.status.mode);
            if (qosInfo.status.mode < 3) {
                qosMode.setStatus(modeRes != 0 ? getString(modeRes) : "");
            } else {
                qosService.setStatus(modeRes != 0 ? getString(modeRes) : "");
            }
        }

        // The guest row shows only when QoS is on, guest data exists, the router is not D01 and
        // the router info flag allows it.
        if (!RouterBridge.getInstance().getRouterInfo().isD01() && qosInfo.isQosEnabled() && qosInfo.guest != null && RouterBridge.getInstance().getRouterInfo().isShouldShowGuestWifiForQos()) {
            qosGuest.setVisibility(View.VISIBLE);

            // Unlike refreshQosViews' other rows, the guest status depends on the upload share.
            boolean isUploadLimit = QosHelper.isNonZero(qosInfo.guest.percent_up);

            if (!isUploadLimit) {
                // percent is a fraction: 0.5 shows as 50 through (int) (100 * 0.5), and the cast
                // truncates any remainder. Guests with an upload limit get no status text.
                qosGuest.setStatus(getString(R.string.client_qos_guest_status, (int) (100 * qosInfo.guest.percent)));
            } else {
                qosGuest.setStatus(null);
            }
        } else {
            qosGuest.setVisibility(View.GONE);
        }

        // The title override is applied whether or not the guest row is visible.
        if (RouterBridge.getInstance().getRouterInfo().isSupportEdittextShareWifiSsid()) {
            qosGuest.setTitle(getString(R.string.guest_wifi_tool_title));
        }

        // The router row needs storage support, QoS switched on and router limits present. Its
        // status is always cleared.
        if (RouterBridge.getInstance().getRouterInfo().isSupportStorage() && qosInfo.isQosEnabled() && qosInfo.router != null) {
            qosRouter.setVisibility(View.VISIBLE);
            qosRouter.setStatus(null);
        } else {
            qosRouter.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the switch state to the router. enable is the wanted state. manuallySwitch is true
     * only for the switch listener, and it decides whether an unset bandwidth opens the editor.
     */
    private void switchQos(final boolean enable, final boolean manuallySwitch) {
        if (currentQosInfo == null) {
            RouterLog.info("failed to switch qos for data not loaded.");
            // Data is not loaded yet, so the toggle is undone by setting the switch to the
            // opposite of enable.
            ToastUtil.setSwitcherChecked(qosSpeedSwitcher, !enable, speedSwitchListener);
            return;
        }

        // Complex QoS needs both bandwidths before it can be enabled. The switch is forced off,
        // the editor opens for a user toggle, and calls made from code just stop.
        if (supportComplexQos && enable && isBandwidthUnset(currentQosInfo)) {
            ToastUtil.setSwitcherChecked(qosSpeedSwitcher, false, speedSwitchListener);
            if (manuallySwitch) {
                onManualSetBand();
            }
            return;
        }

        // This dialog stays up through the reload that follows a success, because
        // loadQosInfo(true) does not show another one.
        progressDialog.showMessage(R.string.common_load_data);
        DeviceApi.setQosSwitch(BooleanInts.toInt(enable),
                new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef result) {
                        if (isActivityDestroyed()) {
                            return;
                        }
                        // The cached flag is set before reloading, and the reload then replaces
                        // the cache with the router's data.
                        QosEntryActivity.this.currentQosInfo.setQosEnabled(enable);
                        loadQosInfo(true);
                    }

                    @Override
                    public void onFailure(RouterError err) {
                        if (isActivityDestroyed()) {
                            return;
                        }
                        progressDialog.dismiss();
                        // On failure the switch goes back to its previous state.
                        ToastUtil.setSwitcherChecked(qosSpeedSwitcher, !enable, speedSwitchListener);
                    }
                });
    }

    private CompoundButton.OnCheckedChangeListener speedSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Each reported check change is treated as a manual toggle, so an unset bandwidth
            // opens the editor.
            switchQos(checked, true);
        }
    };

    private boolean isBandwidthUnset(QosDefinitions.QosInfo qosInfo) {
        // Unset means there is no band object or either speed is exactly 0. For example, download
        // 100 with upload 0 still counts as unset.
        return qosInfo.band == null || qosInfo.band.upload == 0f || qosInfo.band.download == 0f;
    }

    private void runBandwidthTest(final QosDefinitions.QosInfo qosInfo) {
        showTestDialog();
        DeviceApi.testBandwidth(new ApiRequest.Callback2<QosDefinitions.BandWidthInfo>() {
            @Override
            public void onSuccess(QosDefinitions.BandWidthInfo result) {
                if (isActivityDestroyed()) {
                    return;
                }

                qosInfo.band.download = result.bandwidth;
                qosInfo.band.upload = result.bandwidth2;
                showBandwidthAndNotify(qosInfo.band.download, qosInfo.band.upload, true);
                applyBandwidth(result);
            }

            @Override
            public void onFailure(RouterError err) {
                if (isActivityDestroyed()) {
                    return;
                }
                dismissTestDialog();
                ToastUtil.showErrorToast(err);
            }
        });
    }

    private void applyBandwidth(final QosDefinitions.BandWidthInfo result) {
        RouterLog.info("qos : set band {} {}", result.bandwidth2, result.bandwidth);
        DeviceApi.setBand(result.bandwidth2, result.bandwidth, false, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                if (isActivityDestroyed()) {
                    return;
                }
                dismissTestDialog();
                switchQos(true, false);
            }

            @Override
            public void onFailure(RouterError err) {
                if (isActivityDestroyed()) {
                    return;
                }
                ToastUtil.showErrorToast(err);
                dismissTestDialog();
            }
        });
    }

    /**
     * Displays the speeds without posting an event; used by onCreate and refreshQosViews.
     */
    private void showBandwidth(float downSpeedInMBs, float upSpeedInMBs) {
        showBandwidthAndNotify(downSpeedInMBs, upSpeedInMBs, false);
    }

    /**
     * A zero download shows the know-bandwidth prompt; otherwise the test text shows the rounded
     * download, so 99.6 shows 100. The editor's applyBandwidth compares testBandwidth's text with
     * that prompt, so the two must stay in step.
     */
    private void showBandwidthAndNotify(float downSpeedInMBs, float upSpeedInMBs, boolean notifyLimitChange) {
        showSpeed(downSpeedInMBs, downloadSpeedText, downloadSpeedUnit);
        showSpeed(upSpeedInMBs, uploadSpeedText, uploadSpeedUnit);
        if (downSpeedInMBs == 0) {
            testBandwidth.setText(R.string.client_qos_know_band_width);
        } else {
            testBandwidth.setText(getString(R.string.client_qos_test_band_width, roundToInt(downSpeedInMBs)));
        }

        if (notifyLimitChange) {
            // Only the download speed is posted, wrapped in QosHelper.LimitHolder, for EventBus
            // subscribers.
            EventBus.getDefault().post(new QosHelper.LimitHolder(downSpeedInMBs));
        }
    }

    private void showSpeed(float speedMBps, TextView valueText, TextView unitText) {
        // Exactly zero means unknown: the text is smaller, the unknown string shows, and the unit
        // becomes INVISIBLE so it still keeps its space.
        if (speedMBps == 0) {
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.common_textsize_2));
            valueText.setText(R.string.network_optimize_wan_speed_unknown);
            unitText.setVisibility(View.INVISIBLE);
        } else {
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.common_textsize_1_x));
            unitText.setVisibility(View.VISIBLE);
            // Mbit/s to bytes per second.
            long speedInBytes = (long) (speedMBps * 1024 * 1024 / 8);

            // Worked example: 100 becomes 100 * 1024 * 1024 / 8 = 13,107,200 bytes per second,
            // truncated to a long. formatWithUnits then fills formatInfo's value and unit.
            ByteUnitFormatter.FormatDetail formatInfo = new ByteUnitFormatter.FormatDetail();
            ByteUnitFormatter.formatWithUnits(speedInBytes, ByteUnitFormatter.BYTES_PER_SECOND_UNITS, formatInfo);
            // The DIN typeface is set only for numeric values; the zero branch does not change the
            // typeface.
            valueText.setTypeface(TypefaceUtils.getDinTypeface(this));
            valueText.setText(NumberFormatter.format(formatInfo.value));
            unitText.setText(formatInfo.unit);
        }
    }

    private void showTestDialog() {
        if (testBandwidthDialog != null) {
            RouterLog.warn("dismiss previous test speed dialog");
            dismissTestDialog();
        }

        testBandwidthDialog = new Dialog(this, R.style.Dialog_No_Border_Transparent);
        testBandwidthDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        testBandwidthDialog.setContentView(R.layout.client_qos_test_band);
        testBandwidthDialog.setCancelable(false);
        testBandwidthDialog.show();

        RouterLog.info("show dialog {} in {}", testBandwidthDialog, this);
    }

    private void dismissTestDialog() {
        RouterLog.info("dismiss dialog {} in {}", testBandwidthDialog, this);
        ToastUtil.dismissDialog(testBandwidthDialog);
        testBandwidthDialog = null;
    }

    /**
     * Inflates the editor layout and shows it in a dialog. The confirm listener binds its
     * EditTexts from this same container and does all validation; cancel only dismisses.
     */
    private void showBandwidthEditor() {
        View editorContainer = LayoutInflater.from(this).inflate(R.layout.client_qos_bandwidth_editor, null);
        new MLAlertDialog.MLAlertBuilder(this)
                .setView(editorContainer)
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_ok_button, new OnInputConfirmListener(editorContainer))
                .setButtonBarEnabled(false)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the mode screen trigger a reload whatever the resultCode, but only when
        // status is cached and the mode row is showing.
        if (requestCode == REQUEST_QOS_MODE) {
            if (currentQosInfo != null && currentQosInfo.status != null) {

                if (qosMode.getVisibility() == View.VISIBLE) {
                    loadQosInfo(false);
                }
            }
        } else if (requestCode == REQUEST_QOS_SERVICE) {
            if (resultCode == RESULT_OK) {
                if (currentQosInfo != null && currentQosInfo.status != null) {
                    if (qosService.getVisibility() == View.VISIBLE) {
                        int currentServiceMode = currentQosInfo.status.mode;
                        // If the extra is missing, the cached mode is kept, so the status text is
                        // unchanged.
                        currentQosInfo.status.mode = data.getIntExtra("qosService", currentServiceMode);
                        int modeRes = getModeStringRes(currentQosInfo.status.mode);
                        qosService.setStatus(modeRes != 0 ? getString(modeRes) : "");
                    }
                }
            }
        } else if (requestCode == REQUEST_QOS_GUEST) {
            if (resultCode == RESULT_OK) {
                if (currentQosInfo != null && currentQosInfo.guest != null) {
                    float currentGuestPercent = currentQosInfo.guest.percent;
                    currentQosInfo.guest.percent = data.getFloatExtra("qosLimitPercent", currentGuestPercent);
                    // Uses the same fraction-to-percent text as refreshQosViews.
                    qosGuest.setStatus(getString(R.string.client_qos_guest_status, (int) (100 * currentQosInfo.guest.percent)));
                }
            }
        } else if (requestCode == REQUEST_QOS_GUEST_V2) {
            if (resultCode == RESULT_OK) {
                if (currentQosInfo != null && currentQosInfo.guest != null) {
                    float currentGuestPercent = currentQosInfo.guest.percent;
                    float currentGuestPercentUp = currentQosInfo.guest.percent_up;
                    // V2 results update both cached percents but no status text, matching
                    // refreshQosViews, which clears the status for upload-limited guests.
                    currentQosInfo.guest.percent = data.getFloatExtra("qosLimitPercent", currentGuestPercent);
                    currentQosInfo.guest.percent_up = data.getFloatExtra("qosLimitPercentUp", currentGuestPercentUp);
                }
            }
        } else if (requestCode == REQUEST_QOS_LIMITER) {
            if (resultCode == RESULT_OK) {
                if (currentQosInfo != null && currentQosInfo.router != null) {
                    float currentQosDownloadLimit = currentQosInfo.router.percent;
                    float currentQosUploadLimit = currentQosInfo.router.percent_up;
                    // Router limits are only cached here; that row's status stays empty.
                    currentQosInfo.router.percent = data.getFloatExtra("qosLimitPercent", currentQosDownloadLimit);
                    currentQosInfo.router.percent_up = data.getFloatExtra("qosLimitPercentUp", currentQosUploadLimit);
                }
            }
        }
    }

    /**
     * An inner class that reads and writes the activity's currentQosInfo and uses its progress
     * dialog and switchQos. It is built only from showBandwidthEditor, after onManualSetBand has
     * checked currentQosInfo, and the constructor also needs band to be non-null.
     */
    class OnInputConfirmListener implements DialogInterface.OnClickListener {
        @BindView(R.id.bandwidth_upload_editor)
        EditText uploadEditor;
        @BindView(R.id.bandwidth_download_editor)
        EditText downloadEditor;

        public OnInputConfirmListener(View parent) {
            // Fills uploadEditor and downloadEditor from the dialog's view, so it must come before
            // they are used.
            ButterKnife.bind(this, parent);

            uploadEditor.setText(String.valueOf(currentQosInfo.band.upload));
            // Puts the cursor at the end of the prefilled value.
            uploadEditor.setSelection(uploadEditor.getText().length());
            downloadEditor.setText(String.valueOf(currentQosInfo.band.download));
            downloadEditor.setSelection(downloadEditor.getText().length());
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            try {
                // Both fields are parsed before any check. Text that Float.parseFloat rejects
                // throws NumberFormatException, which is caught below with the invalid-characters
                // toast. Empty text parses as 0, so the empty checks that follow report it
                // instead.
                float uploadSpeed = parseEditorValue(uploadEditor);
                float downloadSpeed = parseEditorValue(downloadEditor);

                if (isEditorEmpty(uploadEditor)) {
                    ToastUtil.showToast(getResources().getString(R.string.client_qos_band_width_upload_tip) + getResources().getString(R.string.client_qos_input_cannot_be_empty));
                    return;
                }

                if (isEditorEmpty(downloadEditor)) {
                    ToastUtil.showToast(getResources().getString(R.string.client_qos_band_width_download_tip) + getResources().getString(R.string.client_qos_input_cannot_be_empty));
                    return;
                }

                // The checks run in this order and stop at the first failure with a single toast:
                // upload empty, download empty, upload not positive, upload too high, download too
                // low, download too high. The numbers 10000, 8 and 2048 are only the quantity and
                // format argument of each message; the tests themselves belong to QosManualSetter.
                if (QosManualSetter.isNonPositive(uploadSpeed)) {
                    ToastUtil.showToast(getResources().getString(R.string.client_qos_band_width_upload_tip) + getResources().getString(R.string.client_qos_input_must_be_positive));
                    return;
                }

                if (QosManualSetter.isAboveSlowThreshold(uploadSpeed)) {
                    ToastUtil.showToast(getResources().getString(R.string.client_qos_band_width_upload_tip)
                            + getResources().getQuantityString(R.plurals.client_qos_input_out_of_bound, 10000, 10000));
                    return;
                }

                if (QosManualSetter.isBelowMinimum(downloadSpeed)) {
                    ToastUtil.showToast(getResources().getString(R.string.client_qos_band_width_download_tip)
                            + getResources().getQuantityString(R.plurals.client_qos_input_must_be_more_than, 8, 8));
                    return;
                }

                if (QosManualSetter.isAboveHighThreshold(downloadSpeed)) {
                    ToastUtil.showToast(getResources().getString(R.string.client_qos_band_width_download_tip)
                            + getResources().getQuantityString(R.plurals.client_qos_input_cannot_be_more_than, 2048, 2048));
                    return;
                }

                // Each failed check returns before this point, so the dialog is dismissed here
                // only when all checks have passed.
                ToastUtil.dismissDialog(dialogInterface);

                applyBandwidth(uploadSpeed, downloadSpeed);
            } catch (NumberFormatException e) {
                ToastUtil.showToastRes(R.string.client_qos_input_chars_invalid);
            }
        }

        private boolean isEditorEmpty(EditText editText) {
            return CollectionUtils.isEmpty(editText.getText().toString());
        }

        private float parseEditorValue(EditText editText) {
            String value = editText.getText().toString();
            return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
        }

        /**
         * Sends the manual band to the router, upload first, and on success updates the cache and
         * the display.
         */
        private void applyBandwidth(final float upload, final float download) {
            progressDialog.showMessage(R.string.common_operating);

            DeviceApi.setBand(upload, download, true, new ApiRequest.Callback2<EmptyDef>() {
                @Override
                public void onSuccess(EmptyDef result) {
                    if (isActivityDestroyed()) {
                        return;
                    }

                    progressDialog.dismiss();
                    // The cache is updated first so that a following switchQos sees a set
                    // bandwidth and does not refuse again.
                    if (currentQosInfo != null && currentQosInfo.band != null) {
                        currentQosInfo.band.download = download;
                        currentQosInfo.band.upload = upload;
                    }
                    // If QoS is off and the label still shows the know-bandwidth prompt (the
                    // download was displayed as 0), this finishes the enable that switchQos
                    // refused. Passing false keeps the editor from reopening. It must run before
                    // showBandwidthAndNotify, which replaces that prompt text.
                    if (currentQosInfo != null && !currentQosInfo.isQosEnabled() && testBandwidth.getText().toString().equals(getResources().getString(R.string.client_qos_know_band_width))) {
                        switchQos(true, false);
                    }
                    showBandwidthAndNotify(download, upload, true);
                }

                @Override
                public void onFailure(RouterError err) {
                    if (isActivityDestroyed()) {
                        return;
                    }

                    progressDialog.dismiss();
                    ToastUtil.showErrorToast(err);
                }
            });
        }
    }

    /**
     * Rounds half up for non-negative values: 2.5 gives 3 and 2.4 gives 2.
     */
    private int roundToInt(float value) {
        int result = (int) value;
        return (value - result) >= 0.5f ? (result + 1) : result;
    }

    /**
     * Maps 0 to 2 to QoS mode strings and 3 to 6 to service strings. Any other value returns 0,
     * which callers show as an empty status.
     */
    private int getModeStringRes(int mode) {
        int modeRes;
        switch (mode) {
            case 1:
                modeRes = R.string.client_qos_mode_priority;
                break;
            case 2:
                modeRes = R.string.client_qos_mode_manual;
                break;
            case 0:
                modeRes = R.string.client_qos_mode_auto;
                break;

            case 3:
                modeRes = R.string.client_qos_service_auto;
                break;
            case 4:
                modeRes = R.string.client_qos_service_game;
                break;
            case 5:
                modeRes = R.string.client_qos_service_webpage;
                break;
            case 6:
                modeRes = R.string.client_qos_service_video;
                break;

            default:
                modeRes = 0;
        }
        return modeRes;
    }
}
