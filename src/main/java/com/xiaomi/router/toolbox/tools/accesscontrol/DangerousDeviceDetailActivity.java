/*
 * Shows the details of a device flagged for cracking a password, and lets the user ignore or trust
 * it, or block it. The device comes either from an intent extra or from a network lookup by MAC,
 * and it is stored in riskDevice. refresh then fills the views and requests crack counts, so every
 * later method depends on riskDevice being set first. The buttons start router requests. A shared
 * progress dialog is shown while each request runs, and each success path closes the screen.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.CountAndFrequencyInfo;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.Collections;
import java.util.HashMap;

public class DangerousDeviceDetailActivity extends BaseActivity {

    @BindView(R.id.block_device_danger_level)
    HorizontalTitleDescriptionView dangerLevel;
    @BindView(R.id.block_device_invade_frequency)
    HorizontalTitleDescriptionView invadeFrequency;
    @BindView(R.id.block_device_last_invade_time)
    HorizontalTitleDescriptionView lastCrackTime;
    @BindView(R.id.block_device_device_type)
    HorizontalTitleDescriptionView deviceType;
    @BindView(R.id.blocked_description)
    TextView blockedDescription;
    @BindView(R.id.device_icon)
    ImageView deviceIcon;
    @BindView(R.id.block_ignore_or_trust)
    TextView ignoreOrTrust;
    @BindView(R.id.times)
    TextView timesView;
    @BindView(R.id.add_to_black_list)
    TextView mAddToBlackTv;

    /**
     * Caches the value from WifiUtil.getMacAddress. It is compared with the device's MAC to tell
     * whether the flagged device is this phone.
     */
    private String routerMac;

    /**
     * Stays null until it is set from the intent or the lookup; bindDeviceViews, loadCrackCounts
     * and the button handlers all dereference it.
     */
    private RiskDevice riskDevice;
    /**
     * One progress dialog is shared by every request; each request shows it and dismisses it in
     * both its success and error callbacks.
     */
    private ProgressDialogHelper loadingDialog = new ProgressDialogHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_dangerous_device_detail_activity);
        ButterKnife.bind(this);
        UiHelper.setTitleRes(this, R.string.block_device_dangerous_device);
        timesView.setTypeface(TypefaceUtils.getDinTypeface(this));

        // A device passed under "blockDeviceInfo" skips the network lookup entirely.
        riskDevice = (RiskDevice) getIntent().getSerializableExtra("blockDeviceInfo");
        if (riskDevice != null) {
            // 已取到设备信息
            refresh();
        } else {
            // 需要从网络获取设备信息
            String locale = getResources().getConfiguration().locale.toString();
            // The "mac" extra is used only when no serialized device was passed.
            String mac = getIntent().getStringExtra("mac");
            loadingDialog.showMessage(R.string.common_load_data);
            // The locale string goes to the lookup together with the MAC; the dialog shown here
            // stays up on success until loadCrackCounts dismisses it.
            DeviceApi.getRiskDevice(locale, mac, new DeviceApi.RiskDeviceCallback() {
                @Override
                public void onDevice(RiskDevice result) {
                    // A device that the router has already blocked automatically is treated the
                    // same as one that was not found: the user sees a toast and the screen closes.
                    if (result == null || RiskDeviceUtil.isAutoBlocked(result)) {
                        // 找不到这个设备，或者已被路由器自动禁网
                        loadingDialog.dismiss();
                        Toast.makeText(DangerousDeviceDetailActivity.this, R.string.client_device_not_found,
                            Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        riskDevice = result;
                        refresh();
                    }
                }
            });
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.app_style_background_color_2);
    }

    @OnClick(R.id.module_return_btn)
    void onBackBtnPressed() {
        finish();
    }

    /**
     * Logs a detail-view analytics event tagged as a dangerous device, then renders the fields and
     * starts the count request.
     */
    private void refresh() {
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("device_type", "dangerous_device");
        AnalyticsUtils.trackEventWithMap(DangerousDeviceDetailActivity.this,"router_client_detail", eventMap);
        bindDeviceViews();
        loadCrackCounts();
    }

    /**
     * Fills the subtitle, icon, texts and button layout from riskDevice; values that are missing
     * fall back to defaults or leave the view unchanged.
     */
    private void bindDeviceViews() {
        UiHelper.setSubtitle(this, ClientDeviceUtils.getRiskDeviceName(riskDevice));

        // The same stranger placeholder is used while loading, for an empty URL and on failure,
        // and images are cached in memory and on disk.
        final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.client_block_stranger_big)
            .showImageForEmptyUri(R.drawable.client_block_stranger_big)
            .showImageOnLoading(R.drawable.client_block_stranger_big)
            .build();
        ImageLoader.getInstance().displayImage(riskDevice.getBigIconUrl(), deviceIcon, DISPLAY_IMAGE_OPTIONS);

        // A device classed as a router password risk gets the management-password text and a
        // "trust" button; all other devices get the Wi-Fi text and an "ignore" button.
        boolean isRouterPasswordRisk = RiskDeviceUtil.isRouterPasswordRisk(riskDevice);
        blockedDescription.setText(isRouterPasswordRisk ?
            R.string.block_device_crack_router_management_password : R.string.block_device_crack_wifi_password);
        ignoreOrTrust.setText(isRouterPasswordRisk ?
            R.string.client_block_device_trust : R.string.common_ignore);

        // The MAC is looked up only on the first bind and reused after that.
        if (TextUtils.isEmpty(routerMac)) {
            routerMac = WifiUtil.getMacAddress(this);
        }

        // The block button is hidden only when this phone's MAC is known and matches the device's
        // MAC ignoring case, so "AA:BB" and "aa:bb" count as the same device. The ignore button's
        // background then switches from the left-half style to the single-button style.
        if (TextUtils.isEmpty(routerMac) || !routerMac.equalsIgnoreCase(riskDevice.mac)) {
            // 设备不是本机
            mAddToBlackTv.setVisibility(View.VISIBLE);
            ignoreOrTrust.setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_left_v6);
        } else {
            // 设备是本机
            mAddToBlackTv.setVisibility(View.GONE);
            ignoreOrTrust.setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_single_v6);
        }

        // An unknown or null risk level has no entry in the map, so the description is left
        // unchanged.
        Integer dangerLevelId = RiskDeviceUtil.RISK_LEVEL_RES.get(riskDevice.riskLevel);
        if (dangerLevelId != null) {
            dangerLevel.setDescription(getString(dangerLevelId));
        }

        // getQuantityString chooses the plural form from the count and also formats the count into
        // the text, so 1 and 5 can use different wording.
        int invadeFrequencyNum = riskDevice.count;
        invadeFrequency.setDescription(getResources().getQuantityString(
            R.plurals.block_device_invade_frequency_x, invadeFrequencyNum, invadeFrequencyNum));

        // Formats the time elapsed from the device's last crack time up to the current time.
        String elapsedTimeText = TimeFormatter.formatElapsed(System.currentTimeMillis(), riskDevice.timeMillis, null);
        lastCrackTime.setDescription(elapsedTimeText);

        String deviceTypeText = CollectionUtils.isEmpty(riskDevice.company) ?
            getString(R.string.block_device_default_device_type) : riskDevice.company;
        deviceType.setDescription(deviceTypeText);
    }

    /**
     * Requests counts for a one-element MAC list; the result is a map keyed by that MAC.
     */
    private void loadCrackCounts() {
        loadingDialog.showMessage(R.string.common_load_data);
        DeviceApi.getBlockFrequencyAndCount(Collections.singletonList(riskDevice.mac),
            new ApiRequest.Callback2<CountAndFrequencyInfo>() {
                @Override
                public void deliverResponse(CountAndFrequencyInfo result) {
                    loadingDialog.dismiss();
                    CountAndFrequencyInfo.BothPasswordsCountAndFreqInfo info = result.get(riskDevice.mac);
                    // When there is no entry for this MAC, the count view keeps whatever text the
                    // layout gave it.
                    if (info == null) {
                        // 获取不到次数时，不显示次数
                        return;
                    }
                    // The login count is shown for a router password risk, and the Wi-Fi count
                    // otherwise; if the matching part is null, nothing changes.
                    boolean isRouterPasswordRisk = RiskDeviceUtil.isRouterPasswordRisk(riskDevice);
                    if (isRouterPasswordRisk && info.login != null) {
                        timesView.setText(String.valueOf(info.login.count));
                    } else if (!isRouterPasswordRisk && info.wifi != null) {
                        timesView.setText(String.valueOf(info.wifi.count));
                    }
                }

                @Override
                public void deliverError(RouterError error) {
                    // A failed count request only shows a toast, and the rest of the details stay
                    // on screen.
                    loadingDialog.dismiss();
                    Toast.makeText(DangerousDeviceDetailActivity.this, R.string.common_failed,
                        Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * The action depends on the risk type: a router password risk is trusted, while a Wi-Fi-only
     * risk is ignored. The screen closes only when the request succeeds.
     */
    @OnClick(R.id.block_ignore_or_trust)
    void onIgnoreOrTrust() {
        loadingDialog.showMessage(R.string.common_operating);
        if (RiskDeviceUtil.isRouterPasswordRisk(riskDevice)) {
            // 破解路由器密码设备，视为被信任
            DeviceApi.ignoreRiskDevice(riskDevice.mac, true, null);
            DeviceApi.ignoreBlockRecordsByLogin(riskDevice.mac, new ApiRequest.Callback2<EmptyDef>() {
                @Override
                public void deliverResponse(EmptyDef result) {
                    loadingDialog.dismiss();
                    Toast.makeText(DangerousDeviceDetailActivity.this, R.string.client_block_device_trusted_tip,
                        Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void deliverError(RouterError error) {
                    loadingDialog.dismiss();
                    Toast.makeText(DangerousDeviceDetailActivity.this, R.string.common_failed,
                        Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // 仅破解wifi密码的设备，视为被忽略
            DeviceApi.ignoreRiskDevice(riskDevice.mac, true, new ApiRequest.Callback2<EmptyDef>() {
                @Override
                public void deliverResponse(EmptyDef result) {
                    loadingDialog.dismiss();
                    Toast.makeText(DangerousDeviceDetailActivity.this, R.string.client_block_device_ignore_tip,
                        Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void deliverError(RouterError error) {
                    loadingDialog.dismiss();
                    Toast.makeText(DangerousDeviceDetailActivity.this, R.string.common_failed,
                        Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.add_to_black_list)
    void onAddToBlackList() {
        showBlockConfirmDialog();
    }

    /**
     * Asks for confirmation before blocking. Cancel only closes the dialog, and OK runs
     * blockDevice.
     */
    private void showBlockConfirmDialog() {
        // 屏蔽确认对话框
        View contentView = View.inflate(this, R.layout.common_two_lines_centered_texts_view, null);
        ((TextView) contentView.findViewById(R.id.line1)).setText(R.string.block_device_block_device_tip1);
        ((TextView) contentView.findViewById(R.id.line2)).setText(R.string.block_device_block_device_tip2_single);

        new MLAlertDialog.MLAlertBuilder(this)
            .setMessageRes(R.string.block_device_block_device_title)
            .setView(contentView)
            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    blockDevice();
                }
            })
            .setNegativeButton(R.string.common_cancel, null)
            .show();
    }

    /**
     * Starts an ignoreRiskDevice call with false and no callback, then adds the MAC to the
     * router's block filter. Only the block-filter call decides the toast and whether the screen
     * closes.
     */
    private void blockDevice() {
        loadingDialog.showMessage(R.string.common_operating);

        DeviceApi.ignoreRiskDevice(riskDevice.mac, false, null);

        MacFilterManager.setBlockedMac(riskDevice.mac, false, new ApiRequest.Callback<EmptyDef>() {
            @Override
            public void deliverResponse(EmptyDef result) {
                loadingDialog.dismiss();
                Toast.makeText(DangerousDeviceDetailActivity.this, R.string.client_block_device_block_tip,
                    Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void deliverError(RouterError error) {
                loadingDialog.dismiss();
                // Block errors are shown through UiHelper's error toast, not the generic failure
                // text, and the screen stays open.
                UiHelper.showErrorToast(error);
            }
        });
    }
}
