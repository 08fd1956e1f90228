/*
 * Shows the details of one device the router blocked automatically as a risk, and lets the user
 * unblock it or open a report screen for it. onCreate binds views, then takes the device from the
 * serializable "blockDeviceInfo" extra. Without it, the device is fetched by the "mac" extra and
 * the screen closes if none is found or it is not auto-blocked. Once riskDevice is set,
 * onDeviceLoaded logs an event, fills the rows and requests the attempt count into
 * countAndFrequencyInfo, which onExposeDevice also reads. Unblocking goes through a confirm
 * dialog, then a router request that finishes the screen on success.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.Collections;
import java.util.HashMap;

public class BlockedDeviceDetailActivity extends BaseActivity {

    /**
     * Shown for the device fetch, the count request and the unblock request.
     */
    private ProgressDialogHelper loadingIndicator = new ProgressDialogHelper(this);

    @BindView(R.id.block_device_block_type)
    HorizontalTitleDescriptionView blockType;
    @BindView(R.id.block_device_block_reason)
    HorizontalTitleDescriptionView blockReason;
    @BindView(R.id.block_device_last_block_time)
    HorizontalTitleDescriptionView blockTime;
    @BindView(R.id.block_device_device_type)
    HorizontalTitleDescriptionView deviceType;
    @BindView(R.id.blocked_description)
    TextView blockedDescription;

    @BindView(R.id.device_icon)
    ImageView deviceIcon;

    @BindView(R.id.block_device_expose_invade_device)
    View exposeInvafeDeviceBtn;

    @BindView(R.id.times)
    TextView timesView;

    @BindView(R.id.block_device_unblock_device)
    BottomButtonV6 mUnblockDeviceBtn;

    private RiskDevice riskDevice;
    /**
     * Per-MAC attempt counts; stays null until loadTimesCount succeeds, and getTimesForMac then
     * reports 0.
     */
    private CountAndFrequencyInfo countAndFrequencyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_blocked_device_detail_activity);
        ButterKnife.bind(this);
        ToastUtil.setTitleRes(this, R.string.block_device_dangerous_device);
        timesView.setTypeface(TypefaceUtils.getDinCondensedMediumTypeface(this));

        // 非中国地区不展示曝光按钮
        String countryCode = RouterBridge.getInstance().getRouterInfo().countryCode;
        // Any country code other than "CN", null included, hides the expose button; the unblock
        // button then takes the single-button background as the only button left.
        if (!"CN".equals(countryCode)) {
            exposeInvafeDeviceBtn.setVisibility(View.GONE);
            mUnblockDeviceBtn.setBackgroundResource(R.drawable.ml_alertdialog_bottom_button_single_v6);
        } else {
            exposeInvafeDeviceBtn.setVisibility(View.VISIBLE);
        }

        // An extra passed by the caller avoids the network fetch; the else branch needs the "mac"
        // extra instead.
        Object obj = getIntent().getSerializableExtra("blockDeviceInfo");
        if (obj != null) {
            riskDevice = (RiskDevice) obj;
            onDeviceLoaded();
        } else {
            // The locale string, for example en_US, is passed as the language argument.
            String language = getResources().getConfiguration().locale.toString();
            final String mac = getIntent().getStringExtra("mac");
            loadingIndicator.showMessage(R.string.common_load_data);
            DeviceApi.getRiskDevice(language, mac, new DeviceApi.RiskDeviceCallback() {
                @Override
                public void onDevice(RiskDevice riskDevice) {
                    // A device that is missing or not auto-blocked gets no detail here, so the
                    // screen shows a toast and closes.
                    if (riskDevice == null || !RiskDeviceUtil.isAutoBlocked(riskDevice)) {
                        loadingIndicator.dismiss();
                        Toast.makeText(BlockedDeviceDetailActivity.this, R.string.client_device_not_found, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        BlockedDeviceDetailActivity.this.riskDevice = riskDevice;
                        // The indicator is left up here; loadTimesCount shows it again and
                        // dismisses it when the count request ends.
                        onDeviceLoaded();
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

    private void onDeviceLoaded() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("device_type", "auto_blocked_device");
        AnalyticsUtils.trackEventWithMap(this, "router_client_detail", eventMap);

        fillDeviceInfo();
        loadTimesCount();
    }

    private void fillDeviceInfo() {
        ToastUtil.setSubtitle(this, ClientDeviceUtils.getRiskDeviceName(riskDevice));
        DisplayImageOptions opt = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.client_block_invader_big)
                .showImageForEmptyUri(R.drawable.client_block_invader_big)
                .showImageOnLoading(R.drawable.client_block_invader_big)
                .build();

        ImageLoader.getInstance().displayImage(riskDevice.getBigIconUrl(), deviceIcon, opt);
        blockedDescription.setText(R.string.block_device_dangerous_device_blocked);
        // Unknown event ids have no string, and the type row then keeps whatever the layout shows.
        Integer blockTypeRes = RiskDeviceUtil.BLOCK_TYPE_RES.get(riskDevice.eventID);
        if (blockTypeRes != null) {
            blockType.setDescription(getString(blockTypeRes));
        }

        boolean crackMgmtPwd = RiskDeviceUtil.isRouterPasswordRisk(riskDevice);
        int count = riskDevice.count;
        int quantityId = crackMgmtPwd ? R.plurals.block_device_crack_router_management_password_frequency_x : R.plurals.block_device_crack_wifi_password_frequency_x;
        // count is passed twice: first to pick the plural form, then as the format argument, e.g.
        // 3 gives the plural text with 3 inserted.
        String frequency = getResources().getQuantityString(quantityId, count, count);
        blockReason.setDescription(frequency);

        // Measured from the current clock, so the text is fixed at load time and does not update
        // while the screen stays open.
        String time = TimeFormatter.formatElapsed(System.currentTimeMillis(), riskDevice.timeMillis, null);
        blockTime.setDescription(time);

        // An empty vendor falls back to a generic device-type string.
        String company = CollectionUtils.isEmpty(riskDevice.company)
                ? getString(R.string.block_device_default_device_type)
                : riskDevice.company;
        deviceType.setDescription(company);
    }

    private void loadTimesCount() {
        loadingIndicator.showMessage(R.string.common_load_data);
        // Asks for counts of a single MAC; the result is kept whole and looked up again by
        // getTimesForMac.
        DeviceApi.getCountAndFrequency(Collections.singletonList(riskDevice.mac), new ApiRequest.Callback2<CountAndFrequencyInfo>() {
            @Override
            public void onSuccess(CountAndFrequencyInfo info) {
                loadingIndicator.dismiss();
                countAndFrequencyInfo = info;
                timesView.setText(String.valueOf(getTimesForMac(riskDevice.mac)));
            }

            @Override
            public void onFailure(RouterError error) {
                loadingIndicator.dismiss();
                Toast.makeText(BlockedDeviceDetailActivity.this, R.string.common_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private int getTimesForMac(String mac) {
        // No loaded counts or no MAC yields 0 rather than an error, so the count text and the
        // report data get a number.
        if (countAndFrequencyInfo == null || TextUtils.isEmpty(mac)) {
            return 0;
        }

        CountAndFrequencyInfo.BothPasswordsCountAndFreqInfo info = countAndFrequencyInfo.get(mac);
        if (info == null) {
            return 0;
        } else {
            return getTimesForInfo(info);
        }

    }

    /**
     * Picks the router-login count for a management-password risk and the Wi-Fi count otherwise; a
     * missing sub-record or a negative count gives 0, e.g. Wi-Fi risk with wifi null gives 0,
     * login risk with login.count -1 gives 0.
     */
    private int getTimesForInfo(CountAndFrequencyInfo.BothPasswordsCountAndFreqInfo info) {
        if (info == null) {
            return 0;
        }

        boolean crackMgmtPwd = RiskDeviceUtil.isRouterPasswordRisk(riskDevice);
        int ret = (crackMgmtPwd && info.login != null)
                ? info.login.count
                : (!crackMgmtPwd && info.wifi != null)
                ? info.wifi.count
                : 0;
        return ret >= 0 ? ret : 0;
    }

    @OnClick(R.id.block_device_unblock_device)
    void onRemoveFromBlackList() {
        showUnblockConfirm();
    }

    /**
     * Builds two centered tip lines into the dialog; only OK leads to unblockDevice, Cancel just
     * closes.
     */
    private void showUnblockConfirm() {
        View contentView = View.inflate(this, R.layout.common_two_lines_centered_texts_view, null);
        TextView line1 = (TextView) contentView.findViewById(R.id.line1);
        line1.setText(R.string.block_device_unblock_device_tip1);
        TextView line2 = (TextView) contentView.findViewById(R.id.line2);
        line2.setText(R.string.block_device_unblock_device_tip2_single);
        new MLAlertDialog.MLAlertBuilder(this)
                .setView(contentView)
                .setMessageRes(R.string.block_device_unblock_device)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unblockDevice();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private void unblockDevice() {
        loadingIndicator.showMessage(R.string.block_unblock_wifi_access);
        // The ignore request is sent with no callback, so its outcome is not awaited and does not
        // gate the access change below.
        DeviceApi.ignoreRiskDevice(riskDevice.mac, true, null);
        // Re-allows the MAC; only this request's result decides whether the screen closes or shows
        // an error.
        MacFilterManager.setMacAccess(riskDevice.mac, true, new ApiRequest.Callback<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                loadingIndicator.dismiss();
                Toast.makeText(BlockedDeviceDetailActivity.this, R.string.block_unblock_device_succeeded, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(RouterError error) {
                loadingIndicator.dismiss();
                ToastUtil.showErrorToast(error);
            }
        });
    }

    @OnClick(R.id.block_device_expose_invade_device)
    void onExposeDevice() {
        // Builds the report payload from riskDevice and the loaded count; crackNum is 0 if the
        // count has not arrived.
        ExposeInvadeDeviceActivity.InvadeDeviceData data = new ExposeInvadeDeviceActivity.InvadeDeviceData();
        data.mac = riskDevice.mac;
        data.crackNum = getTimesForMac(riskDevice.mac);
        // Here an empty vendor falls back to a different string than in fillDeviceInfo.
        data.deviceType = TextUtils.isEmpty(riskDevice.company) ? getString(R.string.block_device_device_type_maybe) : riskDevice.company;
        // findType is 0 for an auto-blocked device with an event id and 1 otherwise; pwdType is 0
        // for a management-password risk and 1 otherwise.
        data.findType = CollectionUtils.isNotEmpty(riskDevice.eventID) && RiskDeviceUtil.isAutoBlocked(riskDevice) ? 0 : 1;
        data.pwdType = !RiskDeviceUtil.isRouterPasswordRisk(riskDevice) ? 1 : 0;

        Intent intent = new Intent(this, ExposeInvadeDeviceActivity.class);
        intent.putExtra("invade_device_data", data);
        startActivity(intent);
    }
}
