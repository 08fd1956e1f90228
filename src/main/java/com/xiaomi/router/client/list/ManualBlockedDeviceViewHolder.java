/*
 * Renders one risky device as a row with its icon, name, event text and two action buttons. The
 * first button ignores or trusts the device, depending on its risk type. The second asks for
 * confirmation and then blocks the device. Each action sends its API requests without waiting for
 * a result, removes the row through the listener and shows a toast. Binding hides the block button
 * when the device's MAC matches this phone's own address.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.CountAndFrequencyInfo;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.toolbox.tools.accesscontrol.RiskDeviceUtil;

import java.util.Collections;

public class ManualBlockedDeviceViewHolder extends AbsViewHolder {
    @BindView(R.id.client_name)
    TextView mName;
    @BindView(R.id.event)
    TextView mEvent;
    @BindView(R.id.client_icon)
    ImageView mIcon;
    @BindView(R.id.ignore_or_trust)
    TextView mIgnoreOrTrust;
    @BindView(R.id.add_to_black_list)
    TextView mAddToBlackTv;

    /**
     * Cached per holder after the first successful lookup. If the lookup returns empty, it is
     * retried on the next bind.
     */
    private String localMac;

    public ManualBlockedDeviceViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bindItem(DataItem item, boolean isEditMode) {
        super.bindItem(item, isEditMode);

        RiskDevice blockDevice = (RiskDevice) item.getData();
        // Null data returns early and leaves whatever the views showed from an earlier bind.
        if (blockDevice == null) {
            return;
        }

        ImageLoader.getInstance().displayImage(blockDevice.getIconUrl(), mIcon, getDisplayOptions(R.drawable.client_block_stranger));
        mName.setText(ClientDeviceUtils.getRiskDeviceName(blockDevice));
        mEvent.setText(ClientDeviceUtils.getRiskEventText(blockDevice));

        // Same isRouterPasswordRisk test as onIgnoreOrTrust, so the label always matches the action.
        mIgnoreOrTrust.setText(RiskDeviceUtil.isRouterPasswordRisk(blockDevice) ? R.string.client_block_device_trust : R.string.common_ignore);

        if (TextUtils.isEmpty(localMac)) {
            localMac = WifiUtil.getMacAddress(context);
        }
        //是当前连接设备，隐藏加入黑名单，只用信任/忽略的单按钮

        if (!TextUtils.isEmpty(localMac) && localMac.equalsIgnoreCase(blockDevice.mac)) {
            // The lone remaining button switches to the full round background; the left-half
            // background is used only when the block button sits beside it.
            mAddToBlackTv.setVisibility(View.GONE);
            mIgnoreOrTrust.setBackgroundResource(R.drawable.common_circle_button);
        } else {
            mAddToBlackTv.setVisibility(View.VISIBLE);
            mIgnoreOrTrust.setBackgroundResource(R.drawable.common_circle_left_button);
        }

    }

    private void loadAttemptCounts(final RiskDevice device) {
        DeviceApi.loadCrackCounts(Collections.singletonList(device.mac), new ApiRequest.Callback2<CountAndFrequencyInfo>() {
            @Override
            public void onSuccess(CountAndFrequencyInfo countAndFrequencyInfo) {
                CountAndFrequencyInfo.BothPasswordsCountAndFreqInfo elem = countAndFrequencyInfo.get(device.mac);
                if (elem == null) {
                    return;
                }

                int eventFormatId = RiskDeviceUtil.isRouterPasswordRisk(device) ? R.string.client_block_device_crack_router : R.string.client_block_device_try_to_connect_to_router;
                CountAndFrequencyInfo.CountAndFreqElem crackCount = RiskDeviceUtil.isRouterPasswordRisk(device) ? elem.login : elem.wifi;
                String eventText = context.getString(eventFormatId) + " " + crackCount.count + context.getString(R.string.block_device_times_unit);
                mEvent.setText(eventText);
            }

            @Override
            public void onFailure(RouterError error) {
            }
        });

    }

    @OnClick(R.id.ignore_or_trust)
    void onIgnoreOrTrust() {
        final RiskDevice device = (RiskDevice) item.getData();
        if (device == null) {
            return;
        }

        if (RiskDeviceUtil.isRouterPasswordRisk(device)) {
            trustDevice(item, device);
        } else {
            ignoreDevice(item, device);
        }
    }

    /**
     * The ignore request is sent with no callback. The row is removed and the toast shown at once,
     * whatever the server answers.
     */
    private void ignoreDevice(final DataItem item, RiskDevice device) {
        DeviceApi.setRiskIgnored(device.mac, true, null);

        if (listener != null) {
            listener.onDeleted(item);
        }

        UiHelper.showToastRes(R.string.client_block_device_ignore_tip);
    }

    /**
     * Trusting sends both the ignore request and the trust request, neither with a callback, and
     * then removes the row.
     */
    private void trustDevice(final DataItem item, RiskDevice device) {
        DeviceApi.setRiskIgnored(device.mac, true, null);
        DeviceApi.setRiskTrusted(device.mac, (ApiRequest.Callback2) null);

        if (listener != null) {
            listener.onDeleted(item);
        }

        UiHelper.showToastRes(R.string.client_block_device_trusted_tip);
    }

    @OnClick(R.id.add_to_black_list)
    void onAddToBlackList() {
        final RiskDevice device = (RiskDevice) item.getData();
        if (device == null) {
            return;
        }
        // Captured when the dialog opens, so that confirming acts on this item even if the
        // recycled holder is rebound while the dialog is shown.
        final DataItem confirmedItem = item;

        View dialogContent = View.inflate(context, R.layout.common_two_lines_centered_texts_view, null);
        ((TextView) dialogContent.findViewById(R.id.line1)).setText(R.string.block_device_block_device_tip1);
        ((TextView) dialogContent.findViewById(R.id.line2)).setText(R.string.block_device_block_device_tip2_single);

        new MLAlertDialog.MLAlertBuilder(context).setMessageRes(R.string.block_device_block_device_title)
                .setView(dialogContent)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        blockDevice(confirmedItem, device);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * Clears the ignored flag and sends the MAC-filter request, both without callbacks, then
     * removes the row.
     */
    private void blockDevice(final DataItem item, RiskDevice device) {
        DeviceApi.setRiskIgnored(device.mac, false, null);
        MacFilterManager.setBlockedMac(device.mac, false, null);

        if (listener != null) {
            listener.onDeleted(item);
        }

        UiHelper.showToastRes(R.string.client_block_device_block_tip);
    }
}
