/*
 * Shows the router settings screen. On view creation it binds the layout, and
 * refreshSettingsVisibility picks which rows appear from the current router's capabilities, role
 * and country. Each activation greys out router rows while no valid router exists. Most row clicks
 * check router validity and open a dedicated activity. Reboot instead runs a message-driven
 * sequence on rebootHandler: after two confirmations doReboot sends the request, then
 * waitForRouterInit and checkRebootComplete poll the router until it goes down and comes back,
 * sharing apiRequest and rebootDialog, which onDestroy cleans up by cancelling the request and
 * removing pending messages.
 */
package com.xiaomi.router.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.RouterUnbindHelper;
import com.xiaomi.router.account.invitation.InvitationSettingActivity;
import com.xiaomi.router.account.login.LoginConstants;
import com.xiaomi.router.account.login.SelectCountryActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.debug.DebugInfoActivity;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.RouterNameLoader;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.feedback.FeedbackInputActivity;
import com.xiaomi.router.module.mesh.ui.SafeHandler;
import com.xiaomi.router.module.personalcenter.NotificationSettingActivity;
import com.xiaomi.router.module.personalcenter.SettingBackupActivity;
import com.xiaomi.router.module.personalcenter.SettingDailyReportActivity;
import com.xiaomi.router.module.personalcenter.SettingMiNETActivity;
import com.xiaomi.router.module.personalcenter.UserExperienceActivity;
import com.xiaomi.router.setting.view.SettingItemLayout;
import com.xiaomi.router.setting.wan.WanHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragmentV4 extends LazyPermissionFragment {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_backup)
    SettingItemLayout backupSetting;
    @BindView(R.id.setting_wifi)
    SettingItemLayout wifiSetting;
    @BindView(R.id.setting_network)
    SettingItemLayout networkSetting;
    @BindView(R.id.setting_hardware)
    SettingItemLayout hardwareSetting;
    @BindView(R.id.setting_share)
    SettingItemLayout shareSetting;
    @BindView(R.id.setting_unbind)
    SettingItemLayout unbindSetting;
    @BindView(R.id.setting_status)
    SettingItemLayout statusSetting;
    @BindView(R.id.setting_parent_control)
    SettingItemLayout mParentControlLayout;
    @BindView(R.id.setting_minet)
    SettingItemLayout mMiNETLayout;
    @BindView(R.id.setting_storage)
    SettingItemLayout mStorage;
    @BindView(R.id.setting_reboot)
    SettingItemLayout mReboot;
    @BindView(R.id.setting_shutdown)
    SettingItemLayout mShutdown;
    @BindView(R.id.setting_daily_report)
    SettingItemLayout mDailyReportLayout;
    @BindView(R.id.setting_status_tv)
    TextView mStatusTv;
    @BindView(R.id.setting_network_tv)
    TextView mNetworkTv;
    @BindView(R.id.setting_unbind_tv)
    TextView mUnbindTv;
    @BindView(R.id.setting_logout_account_ts)
    TitleStatusAndMore mLogoutTs;
    @BindView(R.id.setting_logout_icp_ts)
    TitleStatusAndMore statusICP;
    @BindView(R.id.setting_feedback)
    View mFeedBack;
    @BindView(R.id.setting_experience)
    View mExperience;
    @BindView(R.id.setting_protocol)
    View mProtocol;
    @BindView(R.id.setting_protocol_tv)
    TextView mProtocolTv;
    @BindView(R.id.setting_locale)
    View mLocale;
    @BindView(R.id.setting_locale_status)
    TitleStatusAndMore mLocaleStatus;
    @BindView(R.id.setting_language)
    View mLanguage;
    /**
     * Set in onAttach and used as the Context for most dialogs, toasts and started activities.
     */
    private Activity activity;
    /**
     * Holds only the latest router request. Each reboot step overwrites it, so onDestroy cancels
     * whichever call is in flight.
     */
    private ApiRequest apiRequest;
    /**
     * Created in doReboot before any reboot message can be sent; the handler and waitForRouterInit
     * later update or dismiss it.
     */
    private MLAlertDialog rebootDialog = null;
    private boolean protocolPending;
    /**
     * Pages shown in CommonWebActivity by the permission-list and SDK-list rows.
     */
    private static final String URL_AUTHORITY = "http://www1.vendor.example/app/routerapp/routerapp_cn_authority.html";
    private static final String URL_SDK_LIST = "http://www1.vendor.example/app/routerapp/routerapp_cn_sdklist.html";
    /**
     * Opened in CommonWebActivity from the ICP record item: the public ICP record lookup.
     */
    private static final String URL_ICP = "https://beian.miit.gov.cn/";
    /**
     * Either request code lets onActivityResult forward a logout result to the host activity.
     */
    private static final int REQUEST_CODE_PROTOCOL = 1056;
    private static final int REQUEST_CODE_ACCOUNT_OUT = 1057;

    /**
     * Poll interval for the reboot checks, 10000 ms. The success toast waits a fifth of it, 2000
     * ms.
     */
    private static final int RECONNECT_DELAY_MS = 10000;
    /**
     * The two POLL codes drive the polling phases; the last two end the reboot flow with a toast.
     */
    private static final int MSG_POLL_INIT = 0;
    private static final int MSG_POLL_RECONNECT = 1;
    private static final int MSG_REBOOT_SUCCESS = 2;
    private static final int MSG_REBOOT_FAILED = 3;
    /**
     * MSG_POLL_INIT polls while the router still answers, and MSG_POLL_RECONNECT polls until it
     * answers again. The two outcome messages show a toast and dismiss rebootDialog. Polling has
     * no attempt limit; only an outcome message or onDestroy stops it.
     */
    SafeHandler rebootHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POLL_INIT:
                    waitForRouterInit();
                    break;
                case MSG_POLL_RECONNECT:
                    checkRebootComplete();
                    break;
                case MSG_REBOOT_SUCCESS:
                    Toast.makeText(activity, R.string.reboot_router_success, Toast.LENGTH_SHORT).show();
                    rebootDialog.dismiss();
                    break;
                case MSG_REBOOT_FAILED:
                    Toast.makeText(activity, R.string.reboot_router_failed, Toast.LENGTH_SHORT).show();
                    rebootDialog.dismiss();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host just attached becomes the Context that the handlers below use.
        activity = getActivity();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment_v4, container, false);
        // Binding has to come before any use of mTitleBar or the other view fields below.
        ButterKnife.bind(this, view);
        StatusBarUtil.setupTitleBar(getActivity(), mTitleBar);

        mTitleBar.setTitle(getString(R.string.setting_router)).showReturnButton();
        // Visibility is computed here once per created view, and again on each
        // ApiModels.ErrorModel event.
        refreshSettingsVisibility();
        // Registered here and unregistered in onDestroyView, giving one registration per created
        // view; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        return view;

    }

    @Override
    protected void onActivate() {
        super.onActivate();

        protocolPending = false;
        AnalyticsUtils.onFragmentResumed(this);
        // Maps the saved locale code to its country's name resource and shows it as the locale
        // row's status.
        int country = LoginConstants.Country.fromCode(LoginConstants.getSavedLocale()).getNameResId();
        mLocaleStatus.setStatus(getString(country));
        // Re-applied on every activation, so router rows stay greyed out while no valid router is
        // present.
        onDialogCancel();
    }

    // Greys out and disables the router items while no valid router is available.
    private void onDialogCancel() {
        if (!isRouterValid()) {
            // Every row listed here also has a click handler that returns early on an invalid
            // router.
            SettingItemLayout[] links = {
                    networkSetting, mReboot, mShutdown, mStorage, mMiNETLayout, mDailyReportLayout,
                    hardwareSetting, backupSetting, unbindSetting, shareSetting, mParentControlLayout, statusSetting
            };
            for (SettingItemLayout link : links) {
                // Turning off clickability stops touch clicks on the row; the handler's own
                // validity check covers any other call.
                link.setClickable(false);
                if (link.getChildCount() > 0) {
                    View child = link.getChildAt(0);
                    if (child instanceof TextView) {
                        TextView tv = (TextView) child;
                        // getCompoundDrawables returns the left, top, right and bottom drawables,
                        // so index 0 is the left icon, which is null when the text has none.
                        if (tv.getCompoundDrawables().length > 0) {
                            Drawable drawable = tv.getCompoundDrawables()[0];
                            if (drawable != null) {
                                // An alpha of 120 out of 255 dims the icon to roughly half
                                // opacity.
                                drawable.setAlpha(120);
                            }
                        }
                        tv.setTextColor(getResources().getColor(R.color.black_40_transparent));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in onCreateView, so events no longer reach this view's
        // fields.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each reboot step starts only after the previous callback, so this cancels the one
        // request that can still be pending.
        if (apiRequest != null) {
            apiRequest.cancel();
            apiRequest = null;
        }
        // Removing all four codes ensures that no delayed poll restarts requests and no outcome
        // message touches rebootDialog after the fragment is gone.
        rebootHandler.removeMessages(MSG_POLL_INIT);
        rebootHandler.removeMessages(MSG_POLL_RECONNECT);
        rebootHandler.removeMessages(MSG_REBOOT_SUCCESS);
        rebootHandler.removeMessages(MSG_REBOOT_FAILED);
    }

    private void refreshSettingsVisibility() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Builds the protocol row label from the user-protocol and privacy-protocol strings joined
        // by '&'.
        mProtocolTv.setText(String.format("%s&%s", getResources().getString(R.string.login_declaration_content_user_protocol),
                getResources().getString(R.string.login_declaration_content_privacy_protocol)));
        // The Wi-Fi row is always hidden here, whatever the router supports.
        wifiSetting.setVisibility(View.GONE);
        // Without a valid router the unbind row shows the plain unbind label. With one, only a
        // super admin sees unbind, and any other user sees the demote-self label.
        if (!isRouterValid()) {
            mUnbindTv.setText(R.string.setting_unbind);
        } else {
            mUnbindTv.setText(!routerInfo.isSuperAdmin() ? R.string.setting_demote_self : R.string.setting_unbind);
            // The protocol row is made visible only here; with no valid router it keeps the
            // layout's visibility.
            mProtocol.setVisibility(View.VISIBLE);
        }

        // The language picker appears only when DebugFlags.DEBUG is set, the locale row never, and
        // feedback and experience always.
        mLanguage.setVisibility(DebugFlags.DEBUG ? View.VISIBLE : View.GONE);
        mLocale.setVisibility(View.GONE);
        mFeedBack.setVisibility(View.VISIBLE);
        mExperience.setVisibility(View.VISIBLE);
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        // The router name shows at once, and StatusCallback may later replace it with the loaded
        // text followed by the name in parentheses. Without auth info the row keeps its previous
        // status.
        if (authInfo != null) {
            String accountWithName = authInfo.routerName;
            mLogoutTs.setStatus(accountWithName);
            RouterNameLoader.load(accountWithName, new StatusCallback(this));

        }

        // Parent control needs the used_app_state capability and is hidden while the router works
        // in relay mode.
        mParentControlLayout.setVisibility(!routerInfo.isWorkingInRelayMode() && routerInfo.hasCapability("used_app_state") ? View.VISIBLE : View.GONE);

        mMiNETLayout.setVisibility(routerInfo.hasCapability("mi_net") ? View.VISIBLE : View.GONE);

        // Daily report uses the parent-control conditions and also requires a super admin.
        mDailyReportLayout.setVisibility(routerInfo.hasCapability("used_app_state") && routerInfo.isSuperAdmin() && !routerInfo.isWorkingInRelayMode() ? View.VISIBLE : View.GONE);

        // For country code EU, storage support comes from having an inner disk; elsewhere it comes
        // from the general storage flag, and tri-band routers hide the row either way. Example: an
        // EU router with an inner disk but isSupportStorage false still shows the row unless it is
        // tri-band.
        boolean storage = "EU".equals(routerInfo.countryCode) ? routerInfo.isHasInnerDisk() : routerInfo.isSupportStorage();
        boolean triBand = RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter();
        mStorage.setVisibility(storage && !triBand ? View.VISIBLE : View.GONE);

        // Without software_shutdown the shutdown row is hidden and the reboot row's separator line
        // is turned off.
        if (!routerInfo.hasCapability("software_shutdown")) {
            mShutdown.setVisibility(View.GONE);
            mReboot.setShowLine(false);
        }
        // Backup is hidden for D01 routers and for routers reporting mesh support by capability;
        // share is hidden only for D01.
        backupSetting.setVisibility(RouterBridge.getInstance().getRouterInfo().isD01() || RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap() ? View.GONE : View.VISIBLE);

        shareSetting.setVisibility(RouterBridge.getInstance().getRouterInfo().isD01() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.setting_status)
    void onStatusSet() {
        if (!isRouterValid()) {
            return;
        }
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Routers with the about_the_router_new capability get AboutSettingV2Activity; all others
        // get AboutSettingActivity.
        if (routerInfo.hasCapability("about_the_router_new")) {
            activity.startActivity(new Intent(activity, AboutSettingV2Activity.class));
        } else {
            activity.startActivity(new Intent(activity, AboutSettingActivity.class));
        }
    }

    @OnLongClick(R.id.setting_status)
    boolean onLongClickStatusSet() {
        // Only with DebugFlags.DEBUG does the long press open debug info and consume the event;
        // otherwise the false result lets the normal click follow on release.
        if (DebugFlags.DEBUG) {
            activity.startActivity(new Intent(activity, DebugInfoActivity.class));
            return true;
        }
        return false;
    }

    @OnClick(R.id.setting_wifi)
    void onWiFiSet() {
        if (!isRouterValid()) {
            return;
        }
        AnalyticsUtils.trackEvent(activity, "setting_wifi");
        activity.startActivity(new Intent(activity, WiFiSettingActivity.class));
    }

    @OnClick(R.id.setting_network)
    void onNetworkSet() {
        if (!isRouterValid()) {
            return;
        }
        activity.startActivity(new Intent(activity, NetworkSettingActivity.class));
    }

    @OnClick(R.id.setting_reboot)
    void onRebootSet() {
        if (!isRouterValid()) {
            return;
        }
        AnalyticsUtils.trackEvent(activity, "setting_reboot");

        // First of two confirmations: only its positive button leads to showRebootConfirm, and
        // cancelling at either step sends nothing to the router.
        new MLAlertDialog.MLAlertBuilder(activity).setCancelable(true).setMessageRes(R.string.common_hint).setTitleRes(R.string.reboot_desc).
                setNegativeButton(R.string.common_cancel, null).
                setPositiveButton(R.string.reboot_title, (dialog, which) -> SettingFragmentV4.this.showRebootConfirm(dialog, which)).
                show();
    }

    private void showRebootConfirm(DialogInterface dialog, int which) {
        // final confirm
        new MLAlertDialog.MLAlertBuilder(activity).setCancelable(true).setMessageRes(R.string.common_hint).setTitleRes(R.string.reboot_now_sure).
                setNegativeButton(R.string.common_cancel, null).
                setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doReboot();
                    }
                }).show();
    }

    private void doReboot() {
        // The progress dialog cannot be cancelled. Its only button sends MainActivity an intent
        // with CLEAR_TOP, action 5 and the key_exit extra.
        rebootDialog = new MLAlertDialog.MLAlertBuilder(activity).setCancelable(false).setMessageRes(R.string.reboot_router_rebooting_title).
                setTitleRes(R.string.reboot_router_rebooting_message)
                .setPositiveButton(R.string.quit_application, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getAppContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("key_intent_action", 5);
                        intent.putExtra("key_exit", true);
                        startActivity(intent);
                    }
                }).create();
        rebootDialog.show();

        // The remote_reboot capability, or DebugFlags.DEBUG, selects remoteReboot over reboot, and
        // both callbacks behave the same. A reply starts polling at once, while an error reports
        // failure after 2000 ms.
        boolean rebootApi3 = RouterBridge.getInstance().getRouterInfo().hasCapability("remote_reboot") || DebugFlags.DEBUG;
        if (rebootApi3) {
            apiRequest = RouterApi3.remoteReboot(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    rebootHandler.sendEmptyMessage(MSG_POLL_INIT);
                }

                @Override
                public void onError(RouterError error) {
                    rebootHandler.sendEmptyMessageDelayed(MSG_REBOOT_FAILED, 2000);
                }
            });
        } else {
            apiRequest = RouterApi3.reboot(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    rebootHandler.sendEmptyMessage(MSG_POLL_INIT);
                }

                @Override
                public void onError(RouterError error) {
                    rebootHandler.sendEmptyMessageDelayed(MSG_REBOOT_FAILED, 2000);
                }
            });
        }
    }

    // Keeps polling while the router still answers; once it stops, switches to waiting for it to come back.
    private void waitForRouterInit() {
        apiRequest = RouterApi3.getInitInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onResponse(SystemResponseData.RouterInitInfo response) {
                // A reply means the router has not gone down yet, so it is checked again in 10 s.
                rebootHandler.sendEmptyMessageDelayed(MSG_POLL_INIT, RECONNECT_DELAY_MS);
            }

            @Override
            public void onError(RouterError error) {
                // An error is taken as the router going down: polling switches to
                // MSG_POLL_RECONNECT and the dialog shows the reconnect text. Example: replies at
                // about 0 s and 10 s, an error at 20 s, then reconnect checks from about 30 s.
                rebootHandler.sendEmptyMessageDelayed(MSG_POLL_RECONNECT, RECONNECT_DELAY_MS);
                rebootDialog.setMessage(getString(R.string.reboot_router_reconnect));
            }
        });
    }

    // Keeps polling until the router answers again after the reboot.
    private void checkRebootComplete() {
        apiRequest = RouterApi3.getInitInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onResponse(SystemResponseData.RouterInitInfo response) {
                // The first reply after the outage ends the flow, and success shows 2000 ms later
                // (RECONNECT_DELAY_MS / 5).
                rebootHandler.sendEmptyMessageDelayed(MSG_REBOOT_SUCCESS, RECONNECT_DELAY_MS / 5);
            }

            @Override
            public void onError(RouterError error) {
                // The router is still unreachable, so the check repeats every 10 s with no attempt
                // limit.
                rebootHandler.sendEmptyMessageDelayed(MSG_POLL_RECONNECT, RECONNECT_DELAY_MS);
            }
        });
    }

    @OnClick(R.id.setting_shutdown)
    void onShutdownSet() {
        if (!isRouterValid()) {
            return;
        }
        AnalyticsUtils.trackEvent(activity, "setting_shutdown");
        activity.startActivity(new Intent(activity, ShutdownSettingActivity.class));
    }

    @OnClick(R.id.setting_minet)
    void onMiNETSet() {
        if (!isRouterValid()) {
            return;
        }
        activity.startActivity(new Intent(activity, SettingMiNETActivity.class));
    }

    @OnClick(R.id.setting_storage)
    void onStorageSet() {
        if (!isRouterValid()) {
            return;
        }
        activity.startActivity(new Intent(activity, StorageSettingActivity.class));
    }

    @OnClick(R.id.setting_hardware)
    void onHardwareSet() {
        if (!isRouterValid()) {
            return;
        }
        Intent intent = new Intent(activity, HardwareSettingActivity.class);
        intent.putExtra("type", "setting_fragment_v4");
        activity.startActivity(intent);
    }

    @OnClick(R.id.setting_backup)
    void onBackupSet() {
        if (!isRouterValid()) {
            return;
        }
        activity.startActivity(new Intent(activity, SettingBackupActivity.class));
    }

    @OnClick(R.id.setting_unbind)
    void onUnbindSet() {
        if (!isRouterValid()) {
            return;
        }
        AnalyticsUtils.trackEvent(activity, "setting_unbind");
        RouterUnbindHelper helper = new RouterUnbindHelper(activity);
        helper.showConfirmDialog();
    }

    @OnClick(R.id.setting_logout)
    void onLogoutSet() {
        // Nothing happens until OK. Then the stored device id is cleared, the current router's
        // transfer tasks are cancelled, and RouterManager posts the logout, in that order.
        new MLAlertDialog.MLAlertBuilder(activity).setTitleRes(R.string.common_hint).setMessageRes(R.string.personal_center_logout_message).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceIdUtils.clearDeviceId(activity);
                TransferManager.getInstance().cancelCurrentRouterTasks();
                RouterManager.getInstance(activity).postLogout();
            }
        }).setNegativeButton(R.string.common_cancel, null).setIconId(Gravity.BOTTOM).create().show();
    }

    @OnClick(R.id.account_out)
    void onAccountOut() {
        Intent intent = new Intent(activity, AccountOutActivity.class);
        // Started for a result so onActivityResult can forward a logout flag returned by
        // AccountOutActivity.
        startActivityForResult(intent, REQUEST_CODE_ACCOUNT_OUT);

    }

    @OnClick(R.id.setting_permission)
    void onPermissonList() {
        CommonWebActivity.start(getActivity(), URL_AUTHORITY);
    }

    @OnClick(R.id.setting_sdk_list)
    void onOtherSdkList() {
        CommonWebActivity.start(getActivity(), URL_SDK_LIST);
    }

    @OnClick(R.id.setting_logout_icp_ts)
    void onIPC() {
        CommonWebActivity.start(getActivity(), URL_ICP);
    }

    @OnClick(R.id.setting_system_permission_manager)
    void onSystemPermissionManager() {
        startActivity(new Intent(activity, SystemPermissionManagerActivity.class));
    }

    @OnClick(R.id.setting_feedback)
    void onFeedbackSet() {
        activity.startActivity(new Intent(activity, FeedbackInputActivity.class));
    }

    @OnClick(R.id.setting_share)
    void onShareSet() {
        if (!isRouterValid()) {
            return;
        }
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Only a super admin may open invitation settings; any other user gets a toast instead.
        if (routerInfo != null && routerInfo.isSuperAdmin()) {
            Intent intent = new Intent(activity, InvitationSettingActivity.class);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.invitation_guest_not_invite_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.setting_parent_control)
    void onParentControlSet() {
        if (!isRouterValid()) {
            return;
        }
        startActivity(new Intent(activity, SettingParentControlActivity.class));
    }

    @OnClick(R.id.setting_daily_report)
    void onDailyReportSet() {
        if (!isRouterValid()) {
            return;
        }
        startActivity(new Intent(activity, SettingDailyReportActivity.class));
    }

    @OnClick(R.id.setting_notification)
    void onNotificationSet() {
        startActivity(new Intent(activity, NotificationSettingActivity.class));
    }

    @OnClick(R.id.setting_experience)
    void onExperienceSet() {
        startActivity(new Intent(activity, UserExperienceActivity.class));
    }

    @OnClick(R.id.setting_protocol)
    void onProtocolSet() {
        protocolPending = true;
        // Started for a result so onActivityResult can forward a logout flag returned by the
        // protocol screen.
        startActivityForResult(new Intent(activity, SettingProtocolActivity.class), REQUEST_CODE_PROTOCOL);
    }

    @OnClick(R.id.setting_language)
    public void onLanguage() {

        // language_key, choose_language and AppConstants.getSupportedLocales are read with the
        // same index, so entry i in each must describe the same choice.
        final String[] languages = getResources().getStringArray(R.array.language_key);
        // The saved key defaults to the first entry, and a saved key not found in the array also
        // leaves index 0 selected.
        String language = PreferenceUtil.getString(XMRouterApplication.sContext, "pref_language", languages[0]);
        int selectedLocale = 0;
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals(language)) {
                selectedLocale = i;
                break;
            }
        }
        final int selectedIndex = selectedLocale;
        new MLAlertDialog.MLAlertBuilder(getContext()).setSingleChoiceItems(R.array.choose_language, selectedLocale, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the entry that is already selected closes the dialog without saving.
                if (which == selectedIndex) {
                    dialog.dismiss();
                    return;
                }

                // The new key is saved before the locale comparison, so a choice that maps to the
                // same Locale is still persisted.
                PreferenceUtil.putString(XMRouterApplication.sContext, "pref_language", languages[which]);

                // When both entries map to the same Locale, the displayed strings would not
                // change, so the dialog closes without a restart.
                if (AppConstants.getSupportedLocales()[selectedIndex].equals(AppConstants.getSupportedLocales()[which])) {
                    dialog.dismiss();
                    return;
                }

                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                // Changes the app resources' locale in place, then starts MainActivity with action
                // 4 and key_restart.
                configuration.locale = AppConstants.getSupportedLocales()[which];
                resources.updateConfiguration(configuration, metrics);
                dialog.dismiss();

                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("key_intent_action", 4);
                intent.putExtra("key_restart", true);
                startActivity(intent);
            }
        }).create().show();
    }

    @OnClick(R.id.setting_locale)
    public void onLocale() {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        intent.putExtra("key_in_main", true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel event) {
        // Each ApiModels.ErrorModel event recomputes row visibility and labels from the current
        // router info.
        refreshSettingsVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.BindModel event) {
        // A BindModel event finishes the host activity with result_logout set, the same result
        // onActivityResult forwards from child screens.
        Intent intent = new Intent();
        intent.putExtra("result_logout", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void loadWanType() {
        RouterApi3.getWanInfoLocalThenRemote(null, new ApiRequest.Callback2<SystemResponseData.WanInfoResult>() {
            @Override
            public void onResponse(SystemResponseData.WanInfoResult response) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (response.info != null && response.info.details != null && response.info.details.isValid()) {
                    WanHelper.WanMode wanMode;
                    switch (response.info.details.wanType) {
                        case "static":
                            wanMode = WanHelper.WanMode.STATIC;
                            break;

                        case "pppoe":
                            wanMode = WanHelper.WanMode.PPPOE;
                            break;

                        default:
                            wanMode = WanHelper.WanMode.DHCP;
                            break;
                    }
                    mNetworkTv.setText(getString(wanMode.titleRes));
                    mStatusTv.setText(response.info.status == 1 ? R.string.wan_connected : R.string.wan_connected_failed);
                }

            }

            @Override
            public void onError(RouterError error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the protocol and account-out results count, and only RESULT_OK with result_logout
        // true finishes the host. The child's Intent is passed on unchanged, so the caller sees
        // the same flag.
        if (requestCode == REQUEST_CODE_PROTOCOL || requestCode == REQUEST_CODE_ACCOUNT_OUT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getBooleanExtra("result_logout", false)) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        }
    }

    private boolean isRouterValid() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Missing router info counts as invalid, as does info whose isValid is false.
        return routerInfo != null && routerInfo.isValid();
    }

    /**
     * Holds the fragment weakly so a slow name load does not keep a destroyed fragment alive; a
     * result arriving after the fragment is gone or detached is dropped.
     */
    private static class StatusCallback implements RouterNameLoader.LoadCallback {
        private WeakReference<SettingFragmentV4> wanStatusCallback;

        StatusCallback(SettingFragmentV4 fragment) {
            wanStatusCallback = new WeakReference<>(fragment);
        }

        @Override
        public void onResult(RouterNameLoader.LoadResult result) {
            SettingFragmentV4 fragment = wanStatusCallback.get();
            if (null == fragment || null == fragment.getActivity() || fragment.isDetached()) {
                return;
            }
            // An empty result keeps the name-only status set by refreshSettingsVisibility.
            // Example: text T with routerName R becomes T (R).
            if (!TextUtils.isEmpty(result.text)) {
                RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
                if (authInfo != null) {
                    String accountWithRouterName = result.text.concat(String.format(" (%s)", authInfo.routerName));
                    fragment.mLogoutTs.setStatus(accountWithRouterName);
                }
            }
        }

        /**
         * When there is no data, the status set earlier is left as it is.
         */
        @Override
        public void onNoData() {
        }
    }
}
