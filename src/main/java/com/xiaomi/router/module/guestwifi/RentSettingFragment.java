/*
 * Runs the guest WiFi rent settings screen. It shows whether a WeChat account and an `mNorlaTix`
 * account are bound and lets the user unbind WeChat. It has a guest speed limit switch with upload
 * and download percentage sliders, and it lists the charge modes. `bindData` reads whether the
 * router supports complex QoS and fills the account views. `setupViews` loads `qosInfo`, which
 * sets the switch state and chooses which sliders to show. Changes to the switch, the sliders and
 * the charge mode are each sent to the router as they happen. The UI is reverted or a toast is
 * shown when a request fails.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.BooleanInts;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.LimitSpeedView2;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.qos.QosEntryActivity;
import com.xiaomi.router.module.qos.QosHelper;

/**
 * Also acts as the speed change listener for all three `LimitSpeedView2` sliders through
 * `onSpeedChanged`.
 */
public class RentSettingFragment extends SnsSettingFragment implements LimitSpeedView2.OnSpeedChangeListener {
    @BindView(R.id.rent_setting_charge_header)
    TextView mChargeHeader;

    @BindView(R.id.rent_setting_charge_list)
    ListView mChargeList;

    @BindView(R.id.rent_limit_switcher)
    TitleDescriptionAndSwitcher mSpeedLimitTds;

    @BindView(R.id.guest_wifi_setting_account_mi_bind_tv)
    TextView mNorlaTixBindTv;

    @BindView(R.id.guest_wifi_setting_account_mi_name_tv)
    TextView mNorlaTixNameTv;

    @BindView(R.id.guest_wifi_setting_account_wechat_bind_tv)
    TextView mWechatBindTv;

    @BindView(R.id.guest_wifi_setting_account_wechat_name_tv)
    TextView mWechatNameTv;

    /**
     * Stays null until the charge mode request succeeds and the callback in
     * `RentSettingFragment$2` creates it.
     */
    ChargeModeAdapter adapter;
    /**
     * Holds the selected `type` and `modeList`. The adapter, the row click handler and
     * `changeChargeMode` all read or change this same object.
     */
    CoreResponseData.GuestWiFiChargeMode chargeMode;

    @BindView(R.id.rent_qos_layout)
    View mQosLayout;
    @BindView(R.id.rent_qos_device_container)
    View mQosSettingLayout;
    @BindView(R.id.rent_qos_device_upload)
    LimitSpeedView2 mQosUploadView;
    @BindView(R.id.rent_qos_device_download)
    LimitSpeedView2 mQosDownloadView;
    @BindView(R.id.rent_qos_device_up_and_down)
    LimitSpeedView2 mQosUpAndDownView;

