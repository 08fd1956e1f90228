/*
 * Shows and edits per-client settings for one router client: switches to cut internet access,
 * grant storage access, send online notifications and filter the device's Wi-Fi by MAC, plus a
 * parental-control entry, a QoS row, a band-steering row and a rename action. onCreateView binds
 * views, attaches switch listeners and hides rows the router or device cannot use. It then starts
 * loadDeviceData, whose requests share one progress dialog that a counting LoadCallback closes
 * once the counted answers arrive. A switch change may first pass a check method, then calls the
 * router API and flips the switch back if the call fails. The QoS row is rebuilt by setQosItem
 * with a QosViewItem subclass chosen from the router's QoS data, and screens started for a result
 * report back through request codes in onActivityResult.
 */
package com.xiaomi.router.client;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.DeviceBasicsInfo;
import com.xiaomi.router.common.api.model.device.DeviceNickNameInfo;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.NickInfo;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.parentcontrol.ParentControlEntryContainer;
import com.xiaomi.router.module.parentcontrol.ParentControlHelper;
import com.xiaomi.router.module.qos.QosDeviceActivity;
import com.xiaomi.router.module.qos.QosEntryActivity;
import com.xiaomi.router.module.qos.QosHelper;
import com.xiaomi.router.module.qos.QosManualSetter;
import com.xiaomi.router.module.qos.QosPrioritySetter;
import com.xiaomi.router.toolbox.tools.accesscontrol.v2.BlockSettingActivityV3;

/**
 * device, getDevice() and getProgressDialog() are not declared here and are inherited from
 * DeviceFragment; the single progress dialog is shared by every load and save in this class.
 */
public class ClientDetailSettingFragment extends DeviceFragment {
    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreateView,
     * and its unbinder sets them back to null.
     */
    @BindView(R.id.filter_device_wifi)
    TitleDescriptionAndSwitcher filterDeviceWifi;
    @BindView(R.id.forbid_network)
    TitleDescriptionAndSwitcher forbidNetwork;
    @BindView(R.id.storage_authorized)
    TitleDescriptionAndSwitcher storageAuth;
    @BindView(R.id.online_notification)
    TitleDescriptionAndSwitcher notification;
    @BindView(R.id.parent_control_container)
    ParentControlEntryContainer parentControlContainer;
    @BindView(R.id.qos_setting)
    ViewGroup qosSetting;
    @BindView(R.id.rename_device)
    TextView renameDevice;
    @BindView(R.id.bsd_setting)
    TitleDescriptionStatusAndMore bsdSetting;

    /**
     * Filled in the background by loadDeviceNickInfo and updated after a rename; while null, the
     * rename chooser starts from the device name.
     */
    private DeviceNickNameInfo nickInfo;
    // Counters for the initial data loading requests
    private int expectedCount = 0;
    /**
     * Counts how many of the counted initial requests have answered, alongside failureCount; their
     * sum is compared with expectedCount.
     */
    private int successCount = 0;
    private int failureCount = 0;
    /**
     * Latest basics info for the device; the setters update its info so a later refreshWifiFilter
     * shows the last applied state.
     */
    private DeviceBasicsInfo deviceBasicsInfo;

    /**
     * Each switch listener is kept in a field so code that sets a switch state can pass the
     * matching listener to UiHelper.setSwitcherChecked.
     */
    private CompoundButton.OnCheckedChangeListener filterWifiListener;

    private CompoundButton.OnCheckedChangeListener forbidNetworkListener;

    private CompoundButton.OnCheckedChangeListener storageAuthListener;

    private CompoundButton.OnCheckedChangeListener notificationListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.client_device_detail_setting, container, false);
        ButterKnife.bind(this, view);

        setupListeners();

        // The router's reported modes and capabilities decide below which rows appear.
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();

        // With no device, a restricted device or a relay-mode router, both access rows are hidden;
        // otherwise exactly one shows, the parental-control entry for any version other than V0
        // and the plain switch for V0.
        if (device == null || ClientDeviceUtils.isRestrictedDevice(device) || routerInfo.isWorkingInRelayMode()) {
            parentControlContainer.setVisibility(View.GONE);
            forbidNetwork.setVisibility(View.GONE);
        } else {
            boolean isParentControlShow = ParentControlHelper.getParentControlVersion()
                    != ParentControlHelper.Version.V0;
            parentControlContainer.setVisibility(isParentControlShow ? View.VISIBLE : View.GONE);
            forbidNetwork.setVisibility(isParentControlShow ? View.GONE : View.VISIBLE);
        }

        // Storage access needs a known, unrestricted device and a router that supports storage.
        storageAuth.setVisibility((device == null || ClientDeviceUtils.isRestrictedDevice(device)
                || !routerInfo.isSupportStorage()) ? View.GONE
                : View.VISIBLE);
        // Wi-Fi filtering depends only on relay mode; the immediate refresh shows whatever
        // MacFilterManager already holds, before loadDeviceData fetches fresh filter data.
        boolean showFilterWifi = !routerInfo.isWorkingInRelayMode();
        filterDeviceWifi.setVisibility(showFilterWifi ? View.VISIBLE : View.GONE);
        if (showFilterWifi) {
            refreshWifiFilterState();
        }

        // QoS additionally needs the complex-QoS capability, on top of the conditions used for the
        // access rows.
        qosSetting.setVisibility(
                (device == null || ClientDeviceUtils.isRestrictedDevice(device)
                        || routerInfo.isWorkingInRelayMode()
                        || !routerInfo.isSupportComplexQos()) ?
                        View.GONE : View.VISIBLE);

        // Runs last because it reads the visibilities decided above.
        loadDeviceData();

        return view;
    }

    /**
     * Builds one listener per switch and attaches it to that switch's sliding button, plus click
     * handlers for the QoS row and the rename row.
     */
    private void setupListeners() {
        // forbid network
        forbidNetworkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                // When the check refuses, it has already reverted the switch and told the user, so
                // nothing is sent.
                if (!checkForbidNetwork(checked)) {
                    return;
                }
                showLoading(R.string.common_operating);
                setNetworkForbidden(checked);
            }
        };
        // The listener fires on any checked change, including setChecked calls made by code, as in
        // saveDeviceNick.
        forbidNetwork.getSlidingButton().setOnCheckedChangeListener(forbidNetworkListener);

        // storage authority
        storageAuthListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Storage and notification changes need no pre-check and go straight to the
                // router.
                showLoading(R.string.common_operating);
                setStorageAuthorized(checked);
            }
        };
        storageAuth.getSlidingButton().setOnCheckedChangeListener(storageAuthListener);

        // online notification
        notificationListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                showLoading(R.string.common_operating);
                setOnlineNotification(checked);
            }
        };
        notification.getSlidingButton().setOnCheckedChangeListener(notificationListener);

        // wifi filter
        filterWifiListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // checkFilterWifi may return false after showing a dialog that later sends the
                // change itself, so returning here avoids sending it twice.
                if (!checkFilterWifi(checked)) {
                    return;
                }
                showLoading(R.string.common_operating);
                setWifiFilter(checked);
            }
        };
        filterDeviceWifi.getSlidingButton().setOnCheckedChangeListener(filterWifiListener);

        // QoS
        qosSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // qosItem stays null until setQosItem first runs, so early taps do nothing.
                if (qosItem != null) {
                    qosItem.invokeAction();
                }
            }
        });

        // rename
        renameDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rename needs no switch state, so it opens the chooser directly.
                showRenameDialog();
            }
        });
    }

    private void loadDeviceData() {
        // The loading dialog is hidden once every counted request has answered
        successCount = failureCount = 0;
        // Basics info is always counted; parental control and Wi-Fi filter add one each when
        // visible. With both visible, expectedCount is 3, and answers of success, failure, success
        // hide the dialog on the third and show the failure toast.
        expectedCount = 1;
        if (parentControlContainer.getVisibility() == View.VISIBLE) {
            ++expectedCount;
        }
        if (filterDeviceWifi.getVisibility() == View.VISIBLE) {
            ++expectedCount;
        }
        // Shared by every counted request, so the count and the toast decision cover the whole
        // initial load.
        final LoadCallback callback = new LoadCallback() {
            @Override
            public void onResult(boolean succeeded) {
                if (succeeded) {
                    ++successCount;
                } else {
                    ++failureCount;
                }
                // Equality means the dialog closes exactly on the answer that completes the count;
                // a request that never reports keeps it open.
                if (successCount + failureCount == expectedCount) {
                    hideLoading();
                    if (failureCount > 0) {
                        UiHelper.showToastRes(R.string.common_load_failed);
                    }
                }
            }
        };
        // Shown before any request starts, so a fast answer cannot hide the dialog before it
        // appears.
        showLoading(R.string.common_load_data);
        loadBasicsInfo(callback);
        if (parentControlContainer.getVisibility() == View.VISIBLE) {
            // The entry is tied to this fragment and the device MAC before its status is loaded.
            parentControlContainer.bindClient(this, device.mac);
            parentControlContainer.loadStatus(new ParentControlEntryContainer.EntryActionListener() {
                @Override
                public void onSuccess() {
                    callback.onResult(true);
                }

                @Override
                public void onFailure() {
                    callback.onResult(false);
                }
            });
        }
        if (filterDeviceWifi.getVisibility() == View.VISIBLE) {
            loadWifiMacFilter(false, callback);
        }
        // Nick, QoS and band-steering loads never call the counting callback, so they do not hold
        // the dialog open.
        loadDeviceNickInfo();
        if (qosSetting.getVisibility() == View.VISIBLE) {
            // The placeholder wording follows the same qos_service capability that loadQosInfo
            // uses to pick its request.
            showQosText(RouterBridge.getInstance().getRouterInfo().hasCapability("qos_service") ? R.string.client_qos_speed_limit_unknown : R.string.client_qos_speed_mode_unknown);
            loadQosInfo(false);
        }

        // Connection type 4 is the wired case handled in checkFilterWifi and is skipped here; the
        // router needs both band-steering capabilities. loadBsdStatus only ever makes the row
        // visible.
        if (device.connectionType != 4
                && RouterBridge.getInstance().getRouterInfo().hasCapability("band_steering")
                && RouterBridge.getInstance().getRouterInfo().hasCapability("band_steering_whitelist")) {
            loadBsdStatus();
        }
    }

    /**
     * Requests the device's basics info for the current locale and MAC, then updates the three
     * permission switches.
     */
    private void loadBasicsInfo(final LoadCallback callback) {
        DeviceApi.getDeviceBasicsInfo(getResources().getConfiguration().locale.toString(), device.mac,
                new ApiRequest.Callback2<DeviceBasicsInfo>() {
                    @Override
                    public void onSuccess(DeviceBasicsInfo basicsInfo) {

                        // Stored before the readiness check, so the data is kept even if the
                        // fragment has been detached.
                        deviceBasicsInfo = basicsInfo;

                        if (!isFragmentReady()) {
                            return;
                        }

                        // Despite the name, this updates the forbid-network, storage and
                        // notification switches from the basics info.
                        refreshWifiFilter();

                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // A detached fragment skips the callback, leaving the count incomplete;
                        // the dialog cannot be hidden then anyway.
                        if (!isFragmentReady()) {
                            return;
                        }
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    /**
     * Two uses: during the initial load with no dialog of its own and a counting callback, and
     * after the block-settings screen returns with its own dialog, an error toast and no callback.
     */
    private void loadWifiMacFilter(final boolean showLoading, final LoadCallback callback) {
        if (showLoading) {
            showLoading(R.string.common_load_data);
        }
        // The fetched info is not read here; refreshWifiFilterState takes filter state from
        // MacFilterManager.
        MacFilterManager.fetchFilterInfo(new ApiRequest.Callback2<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo wifiMacFilterInfo) {
                if (!isFragmentReady()) {
                    return;
                }
                // Refreshes the row before hiding the dialog, so the updated switch is visible
                // when the dialog closes.
                refreshWifiFilterState();
                if (showLoading) {
                    hideLoading();
                }
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (!isFragmentReady()) {
                    return;
                }
                if (showLoading) {
                    UiHelper.showErrorToast(error);
                    hideLoading();
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Does nothing until basics info with a non-null info part has been loaded.
     */
    private void refreshWifiFilter() {
        if (deviceBasicsInfo == null || deviceBasicsInfo.info == null) {
            return;
        }
        // The forbid switch is the inverse of WAN permission: a device with WAN permitted shows
        // the switch off.
        UiHelper.setSwitcherChecked(forbidNetwork, !deviceBasicsInfo.info.isWanPermitted(),
                forbidNetworkListener);

        UiHelper.setSwitcherChecked(storageAuth, deviceBasicsInfo.info.isLanPermitted(),
                storageAuthListener);

        UiHelper.setSwitcherChecked(notification, deviceBasicsInfo.info.isNotificationEnabled(),
                notificationListener);
    }

    /**
     * Relabels the Wi-Fi filter row for the current filter mode and sets its switch from
     * MacFilterManager.
     */
    private void refreshWifiFilterState() {
        // Whitelist wording is used only when filtering is enabled and in whitelist mode; a
        // disabled filter gets block wording.
        boolean isWhiteList = MacFilterManager.isFilterEnabled() && MacFilterManager.isWhitelistMode();
        String title = getString(isWhiteList ? R.string.client_detail_menu_add_device_wifi_to_white_list : R.string.client_detail_menu_block_device_wifi);
        String description = getString(isWhiteList ? R.string.client_detail_menu_add_device_wifi_to_white_list_description : R.string.client_detail_menu_block_device_wifi_description);
        filterDeviceWifi.setTitleAndDescription(title, description);
        // On only when filtering is enabled and the MAC is reported by isMacBlocked, whatever the
        // mode; a null device or disabled filter gives off.
        final boolean checked = device != null && MacFilterManager.isFilterEnabled() && MacFilterManager.isMacBlocked(device.mac);
        UiHelper.setSwitcherChecked(filterDeviceWifi, checked, filterWifiListener);
    }

    /**
     * Turning the switch off is always allowed; turning it on is refused for the phone running
     * this app.
     */
    private boolean checkForbidNetwork(boolean checked) {
        if (!checked) {
            return true;
        }
        // Application context, so the check does not depend on the fragment still being attached.
        final Context xmRouterApplication = XMRouterApplication.sContext;
        if (!MacFilterManager.isCurrentDevice(xmRouterApplication, device)) {
            return true;
        }
        // Can't forbid network for current device.
        UiHelper.setSwitcherChecked(forbidNetwork, false, forbidNetworkListener);
        // The switch has already been put back to off, and the listener is not asked to send
        // anything.
        UiHelper.showToastRes(R.string.common_invalid_operation);
        return false;
    }

    // Returns true if the switch change can be applied right away
    private boolean checkFilterWifi(final boolean checked) {
        final boolean isWhiteList = MacFilterManager.isFilterEnabled() && MacFilterManager.isWhitelistMode();
        // The change would cut the device off in two cases: switching on in block mode, or
        // switching off in whitelist mode. For example, unchecking in whitelist mode would remove
        // this phone from the whitelist.
        if ((!isWhiteList && checked) || (isWhiteList && !checked)) {
            // The current device must not be cut off
            final Context xmRouterApplication = XMRouterApplication.sContext;
            if (MacFilterManager.isCurrentDevice(xmRouterApplication, device)) {
                UiHelper.setSwitcherChecked(filterDeviceWifi, !checked, filterWifiListener);
                UiHelper.showToastRes(R.string.common_invalid_operation);
                return false;
            }
        }
        // With filtering disabled, every change in either direction goes through this dialog and
        // returns false.
        if (!MacFilterManager.isFilterEnabled()) {
            // Filters are not enabled yet, ask to enable them first
            final Activity activity = getDetailActivity();
            // Built on the detail activity; OK turns the switch off and opens the block settings
            // screen.
            new MLAlertDialog.MLAlertBuilder(activity)
                    .setMessage(R.string.block_ask_block_enable_hitch_hiker_mechanism)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UiHelper.setSwitcherChecked(filterDeviceWifi, false, filterWifiListener);
                            // Request code 1020 matches the branch in onActivityResult that
                            // reloads the MAC filter.
                            BlockSettingActivityV3.startForResult(activity, 0, 1020);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel and back both restore the state from before the user's tap.
                            UiHelper.setSwitcherChecked(filterDeviceWifi, !checked, filterWifiListener);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            UiHelper.setSwitcherChecked(filterDeviceWifi, !checked, filterWifiListener);
                        }
                    })
                    .show();
            return false;
        }
        // From here on filtering is enabled; switching off falls through to true, so it is sent at
        // once.
        if (checked) {
            // A wired device cannot be blocked; in whitelist mode the message says it need not be
            // added.
            if (device.connectionType == 4) {
                // wired LAN can not be blocked
                new MLAlertDialog.MLAlertBuilder(getActivity())
                        .setMessage(isWhiteList ? R.string.block_need_not_add_lan_device_to_white_list : R.string.block_cannot_block_lan_device)
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UiHelper.setSwitcherChecked(filterDeviceWifi, false, filterWifiListener);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                UiHelper.setSwitcherChecked(filterDeviceWifi, false, filterWifiListener);
                            }
                        })
                        .show();
                // The switch is put back to off from the dialog's OK or cancel, so nothing is
                // sent.
                return false;
            }
            // Adding to the whitelist goes ahead at once; blocking needs confirmation first.
            if (!isWhiteList) {
                // Only show a confirm message when adding to black list
                new MLAlertDialog.MLAlertBuilder(getDetailActivity())
                        .setMessage(R.string.block_block_device_confirm)
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirmed change is sent from the dialog, which is why the
                                // method returns false to the listener.
                                showLoading(R.string.common_operating);
                                setWifiFilter(checked);
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UiHelper.setSwitcherChecked(filterDeviceWifi, false, filterWifiListener);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                UiHelper.setSwitcherChecked(filterDeviceWifi, false, filterWifiListener);
                            }
                        })
                        .show();
                // Returning false stops the listener from sending the change a second time.
                return false;
            }
        }
        // Reached for switching off with filtering enabled, and for switching on in whitelist mode
        // for a non-wired device.
        return true;
    }

    /**
     * Sends the WAN ability as DENY or ALLOW and leaves the storage slot as NONE; a failure
     * reverts the switch.
     */
    private void setNetworkForbidden(final boolean checked) {
        DeviceApi.setDeviceAbility(device.mac, checked ? DeviceApi.Ability.DENY : DeviceApi.Ability.ALLOW,
                DeviceApi.Ability.NONE, new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef emptyDef) {
                        // On success the switch already shows the new state, so only the dialog
                        // and cached info need updating.
                        hideLoading();

                        if (deviceBasicsInfo != null && deviceBasicsInfo.info != null) {
                            // Stored as permission, the inverse of the forbidden switch.
                            deviceBasicsInfo.info.setWanPermitted(!checked);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // Reverts the switch, passing its own listener to setSwitcherChecked, then
                        // reports the error.
                        UiHelper.setSwitcherChecked(forbidNetwork, !checked, forbidNetworkListener);

                        hideLoading();
                        UiHelper.showErrorToast(error);
                    }
                });
    }

    /**
     * Mirror of setNetworkForbidden: WAN slot NONE, storage slot ALLOW or DENY, with the same
     * success and failure handling.
     */
    private void setStorageAuthorized(final boolean checked) {
        DeviceApi.setDeviceAbility(device.mac, DeviceApi.Ability.NONE,
                checked ? DeviceApi.Ability.ALLOW : DeviceApi.Ability.DENY,
                new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef emptyDef) {
                        hideLoading();

                        if (deviceBasicsInfo != null && deviceBasicsInfo.info != null) {
                            deviceBasicsInfo.info.setLanPermitted(checked);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        UiHelper.setSwitcherChecked(storageAuth, !checked, storageAuthListener);

                        hideLoading();
                        UiHelper.showErrorToast(error);
                    }
                });
    }

    /**
     * Sends the notification flag directly; success updates cached info and failure reverts the
     * switch.
     */
    private void setOnlineNotification(final boolean checked) {
        DeviceApi.setOnlineNotification(device.mac, checked, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef emptyDef) {
                hideLoading();
                if (deviceBasicsInfo != null && deviceBasicsInfo.info != null) {
                    deviceBasicsInfo.info.setNotificationEnabled(checked);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                UiHelper.setSwitcherChecked(notification, !checked, notificationListener);

                hideLoading();
                UiHelper.showErrorToast(error);
            }
        });
    }

    /**
     * Adds or removes the device in the MAC filter list; success only closes the dialog, since the
     * switch already moved.
     */
    private void setWifiFilter(final boolean checked) {
        // The mode is read again at send time, so a dialog shown earlier still sends to the list
        // currently in force.
        final boolean isWhiteList = MacFilterManager.isFilterEnabled() && MacFilterManager.isWhitelistMode();
        // The first flag is true in block mode and false in whitelist mode.
        DeviceApi.editMacFilterDevice(!isWhiteList, checked, device.mac, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef emptyDef) {
                hideLoading();
            }

            @Override
            public void onFailure(RouterError error) {
                // Any failure restores the previous switch position.
                UiHelper.setSwitcherChecked(filterDeviceWifi, !checked, filterWifiListener);

                hideLoading();
                UiHelper.showErrorToast(error);
            }
        });
    }



    /**
     * Loads the nickname configuration for the current locale, then opens the nickname chooser.
     */
    private void showRenameDialog() {
        final String lang = getResources().getConfiguration().locale.toString();
        // The dialog is only shown when the configuration must be fetched, so a cached answer
        // gives no flicker.
        if (!DeviceApi.isNickConfigurationCached(lang)) {
            showLoading(R.string.common_operating);
        }
        DeviceApi.getNickConfiguration(lang, new ApiRequest.Callback2<NickInfo.DeviceNickConfigurationInfo>() {
            @Override
            public void onSuccess(NickInfo.DeviceNickConfigurationInfo nicknameConfigurationInfo) {
                if (!isFragmentReady()) {
                    return;
                }
                // Called even if no dialog was shown, since the cached case skipped showLoading.
                hideLoading();
                NickCompositor nickCompositor = new NickCompositor();
                // The chooser starts from the saved nickname when one exists, otherwise from the
                // device's display name.
                if (nickInfo != null && !TextUtils.isEmpty(nickInfo.nickname)) {
                    RouterLog.d("device basics info is valid");
                    nickCompositor.showChooserFromDevice(getDetailActivity(), nicknameConfigurationInfo, nickInfo);
                } else {
                    RouterLog.d("No device basics info");
                    nickCompositor.showChooserWithName(getDetailActivity(), nicknameConfigurationInfo, getDevice().name);
                }
                nickCompositor.setCallback(new NickCompositor.CompositeCallback() {
                    @Override
                    public void onConfirm(String owner, String product, String nick) {
                        // Confirming saves the chosen owner, product and nickname; cancelling does
                        // nothing.
                        saveDeviceNick(owner, product, nick);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onFailure(RouterError error) {
                if (!isFragmentReady()) {
                    return;
                }
                hideLoading();
                UiHelper.showErrorToast(error);
            }
        });
    }

    /**
     * An empty nickname is ignored without a request or message.
     */
    private void saveDeviceNick(final String owner, final String product, final String nick) {
        if (TextUtils.isEmpty(nick)) {
            return;
        }
        showLoading(R.string.common_operating);
        DeviceApi.setDeviceNick(device.mac, nick, owner, product, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef emptyDef) {
                hideLoading();
                // The device name changes in memory only after the router accepts the nick.
                device.name = nick;
                if (isFragmentReady()) {
                    // The title is updated only while attached, since getDetailActivity would be
                    // null otherwise.
                    getDetailActivity().deviceName.setText(nick);
                }
                // Created on demand so a later rename starts from the new values even if the nick
                // lookup never answered.
                if (nickInfo == null) {
                    nickInfo = new DeviceNickNameInfo();
                }
                nickInfo.nickname = nick;
                nickInfo.owner = owner;
                nickInfo.product = product;

                Context appContext = XMRouterApplication.sContext;
                // True only for a phone, pad or computer product, case-insensitive, that is not
                // the phone running this app.
                boolean showDialog = !MacFilterManager.isCurrentDevice(appContext, device)
                        && !TextUtils.isEmpty(product)
                        && ("phone".equalsIgnoreCase(product)
                        || "pad".equalsIgnoreCase(product)
                        || "computer".equalsIgnoreCase(product));

                // setChecked fires notificationListener, which shows the dialog and sends
                // setOnlineNotification like a user tap.
                if (showDialog && !notification.getSlidingButton().isChecked()) {
                    notification.getSlidingButton().setChecked(true);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                hideLoading();
                UiHelper.showErrorToast(error);
            }
        });
    }

    /**
     * Used throughout to skip UI work once the fragment is no longer added to an activity.
     */
    private boolean isFragmentReady() {
        return isAdded();
    }

    /**
     * The hosting activity is expected to be ClientDetailActivity; any other host fails the cast.
     */
    private ClientDetailActivity getDetailActivity() {
        return (ClientDetailActivity) getActivity();
    }

    /**
     * Skipped while detached, so callbacks arriving late do not touch the dialog.
     */
    public void showLoading(int msgResId) {
        if (!isFragmentReady()) {
            return;
        }
        getProgressDialog().showMessage(msgResId);
    }

    /**
     * Same guard as showLoading; a late callback while detached leaves the dialog as it is.
     */
    public void hideLoading() {
        if (!isFragmentReady()) {
            return;
        }
        getProgressDialog().dismiss();
    }

    /**
     * Fetches the saved nickname in the background for the rename chooser; it is not counted in
     * the initial load.
     */
    private void loadDeviceNickInfo() {
        DeviceApi.getDeviceNickName(device.mac, new ApiRequest.Callback2<DeviceNickNameInfo>() {
            @Override
            public void onSuccess(DeviceNickNameInfo nickNameInfo) {
                nickInfo = nickNameInfo;
            }

            @Override
            public void onFailure(RouterError error) {
                // A failure is only logged, and the chooser then falls back to the device name.
                RouterLog.error("failed to get device nick info {}", error);
            }
        });

    }

    // BSD

    @OnClick(R.id.bsd_setting)
    void onBSDModeSet() {
        // Requires a positive multband with bit 0x100 set; for example 0x101 passes and 0x001 gets
        // the toast.
        if (device.multband > 0 && (device.multband & 0x100) != 0) {
            // The tag holds the current mode index; loadBsdStatus sets it in the same step that
            // makes this row visible.
            int value = (int) bsdSetting.getTag();
            // Order matches the indices bsdModeName handles: 0, 1, 2.
            String[] items = {getString(R.string.client_bsd_auto), getString(R.string.client_bsd_24G),
                    getString(R.string.client_bsd_5G)};
            new MLAlertDialog.MLAlertBuilder(getDetailActivity())
                    .setSingleChoiceItems(items, value, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen index is sent as the new mode, and the dialog closes
                            // without waiting for the reply.
                            setBsdMode(which);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            UiHelper.showToastRes(R.string.client_not_multi_band);
        }
    }

    /**
     * Maps band-steering modes 0, 1 and 2 to their labels; any other value gives null.
     */
    private String bsdModeName(int mode) {
        if (mode == 0) {
            return getString(R.string.client_bsd_auto);
        } else if (mode == 1) {
            return getString(R.string.client_bsd_24G);
        } else if (mode == 2) {
            return getString(R.string.client_bsd_5G);
        }
        return null;
    }

    /**
     * Loads the device's band-steering status and shows the row only when it is on with a known
     * mode.
     */
    private void loadBsdStatus() {
        RouterApi3.getDevBsd(null, device.mac, new ApiRequest.Callback2<SystemResponseData.BSDStatus>() {
            @Override
            public void onSuccess(SystemResponseData.BSDStatus bsdStatus) {
                if (!isFragmentReady()) {
                    return;
                }
                if (bsdStatus.isOn()) {
                    String modeName = bsdModeName(bsdStatus.mode);
                    // A mode outside 0 to 2 leaves the row hidden and the tag unset.
                    if (!TextUtils.isEmpty(modeName)) {
                        bsdSetting.setVisibility(View.VISIBLE);
                        bsdSetting.setStatus(modeName);
                        bsdSetting.setTag(bsdStatus.mode);
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // Failure is only logged, and the row keeps its visibility.
                RouterLog.error("failed to load bsd status {}", error);
            }
        });
    }

    /**
     * Sends the new mode; on success the row shows the requested mode, not a value read from the
     * reply.
     */
    private void setBsdMode(final int mode) {
        showLoading(R.string.common_operating);
        RouterApi3.setDevBsd(null, device.mac, mode, new ApiRequest.Callback2<SystemResponseData.BSDStatus>() {
            @Override
            public void onSuccess(SystemResponseData.BSDStatus bsdStatus) {
                if (!isFragmentReady()) {
                    return;
                }
                hideLoading();
                // The tag is updated too, so the next chooser preselects this mode.
                bsdSetting.setStatus(bsdModeName(mode));
                bsdSetting.setTag(mode);
            }

            @Override
            public void onFailure(RouterError error) {
                if (!isFragmentReady()) {
                    return;
                }
                hideLoading();
                UiHelper.showErrorToast(error);
            }
        });

    }

    // QoS
    private QosViewItem qosItem;

    /**
     * Routers with the qos_service capability use per-device speed limits; all others use the
     * older mode-based QoS data.
     */
    private void loadQosInfo(boolean showLoading) {
        if (!RouterBridge.getInstance().getRouterInfo().hasCapability("qos_service")) {
            loadQosLegacy(showLoading);
        } else {
            loadQosService(showLoading);
        }
    }

    /**
     * Fetches mode-based QoS for this MAC, normalizes it and picks the row type in bindQosInfo.
     */
    private void loadQosLegacy(final boolean showLoading) {
        if (showLoading) {
            showLoading(R.string.common_load_data);
        }
        DeviceApi.getQosInfoForMac(device.mac, new ApiRequest.Callback2<QosDefinitions.QosInfo>() {
            @Override
            public void onSuccess(QosDefinitions.QosInfo qosInfo) {
                if (!isFragmentReady()) {
                    return;
                }
                if (showLoading) {
                    hideLoading();
                }
                // Normalizing first means bindQosInfo works on the cleaned-up values.
                QosHelper.normalizeQosInfo(qosInfo);
                bindQosInfo(qosInfo);
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (!isFragmentReady()) {
                    return;
                }
                if (showLoading) {
                    hideLoading();
                }
                // On failure the placeholder text shown by loadDeviceData stays in place.
                RouterLog.error("load QOS failed in client detail for {}", routerError);
            }
        });
    }

    /**
     * Fetches per-device QoS limits and band, normalizes them and binds a service or off row.
     */
    private void loadQosService(final boolean showLoading) {
        if (showLoading) {
            showLoading(R.string.common_load_data);
        }
        DeviceApi.getQosDeviceInfo(device.mac, new ApiRequest.Callback2<QosDefinitions.QosDeviceInfo>() {
            @Override
            public void onSuccess(QosDefinitions.QosDeviceInfo deviceInfo) {
                if (!isFragmentReady()) {
                    return;
                }
                if (showLoading) {
                    hideLoading();
                }
                QosHelper.normalizeQosDeviceInfo(deviceInfo);
                bindQosDeviceInfo(deviceInfo);
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (!isFragmentReady()) {
                    return;
                }
                if (showLoading) {
                    hideLoading();
                }
                RouterLog.error("load QOS device info failed in client detail for {}", routerError);
            }
        });
    }

    /**
     * Shows a fixed text in the general layout through a QosTextItem, whose tap does nothing.
     */
    private void showQosText(int resId) {
        setQosItem(R.layout.client_device_detail_qos_item_general, new QosTextItem(), getString(resId));
    }

    // Mode 2 is manual limits, mode 1 is priorities, mode 0 is automatic
    private void bindQosInfo(final QosDefinitions.QosInfo info) {
        // Mode is read before the enabled check, so status must be present even when QoS is off.
        int mode = info.status.mode;
        QosDefinitions.DeviceQosDetails qosDetails = null;
        // Only manual and priority modes need this device's entry, matched by MAC.
        if (info.isQosEnabled() && (mode == 2 || mode == 1)) {
            for (QosDefinitions.DeviceQosDetails details : info.list) {
                if (ClientDevice.isSameMac(device.mac, details.mac)) {
                    qosDetails = details;
                    break;
                }
            }
            // Without a matching entry a default is built: mode 2 gets 0 up and 0 down, and mode 1
            // gets level 2, which QosPriorityItem shows as normal.
            if (qosDetails == null) {
                qosDetails = new QosDefinitions.DeviceQosDetails();
                if (mode == 2) {
                    QosDefinitions.QosItem qosItem = new QosDefinitions.QosItem();
                    qosItem.downmax = qosItem.upmax = 0;
                    qosDetails.qos = qosItem;
                    qosDetails.mac = device.mac;
                } else if (mode == 1) {
                    QosDefinitions.QosItem qosItem = new QosDefinitions.QosItem();
                    qosItem.level = 2;
                    qosDetails.qos = qosItem;
                    qosDetails.mac = device.mac;
                }
            }
        }

        // Defaults give the general layout with no data; only the manual mode switches layout.
        QosViewItem item = null;
        int layoutResId = R.layout.client_device_detail_qos_item_general;
        Object data = null;
        // Off when disabled; with QoS on, mode 2 gives manual, mode 1 priority and mode 0 auto,
        // and anything else falls to the unknown text.
        if (!info.isQosEnabled()) {
            item = new QosOffItem();
        } else {
            if (mode == 2 && qosDetails != null && qosDetails.qos != null) {
                layoutResId = R.layout.client_device_detail_qos_item_manual;
                item = new ManualQosModeQosViewItem();
                data = qosDetails;
            } else if (mode == 1 && qosDetails != null && qosDetails.qos != null) {
                item = new QosPriorityItem();
                data = qosDetails;
            } else if (mode == 0) {
                item = new QosAutoItem();
            }
        }
        // item stays null for a listed entry whose qos is null or for a mode outside 0 to 2.
        if (item != null) {
            setQosItem(layoutResId, item, data);
        } else {
            showQosText(R.string.client_qos_speed_mode_unknown);
        }
    }

    /**
     * A status on of 0 shows the off row; any other value shows the limits row with the manual
     * layout.
     */
    private void bindQosDeviceInfo(final QosDefinitions.QosDeviceInfo deviceInfo) {
        int layoutResId = R.layout.client_device_detail_qos_item_general;
        QosViewItem item;
        Object data = null;
        if (deviceInfo.status.on == 0) {
            item = new QosOffItem();
        } else {
            // The service item reuses the manual layout, whose two band ids both item types bind.
            layoutResId = R.layout.client_device_detail_qos_item_manual;
            item = new QosServiceQosViewItem();
            data = deviceInfo;
        }

        setQosItem(layoutResId, item, data);
    }

    /**
     * Replaces the QoS row content with a new layout and item, then fills it with data.
     */
    private void setQosItem(int layoutResId, QosViewItem item, Object bindData) {
        // Old views are removed first so only one row layout sits in the container.
        qosSetting.removeAllViews();
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated straight into qosSetting, so the item binder below finds the ids there.
        layoutInflater.inflate(layoutResId, qosSetting, true);
        qosItem = item;
        // Must run after inflating and before bindData, or the item's view fields would still be
        // null.
        ButterKnife.bind(qosItem, qosSetting);

        // The item checks the data's type, so passing null or the wrong type leaves its views
        // unchanged.
        qosItem.bindData(bindData);
        qosSetting.invalidate();
    }

    /**
     * Handles results from screens opened by this fragment's rows; every branch is skipped while
     * detached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isFragmentReady()) {
            return;
        }

        // 1018 comes from the QoS-off dialog and reloads QoS with its own loading dialog.
        if (requestCode == 1018) {
            if (qosSetting.getVisibility() == View.VISIBLE) {
                loadQosInfo(true);
            }
        } else if (requestCode == 1035) {
            // 1035 comes from the per-device QoS screen; new limits apply only on OK and only if
            // the current item is still a service item.
            if (resultCode == Activity.RESULT_OK) {
                if (qosSetting.getVisibility() == View.VISIBLE && qosItem != null && qosItem instanceof QosServiceQosViewItem) {
                    // Missing extras fall back to 0.01 for both directions.
                    float downLimitNew = data.getFloatExtra("qosLimitPercent", 0.01F);
                    float upLimitNew = data.getFloatExtra("qosLimitPercentUp", 0.01F);
                    ((QosServiceQosViewItem) qosItem).setLimits(downLimitNew, upLimitNew);
                }
            }
        } else if (requestCode == 1020) {
            // 1020 comes from the block settings screen; the filter is reloaded with its own
            // dialog and no counting callback.
            if (filterDeviceWifi.getVisibility() == View.VISIBLE) {
                loadWifiMacFilter(true, null);
            }
        } else if (requestCode == 1021
                || requestCode == 1022
                || requestCode == 1023) {
            // Codes 1021 to 1023 refresh the parental-control entry.
            if (parentControlContainer.getVisibility() == View.VISIBLE) {
                parentControlContainer.refreshView();
            }
        }
    }

    /**
     * A QoS row type: bindData fills the row's views from data of any type, and a tap on the row
     * goes through invokeAction to onAction.
     */
    abstract class QosViewItem {
        /**
         * Each subclass checks the type itself and ignores data it does not recognize.
         */
        public abstract void bindData(Object data);

        /**
         * The row's click listener calls this, which hands off to the subclass's onAction.
         */
        void invokeAction() {
            onAction();
        }

        protected abstract void onAction();
    }

    /**
     * Base for rows using the general layout's single text view; modeValue is filled by the
     * generated QosViewGeneralItem binder.
     */
    abstract class QosViewGeneralItem extends QosViewItem {
        @BindView(R.id.qos_concrete_mode_value)
        TextView modeValue;
    }

    /**
     * Automatic mode shows a fixed label; a tap only shows an explanation dialog.
     */
    class QosAutoItem extends QosViewGeneralItem {

        @Override
        public void bindData(Object data) {
            modeValue.setText(R.string.client_qos_mode_auto);
        }

        @Override
        protected void onAction() {
            FragmentActivity activity = getActivity();
            new MLAlertDialog.MLAlertBuilder(activity)
                    .setMessage(R.string.client_qos_mode_auto_tip)
                    .setPositiveButton(R.string.common_i_know_button, null)
                    .show();
        }
    }

    /**
     * Placeholder row showing a text; a tap does nothing.
     */
    class QosTextItem extends QosViewGeneralItem {

        @Override
        public void bindData(Object data) {
            // Only a String is shown; other data leaves the previous text.
            if (data != null && data instanceof String) {
                modeValue.setText((String) data);
            }
        }

        @Override
        protected void onAction() {
        }
    }

    /**
     * Manual mode row showing upload and download limits; a tap opens the manual setter.
     */
    class ManualQosModeQosViewItem extends QosViewItem {
        /**
         * Kept so onAction and the setter's callbacks can read and update the same details object.
         */
        private QosDefinitions.DeviceQosDetails qosDetails;
        @BindView(R.id.upload_max_band)
        TextView uploadMaxBand;
        @BindView(R.id.download_max_band)
        TextView downloadMaxBand;


        /**
         * Each direction shows its limit with a unit when limited, otherwise the unlimited text.
         */
        @Override
        public void bindData(Object data) {
            if (data != null && data instanceof QosDefinitions.DeviceQosDetails) {
                qosDetails = (QosDefinitions.DeviceQosDetails) data;
                if (qosDetails.qos.isDownloadMaxLimited()) {
                    setBandText(R.string.client_qos_download_band_x, downloadMaxBand, qosDetails.qos.downmax);
                } else {
                    downloadMaxBand.setText(R.string.client_qos_unlimited_download_band);
                }
                if (qosDetails.qos.isUploadMaxLimited()) {
                    setBandText(R.string.client_qos_upload_band_x, uploadMaxBand, qosDetails.qos.upmax);
                } else {
                    uploadMaxBand.setText(R.string.client_qos_unlimited_upload_band);
                }
            }
        }

        /**
         * Formats a limit with the hint string and appends the k_s unit string.
         */
        private void setBandText(int hint, TextView control, float value) {
            Context application = XMRouterApplication.sContext;
            // String.valueOf keeps the float's decimal form, so 512 is passed to the hint as
            // 512.0.
            String text = String.format("%s%s", application.getString(hint, String.valueOf(value)), application.getString(R.string.k_s));
            control.setText(text);
        }

        /**
         * Does nothing until bindData has stored details.
         */
        @Override
        protected void onAction() {
            if (qosDetails == null) {
                return;
            }
            // A new setter is built on each tap, with listeners that fill its fields and report
            // the result.
            final QosManualSetter qosManualSetter = new QosManualSetter();
            qosManualSetter.setBandEditsListener(new QosManualSetter.OnBandEditsReadyListener() {
                @Override
                public void onBandEditsReady(EditText upBandEdit, EditText downBandEdit) {
                    if (qosDetails == null || qosDetails.qos == null) {
                        return;
                    }
                    float upmax = qosDetails.qos.upmax;
                    // Only limited values are put in the edits, with the cursor placed at the end.
                    if (QosManualSetter.isBandLimited(upmax)) {
                        upBandEdit.setText(String.valueOf(upmax));
                        upBandEdit.setSelection(upBandEdit.getText().length());
                    }
                    float downmax = qosDetails.qos.downmax;
                    if (QosManualSetter.isBandLimited(downmax)) {
                        downBandEdit.setText(String.valueOf(downmax));
                        downBandEdit.setSelection(downBandEdit.getText().length());
                    }
                }
            });

            // Submit shows the shared dialog; success or failure hides it again while the fragment
            // is attached.
            qosManualSetter.setResultListener(new QosManualSetter.SetterResultListener() {
                @Override
                public void onSubmitStarted() {
                    showLoading(R.string.common_operating);
                }

                @Override
                public void onSubmitSucceeded(float upmax, float downmax) {
                    if (!isFragmentReady()) {
                        return;
                    }

                    hideLoading();
                    // The new limits are written into the shared details object and the row is
                    // re-bound from it.
                    qosDetails.qos.upmax = upmax;
                    qosDetails.qos.downmax = downmax;
                    bindData(qosDetails);
                }

                @Override
                public void onSubmitFailed(RouterError routerError) {
                    if (!isFragmentReady()) {
                        return;
                    }
                    hideLoading();
                }
            });

            // The setter gets the same details object, so its values match the row.
            qosManualSetter.show(getActivity(), qosDetails);
        }
    }

    /**
     * Priority mode row showing the level name after a label; a tap opens the priority setter.
     */
    class QosPriorityItem extends QosViewGeneralItem {
        private QosDefinitions.DeviceQosDetails qosDetails;

        @Override
        public void bindData(Object data) {
            if (data != null && data instanceof QosDefinitions.DeviceQosDetails) {
                qosDetails = (QosDefinitions.DeviceQosDetails) data;
                int levelNameResId = R.string.client_detail_qos_level_normal;
                if (qosDetails.qos != null) {
                    // Level 1 is low and 3 is high; any other level, and a null qos, keep the
                    // normal name.
                    switch (qosDetails.qos.level) {
                        case 1:
                            levelNameResId = R.string.client_detail_qos_level_low;
                            break;
                        case 3:
                            levelNameResId = R.string.client_detail_qos_level_high;
                            break;
                    }
                }

                // The trailing space separates the label from the name and is left unstyled.
                String prefix = getString(R.string.client_detail_qos_level) + " ";
                String fullText = prefix + getString(levelNameResId);
                SpannableString spannableString = new SpannableString(fullText);
                int nameColor = getResources().getColor(R.color.common_textcolor_9);
                // Both spans run from the end of the prefix to the end of the text, so only the
                // level name is colored and bold; with a 9-character prefix they start at index 9.
                spannableString.setSpan(new ForegroundColorSpan(nameColor), prefix.length(), fullText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), fullText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                modeValue.setText(spannableString);
            }
        }

        @Override
        protected void onAction() {
            if (qosDetails == null) {
                return;
            }
            final QosPrioritySetter qosPrioritySetter = new QosPrioritySetter();
            qosPrioritySetter.setListener(new QosPrioritySetter.PriorityListener() {
                @Override
                public void onPriorityChanging(int resultCode) {
                }

                // The setter's result code is stored as the new level, then the row is re-bound.
                @Override
                public void onPriorityChanged(int resultCode) {
                    if (!isFragmentReady()) {
                        return;
                    }
                    if (qosDetails == null || qosDetails.qos == null) {
                        return;
                    }
                    qosDetails.qos.level = resultCode;
                    bindData(qosDetails);
                }

                @Override
                public void onPriorityFailed(RouterError routerError) {
                }
            });
            // The setter gets the fragment's shared progress dialog; onPriorityChanging and
            // onPriorityFailed do nothing here.
            qosPrioritySetter.show(getActivity(), qosDetails, getProgressDialog());
        }
    }

    /**
     * Shown when QoS is off; a tap asks to enable it and can open the QoS entry screen.
     */
    class QosOffItem extends QosViewGeneralItem {

        @Override
        public void bindData(Object data) {
            modeValue.setText(R.string.client_qos_speed_mode_off);
        }

        @Override
        protected void onAction() {
            final Activity activity = getActivity();
            new MLAlertDialog.MLAlertBuilder(activity)
                    .setMessage(R.string.client_qos_requires_enable_qos)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, QosEntryActivity.class);
                            // Started from the activity with request code 1018, the code
                            // onActivityResult answers by reloading QoS.
                            activity.startActivityForResult(intent, 1018);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .create()
                    .show();
        }
    }

    /**
     * Per-device limit row for routers with the QoS service, showing limits as speeds derived from
     * band and limit.
     */
    class QosServiceQosViewItem extends QosViewItem {
        private QosDefinitions.QosDeviceInfo deviceInfo;
        @BindView(R.id.upload_max_band)
        TextView uploadMaxBand;
        @BindView(R.id.download_max_band)
        TextView downloadMaxBand;

        /**
         * Each direction with a non-zero limit shows a speed computed from band and percent; a
         * zero limit shows unlimited.
         */
        @Override
        public void bindData(Object data) {
            if (data != null && data instanceof QosDefinitions.QosDeviceInfo) {
                deviceInfo = (QosDefinitions.QosDeviceInfo) data;
                if (QosHelper.isNonZero(deviceInfo.limit.downmax)) {
                    float downPercent = QosHelper.calcLimitPercent(deviceInfo.band.download, deviceInfo.limit.downmax);
                    downloadMaxBand.setText(getString(R.string.client_qos_download_band_x,
                            QosHelper.formatSpeed(deviceInfo.band.download, downPercent)));
                } else {
                    downloadMaxBand.setText(R.string.client_qos_unlimited_download_band);
                }
                if (QosHelper.isNonZero(deviceInfo.limit.upmax)) {
                    float upPercent = QosHelper.calcLimitPercent(deviceInfo.band.upload, deviceInfo.limit.upmax);
                    uploadMaxBand.setText(getString(R.string.client_qos_upload_band_x, QosHelper.formatSpeed(deviceInfo.band.upload, upPercent)));
                } else {
                    uploadMaxBand.setText(R.string.client_qos_unlimited_upload_band);
                }
            }
        }

        /**
         * Takes percentages from the per-device screen, converts them back to speeds in the stored
         * info, and shows them.
         */
        public void setLimits(float downLimit, float upLimit) {
            if (deviceInfo != null) {
                // Converting back keeps the stored limits consistent with the next onAction, which
                // recomputes percentages from them.
                deviceInfo.limit.downmax = QosHelper.calcSpeedFromPercent(deviceInfo.band.download, downLimit);
                deviceInfo.limit.upmax = QosHelper.calcSpeedFromPercent(deviceInfo.band.upload, upLimit);
                // The text is formatted from the returned percentages directly rather than from
                // the recomputed speeds.
                downloadMaxBand.setText(getString(R.string.client_qos_download_band_x,
                        QosHelper.formatSpeed(deviceInfo.band.download, downLimit)));
                uploadMaxBand.setText(getString(R.string.client_qos_upload_band_x,
                        QosHelper.formatSpeed(deviceInfo.band.upload, upLimit)));
            }
        }

        /**
         * Does nothing until bindData has stored device info.
         */
        @Override
        protected void onAction() {
            if (deviceInfo == null) {
                return;
            }
            Activity activity = getActivity();
            Intent intent = new Intent(activity, QosDeviceActivity.class);
            // The extra keys for the percentages are the same ones onActivityResult reads for
            // request code 1035.
            intent.putExtra("qosDeviceMac", device.mac);
            intent.putExtra("qosBand", deviceInfo.band);
            intent.putExtra("qosLimitPercent", QosHelper.calcLimitPercent(deviceInfo.band.download, deviceInfo.limit.downmax));
            intent.putExtra("qosLimitPercentUp", QosHelper.calcLimitPercent(deviceInfo.band.upload, deviceInfo.limit.upmax));
            getActivity().startActivityForResult(intent, 1035);
        }
    }

    /**
     * Lets each counted initial request report one success or failure to loadDeviceData.
     */
    private interface LoadCallback {
        void onResult(boolean callbackOK);
    }
}