    /**
     * Is passed to every `UiHelper.setSwitcherChecked` call on the speed limit switch, so all
     * switch changes go through `updateAccountView`.
     */
    private CompoundButton.OnCheckedChangeListener speedLimitListener;
    /**
     * Stays null until `setupViews` succeeds. `updateAccountView` checks for null, but
     * `setQosEnabled` and `onSpeedChanged` dereference it directly.
     */
    private QosDefinitions.QosInfo qosInfo;
    /**
     * Is read once in `bindData`. It decides whether the QoS layout and its sliders are used at
     * all.
     */
    private boolean complexQosSupported;
    private LimitSpeedView2.OnSpeedChangeListener speedChangeListener;
    /**
     * Is set when the user leaves for the QoS entry screen, so that `onResume` reloads the QoS
     * data when they come back.
     */
    private boolean pendingQosReload = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guest_wifi_rent_setting_fragment, container, false);
        // The unbinder is stored in `binder`. Callbacks check `binder != null` to learn whether
        // the view fields are still usable.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void bindData() {
        // The parent's data binding runs first. The QoS and account setup below is added after it.
        super.bindData();
        complexQosSupported = RouterBridge.getInstance().getRouterInfo().isSupportComplexQos();
        // Without complex QoS support the whole QoS section stays hidden, and `setupViews` skips
        // filling the sliders.
        mQosLayout.setVisibility(complexQosSupported ? View.VISIBLE : View.GONE);
        loadBoundStatus();
        speedLimitListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateAccountView(isChecked);
            }
        };
        // The switch starts unchecked. `setupViews` later sets it to the router's real QoS state.
        UiHelper.setSwitcherChecked(mSpeedLimitTds, false, speedLimitListener);
    }

    /**
     * The listener it returns ignores every check change.
     */
    protected CompoundButton.OnCheckedChangeListener clearWhiteList() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        };
    }

    @Override
    protected void finishWithResult(CoreResponseData.GuestWiFiInfo guestWiFiInfo) {
        org.greenrobot.eventbus.EventBus.getDefault().post(guestWiFiInfo);
    }

    /**
     * Fills the account rows from the guest WiFi data cached in `GuestWiFiManager`. Nothing
     * changes when that data is null.
     */
    private void loadBoundStatus() {
        CoreResponseData.GuestWiFiIncomingData data = GuestWiFiManager.getInstance().getIncomingData();
        if (data != null) {
            // WeChat counts as bound only when the account exists and `containBasicAccount()` is
            // true. A bound account shows its name and the unbind text, and an unbound one gets an
            // empty name and the not-bound text in a faded colour.
            if (data.getWXAccount() != null && data.getWXAccount().containBasicAccount()) {
                mWechatNameTv.setText(data.getWXAccount().name);
                RouterLog.debug(data.getWXAccount().name);
                mWechatNameTv.setVisibility(View.VISIBLE);

                mWechatBindTv.setText(getString(R.string.guest_wifi_setting_account_unbind));
                mWechatBindTv.setTextColor(getResources().getColor(R.color.common_textcolor_5));
            } else {
                mWechatNameTv.setText("");
                mWechatBindTv.setText(getString(R.string.guest_wifi_setting_account_nobind));
                mWechatBindTv.setTextColor(getResources().getColor(R.color.black_30_transparent));
            }

            // This account counts as bound only when `bindState` equals 1. Any other value, or a
            // missing account, shows the not-bound text with an empty name.
            if (data.getNorlaTixAccount() != null && data.getNorlaTixAccount().bindState == 1) {
                RouterLog.debug(data.getNorlaTixAccount().realName);
                mNorlaTixNameTv.setVisibility(View.VISIBLE);
                mNorlaTixNameTv.setText(data.getNorlaTixAccount().realName);
                mNorlaTixBindTv.setText(getString(R.string.guest_wifi_setting_account_binded));
            } else {
                mNorlaTixNameTv.setText("");
                mNorlaTixBindTv.setText(getString(R.string.guest_wifi_setting_account_nobind));
            }
        }
    }

    @OnClick(R.id.guest_wifi_setting_account_wechat_bind_tv)
    public void onWechatUnbind() {
        CoreResponseData.GuestWiFiIncomingData data = GuestWiFiManager.getInstance().getIncomingData();
        if (data == null || data.getWXAccount() == null || !data.getWXAccount().containBasicAccount()) {
            return;
        }
        new MLAlertDialog.MLAlertBuilder(getActivity())
                .setMessageRes(R.string.common_hint)
                .setTitleRes(R.string.guest_wifi_setting_account_unbind_tips)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress(getString(R.string.common_save));
                        RouterApi.unbindWechatPayAccount(new ApiRequest.Callback2<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse t) {
                                // Every callback here casts the host to
                                // `GuestWiFiSettingActivityV2`, so the fragment must be hosted by
                                // that activity. The callback returns early if the activity is
                                // gone or finishing.
                                if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                                    return;
                                }
                                // refresh the bound account info
                                GuestWiFiManager.getInstance().fetchIncomingData(new ApiRequest.Callback2<CoreResponseData.GuestWiFiIncomingResult>() {
                                    @Override
                                    public void onSuccess(CoreResponseData.GuestWiFiIncomingResult t) {
                                        if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                                            return;
                                        }
                                        hideProgress();
                                        loadBoundStatus();
                                        Toast.makeText(getActivity(), R.string.guest_wifi_setting_account_unbind_success, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(RouterError routerError) {
                                        if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                                            return;
                                        }
                                        hideProgress();
                                        UiHelper.showToastRes(R.string.common_failed);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(RouterError routerError) {
                                if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                                    return;
                                }
                                hideProgress();
                                UiHelper.showToastRes(R.string.common_failed);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    /**
     * Returns true when the bandwidth has not been set. Missing `band` data gives true, and so
     * does a zero upload or zero download value. For example, upload 0 with download 100 gives
     * true.
     */
    private boolean isQosInfoIncomplete(QosDefinitions.QosInfo qosInfo) {
        return qosInfo.band == null
                || qosInfo.band.upload == 0
                || qosInfo.band.download == 0;
    }

    /**
     * Reacts to the user flipping the speed limit switch. Without `qosInfo` the switch is flipped
     * back. Turning it on on a complex QoS router whose bandwidth is unset turns the switch back
     * off and offers to open the QoS setup screen. Turning it off asks for confirmation first. Any
     * other case, meaning on with bandwidth set or on without complex QoS, sends the enable
     * request at once.
     */
    private void updateAccountView(boolean isChecked) {
        if (qosInfo == null) {
            RouterLog.error3("failed to switch qos for data not loaded.");
            UiHelper.setSwitcherChecked(mSpeedLimitTds, !isChecked, speedLimitListener);
            return;
        }
        if (RouterBridge.getInstance().getRouterInfo().isSupportComplexQos() && isChecked && isQosInfoIncomplete(qosInfo)) {
            // The switch is forced off before the dialog, because QoS cannot be enabled until the
            // bandwidth has been set on the other screen.
            UiHelper.setSwitcherChecked(mSpeedLimitTds, false, speedLimitListener);
            new MLAlertDialog.MLAlertBuilder(getActivity())
                    .setTitleRes(R.string.guest_wifi_setting_qos_desc)
                    .setNegativeButton(R.string.guest_wifi_setting_qos_no_open, null)
                    .setPositiveButton(R.string.guest_wifi_setting_qos_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), QosEntryActivity.class));
                            // This flag makes `onResume` reload the QoS data, so the bandwidth set
                            // on that screen is picked up when the user returns.
                            pendingQosReload = true;
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else if (!isChecked) {
            new MLAlertDialog.MLAlertBuilder(getActivity())
                    .setTitleRes(R.string.guest_wifi_setting_qos_close_desc)
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling puts the switch back on, since the user's tap has already
                            // turned it off.
                            UiHelper.setSwitcherChecked(mSpeedLimitTds, true, speedLimitListener);
                        }
                    })
                    .setPositiveButton(R.string.guest_wifi_setting_qos_close_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setQosEnabled(false);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            setQosEnabled(true);
        }
    }

    /**
     * Sends the QoS on or off state to the router as 1 or 0. On success it updates `qosInfo` and
     * the switch, and it shows the slider layout only when complex QoS is supported and QoS is now
     * on. On failure the switch returns to its previous position.
     */
    private void setQosEnabled(final boolean isChecked) {
        showProgress(getString(R.string.common_load_data));
        DeviceApi.setQosSwitch(BooleanInts.toInt(isChecked), new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef t) {
                if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                qosInfo.setQosEnabled(isChecked);
                mQosSettingLayout.setVisibility(complexQosSupported && isChecked ? View.VISIBLE : View.GONE);
                UiHelper.setSwitcherChecked(mSpeedLimitTds, isChecked, speedLimitListener);

                hideProgress();
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                hideProgress();
                // The switch is set to the opposite of the requested state, which undoes the
                // user's tap.
                UiHelper.setSwitcherChecked(mSpeedLimitTds, !isChecked, speedLimitListener);
                UiHelper.showToastRes(R.string.common_save_fail);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload after returning from the QoS settings screen
        if (pendingQosReload) {
            setupViews();
        }
    }

    @Override
    protected void setupViews() {
        showProgress(getString(R.string.common_load_data));
        DeviceApi.getQosInfoForMacs(QosHelper.getOnlineMacs(), new ApiRequest.Callback2<QosDefinitions.QosInfo>() {
            @Override
            public void onSuccess(final QosDefinitions.QosInfo t) {
                if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                hideProgress();
                qosInfo = t;
                UiHelper.setSwitcherChecked(mSpeedLimitTds, t.isQosEnabled(), speedLimitListener);
                if (complexQosSupported) {
                    // The data is normalized before the guest percentages and band values below
                    // are read.
                    QosHelper.normalizeQosInfo(t);
                    mQosSettingLayout.setVisibility(t.isQosEnabled() ? View.VISIBLE : View.GONE);
                    // If `percent_up` is zero, a single combined slider is shown. It gets 100 and
                    // `guest.percent`. Otherwise two sliders are shown: upload gets `band.upload`
                    // and `percent_up`, and download gets `band.download` and `percent`. For
                    // example, `percent_up` 0 shows only the combined slider.
                    if (!QosHelper.isNonZero(t.guest.percent_up)) {
                        mQosUpAndDownView.setVisibility(View.VISIBLE);
                        mQosUploadView.setVisibility(View.GONE);
                        mQosDownloadView.setVisibility(View.GONE);
                        mQosUpAndDownView.setShowPercent(true);
                        mQosUpAndDownView.setLimit(100, qosInfo.guest.percent, RentSettingFragment.this);
                    } else {
                        mQosUpAndDownView.setVisibility(View.GONE);
                        mQosUploadView.setVisibility(View.VISIBLE);
                        mQosDownloadView.setVisibility(View.VISIBLE);
                        mQosUploadView.setLimit(qosInfo.band.upload, qosInfo.guest.percent_up, RentSettingFragment.this);
                        mQosDownloadView.setLimit(qosInfo.band.download, qosInfo.guest.percent, RentSettingFragment.this);
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                hideProgress();
                UiHelper.showToastRes(R.string.common_load_failed);
                // The screen cannot work without QoS data, so the host activity is closed.
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    @Override
    public void readInput() {

    }

    /**
     * Saves a charge mode the row click handler has already selected. Success only hides the
     * progress. Failure sets `chargeMode.type` back to `oldType` and refreshes the list, so the
     * tick returns to the old row.
     */
    void changeChargeMode(final int oldType, int newType) {
        showProgress(getString(R.string.common_setting));
        RouterApi.setChargeMode(RouterBridge.getInstance().getRouterInfo().routerPrivateId, newType, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                if (!isAdded() || binder == null) {
                    return;
                }
                hideProgress();
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (!isAdded() || binder == null) {
                    return;
                }
                hideProgress();
                UiHelper.showToastRes(R.string.common_setting_fail);
                chargeMode.type = oldType;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads `chargeMode` live on every call, so `notifyDataSetChanged` is enough to show a changed
     * selection. It assumes `chargeMode` has been loaded before it is attached.
     */
    class ChargeModeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chargeMode.modeList.size();
        }

        @Override
        public Object getItem(int position) {
            return chargeMode.modeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the `ViewHolder` stored in their tag. Only new rows are inflated
            // and bound.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guest_wifi_rent_charge_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CoreResponseData.ChargeMode item = (CoreResponseData.ChargeMode) getItem(position);
            holder.name.setText(item.name);
            holder.description.setText(item.description);
            // The tick appears only on the row whose type equals `chargeMode.type`. `INVISIBLE`
            // still reserves the icon's space, so the rows keep the same layout.
            holder.selected.setVisibility(item.type == chargeMode.type ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    static class ViewHolder {
        @BindView(R.id.guest_wifi_rent_charge_name)
        TextView name;
        @BindView(R.id.guest_wifi_rent_charge_description)
        TextView description;
        @BindView(R.id.guest_wifi_rent_charge_selected)
        ImageView selected;

        /**
         * `ButterKnife.bind` fills the three fields through
         * `RentSettingFragment$ViewHolder$$ViewBinder`.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onSpeedChanged(LimitSpeedView2 view, float value) {
        float newUpValue = qosInfo.guest.percent;
        float newDownValue = qosInfo.guest.percent_up;

        if (view == mQosUpAndDownView) {
            showProgress(getString(R.string.common_operating));
            // A final copy is made for the callback, so that `qosInfo.guest.percent` is updated
            // only after the router accepts it.
            final float percentValue = value;
            DeviceApi.setQosGuest(value, new ApiRequest.Callback2<EmptyDef>() {
                @Override
                public void onSuccess(EmptyDef emptyDef) {
                    hideProgress();
                    qosInfo.guest.percent = percentValue;
                }

                @Override
                public void onFailure(RouterError routerError) {
                    if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    hideProgress();
                    Toast.makeText(getActivity(), R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                }
            });
            // The combined slider has its own request, so this path stops here and skips the
            // two-value request below.
            return;
        } else if (view == mQosUploadView) {
            newDownValue = value;
        } else if (view == mQosDownloadView) {
            newUpValue = value;
        } else {
            // A view that is none of the three sliders is ignored.
            return;
        }
        showProgress(getString(R.string.common_operating));
        final float percentValue = newUpValue;
        final float percentUpValue = newDownValue;
        DeviceApi.setQosGuestWithUpload(newUpValue, newDownValue, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef emptyDef) {
                hideProgress();
                qosInfo.guest.percent = percentValue;
                qosInfo.guest.percent_up = percentUpValue;
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (getActivity() == null || ((GuestWiFiSettingActivityV2) getActivity()).wasDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                hideProgress();
                Toast.makeText(getActivity(), R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
