/*
 * Connects the settings fragment's inflated layout to the fragment's fields and click handlers.
 * The constructor looks up each view under a root view and stores it in a field of the fragment.
 * It keeps its own reference to every view that gets a listener, then attaches listeners that call
 * the fragment's handler methods. unbind() reverses this by clearing the fragment's fields and
 * detaching every listener. The constructor needs a layout that already contains every listed id,
 * and unbind() may run only once per instance; a second call throws.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.setting.view.SettingItemLayout;

/**
 * Implements Butter Knife's Unbinder, so the owning fragment can release all view references
 * through one handle with a single call.
 */
public class SettingFragmentV4_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind(). A null value here marks that the
     * bindings were already released.
     */
    private SettingFragmentV4 target;
    /**
     * Each View field below holds a view that carries a listener, so unbind() can detach it.
     * Display-only views such as the title bar and the labels get no entry here because nothing is
     * attached to them.
     */
    private View storageView;
    private View rebootView;
    private View shutdownView;
    private View parentControlView;
    private View miNetView;
    private View dailyReportView;
    private View languageView;
    private View feedbackView;
    private View experienceView;
    private View protocolView;
    private View localeView;
    private View wifiView;
    private View networkView;
    private View hardwareView;
    private View backupView;
    private View unbindView;
    private View shareView;
    private View statusView;
    private View icpView;
    private View logoutView;
    private View accountOutView;
    private View permissionView;
    private View sdkListView;
    private View systemPermissionView;
    private View notificationView;

    /**
     * Runs the lookups in a fixed order against source. The first id missing from the layout
     * throws IllegalStateException, and its message quotes the description string, for example
     * "field 'mStorage' and method 'onStorageSet'". target is final because each anonymous
     * listener below captures it.
     */
    @UiThread
    public SettingFragmentV4_ViewBinding(final SettingFragmentV4 target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view and checks its class in one step. A title_bar view
        // that is not a TitleBar throws IllegalStateException here rather than failing later at
        // first use.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        // Rows that need both a field and a click handler are found once and then cast. The same
        // View object therefore serves the fragment field, this binding's reference and the
        // listener.
        View storageItem = Utils.findRequiredView(source, R.id.setting_storage, "field 'mStorage' and method 'onStorageSet'");
        // castView checks that the found view is a SettingItemLayout. Its description names only
        // the field, since the cast concerns only the field.
        target.mStorage = Utils.castView(storageItem, R.id.setting_storage, "field 'mStorage'", SettingItemLayout.class);
        // Kept here only so unbind() can remove the listener attached next.
        this.storageView = storageItem;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending on the main thread. Its enabled flag is shared by all such listeners, so two
        // rows tapped in the same frame run only the first handler.
        storageItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The handler takes no argument, so which View was clicked is not passed on; each
                // row gets its own listener instead.
                target.onStorageSet();
            }
        });

        View rebootItem = Utils.findRequiredView(source, R.id.setting_reboot, "field 'mReboot' and method 'onRebootSet'");
        target.mReboot = Utils.castView(rebootItem, R.id.setting_reboot, "field 'mReboot'", SettingItemLayout.class);
        this.rebootView = rebootItem;
        rebootItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRebootSet();
            }
        });

        View shutdownItem = Utils.findRequiredView(source, R.id.setting_shutdown,
                "field 'mShutdown' and method 'onShutdownSet'");
        target.mShutdown = Utils.castView(shutdownItem, R.id.setting_shutdown, "field 'mShutdown'", SettingItemLayout.class);
        this.shutdownView = shutdownItem;
        shutdownItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShutdownSet();
            }
        });

        // The status, network and unbind labels are display-only. They get fragment fields but no
        // listener, so they have no View field in this binding and unbind() only nulls them on the
        // fragment.
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.setting_status_tv, "field 'mStatusTv'", TextView.class);

        target.mNetworkTv = Utils.findRequiredViewAsType(source, R.id.setting_network_tv, "field 'mNetworkTv'", TextView.class);

        target.mUnbindTv = Utils.findRequiredViewAsType(source, R.id.setting_unbind_tv, "field 'mUnbindTv'", TextView.class);

        // mLogoutTs is display-only. The clickable logout row is a different id, setting_logout,
        // bound further down without a field.
        target.mLogoutTs = Utils.findRequiredViewAsType(source, R.id.setting_logout_account_ts, "field 'mLogoutTs'", TitleStatusAndMore.class);

        // Same find, cast, keep and listen sequence as the storage row, applied to the
        // parent-control row.
        View parentControlItem = Utils.findRequiredView(source, R.id.setting_parent_control,
                "field 'mParentControlLayout' and method 'onParentControlSet'");
        target.mParentControlLayout = Utils.castView(parentControlItem, R.id.setting_parent_control, "field 'mParentControlLayout'", SettingItemLayout.class);
        this.parentControlView = parentControlItem;
        parentControlItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onParentControlSet();
            }
        });

        View miNetItem = Utils.findRequiredView(source, R.id.setting_minet, "field 'mMiNETLayout' and method 'onMiNETSet'");
        target.mMiNETLayout = Utils.castView(miNetItem, R.id.setting_minet, "field 'mMiNETLayout'", SettingItemLayout.class);
        this.miNetView = miNetItem;
        miNetItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMiNETSet();
            }
        });

        View dailyReportItem = Utils.findRequiredView(source, R.id.setting_daily_report, "field 'mDailyReportLayout' and method 'onDailyReportSet'");
        target.mDailyReportLayout = Utils.castView(dailyReportItem, R.id.setting_daily_report, "field 'mDailyReportLayout'", SettingItemLayout.class);
        this.dailyReportView = dailyReportItem;
        dailyReportItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDailyReportSet();
            }
        });

        // The language, feedback, experience, protocol and locale rows are assigned without
        // castView. The fragment receives the plain View, and no type check takes place for these
        // five.
        View languageItem = Utils.findRequiredView(source, R.id.setting_language,
                "field 'mLanguage' and method 'onLanguage'");
        target.mLanguage = languageItem;
        this.languageView = languageItem;
        languageItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLanguage();
            }
        });

        View feedbackItem = Utils.findRequiredView(source, R.id.setting_feedback,
                "field 'mFeedBack' and method 'onFeedbackSet'");
        target.mFeedBack = feedbackItem;
        this.feedbackView = feedbackItem;
        feedbackItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFeedbackSet();
            }
        });

        View experienceItem = Utils.findRequiredView(source, R.id.setting_experience,
                "field 'mExperience' and method 'onExperienceSet'");
        target.mExperience = experienceItem;
        this.experienceView = experienceItem;
        experienceItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onExperienceSet();
            }
        });

        View protocolItem = Utils.findRequiredView(source, R.id.setting_protocol,
                "field 'mProtocol' and method 'onProtocolSet'");
        target.mProtocol = protocolItem;
        this.protocolView = protocolItem;
        protocolItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onProtocolSet();
            }
        });

        // mProtocolTv is a label beside the protocol row. It carries no listener, so taps are
        // handled only by the row bound above.
        target.mProtocolTv = Utils.findRequiredViewAsType(source, R.id.setting_protocol_tv, "field 'mProtocolTv'", TextView.class);

        View localeItem = Utils.findRequiredView(source, R.id.setting_locale,
                "field 'mLocale' and method 'onLocale'");
        target.mLocale = localeItem;
        this.localeView = localeItem;
        localeItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLocale();
            }
        });

        // mLocaleStatus is checked as a TitleStatusAndMore but, unlike statusICP further down,
        // gets no click listener.
        target.mLocaleStatus = Utils.findRequiredViewAsType(source, R.id.setting_locale_status, "field 'mLocaleStatus'", TitleStatusAndMore.class);

        // The Wi-Fi, network, hardware, backup, unbind and share rows follow the storage-row
        // pattern, each cast to SettingItemLayout with its own handler.
        View wifiItem = Utils.findRequiredView(source, R.id.setting_wifi,
                "field 'wifiSetting' and method 'onWiFiSet'");
        target.wifiSetting = Utils.castView(wifiItem, R.id.setting_wifi, "field 'wifiSetting'", SettingItemLayout.class);
        this.wifiView = wifiItem;
        wifiItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWiFiSet();
            }
        });

        View networkItem = Utils.findRequiredView(source, R.id.setting_network,
                "field 'networkSetting' and method 'onNetworkSet'");
        target.networkSetting = Utils.castView(networkItem, R.id.setting_network, "field 'networkSetting'", SettingItemLayout.class);
        this.networkView = networkItem;
        networkItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNetworkSet();
            }
        });

        View hardwareItem = Utils.findRequiredView(source, R.id.setting_hardware,
                "field 'hardwareSetting' and method 'onHardwareSet'");
        target.hardwareSetting = Utils.castView(hardwareItem, R.id.setting_hardware, "field 'hardwareSetting'", SettingItemLayout.class);
        this.hardwareView = hardwareItem;
        hardwareItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHardwareSet();
            }
        });

        View backupItem = Utils.findRequiredView(source, R.id.setting_backup,
                "field 'backupSetting' and method 'onBackupSet'");
        target.backupSetting = Utils.castView(backupItem, R.id.setting_backup, "field 'backupSetting'", SettingItemLayout.class);
        this.backupView = backupItem;
        backupItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackupSet();
            }
        });

        View unbindItem = Utils.findRequiredView(source, R.id.setting_unbind,
                "field 'unbindSetting' and method 'onUnbindSet'");
        target.unbindSetting = Utils.castView(unbindItem, R.id.setting_unbind, "field 'unbindSetting'", SettingItemLayout.class);
        this.unbindView = unbindItem;
        unbindItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUnbindSet();
            }
        });

        View shareItem = Utils.findRequiredView(source, R.id.setting_share,
                "field 'shareSetting' and method 'onShareSet'");
        target.shareSetting = Utils.castView(shareItem, R.id.setting_share, "field 'shareSetting'", SettingItemLayout.class);
        this.shareView = shareItem;
        shareItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareSet();
            }
        });

        // The status row carries two handlers. The description lists the field and both methods,
        // so a missing setting_status id names all three bindings in the error.
        View statusItem = Utils.findRequiredView(source, R.id.setting_status,
                "field 'statusSetting', method 'onStatusSet', and method 'onLongClickStatusSet'");
        target.statusSetting = Utils.castView(statusItem, R.id.setting_status, "field 'statusSetting'", SettingItemLayout.class);
        this.statusView = statusItem;
        statusItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onStatusSet();
            }
        });
        // The long press uses a plain View.OnLongClickListener, not a debouncing one. The boolean
        // from onLongClickStatusSet goes back to Android: true consumes the press so no click
        // follows on release, and false lets onStatusSet run as well.
        statusItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View view) {
                return target.onLongClickStatusSet();
            }
        });

        // The ICP row is cast to TitleStatusAndMore rather than SettingItemLayout, and its clicks
        // go to onIPC.
        View icpItem = Utils.findRequiredView(source, R.id.setting_logout_icp_ts,
                "field 'statusICP' and method 'onIPC'");
        target.statusICP = Utils.castView(icpItem, R.id.setting_logout_icp_ts, "field 'statusICP'", TitleStatusAndMore.class);
        this.icpView = icpItem;
        icpItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onIPC();
            }
        });

        // The logout, account-out, permission, SDK-list, system-permission and notification rows
        // are method-only. No fragment field is set, so this binding's reference is the only
        // handle unbind() has for removing their listeners.
        this.logoutView = Utils.findRequiredView(source, R.id.setting_logout, "method 'onLogoutSet'");
        this.logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLogoutSet();
            }
        });
        this.accountOutView = Utils.findRequiredView(source, R.id.account_out, "method 'onAccountOut'");
        this.accountOutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAccountOut();
            }
        });
        this.permissionView = Utils.findRequiredView(source, R.id.setting_permission, "method 'onPermissonList'");
        this.permissionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPermissonList();
            }
        });
        this.sdkListView = Utils.findRequiredView(source, R.id.setting_sdk_list, "method 'onOtherSdkList'");
        this.sdkListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOtherSdkList();
            }
        });
        this.systemPermissionView = Utils.findRequiredView(source, R.id.setting_system_permission_manager, "method 'onSystemPermissionManager'");
        this.systemPermissionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSystemPermissionManager();
            }
        });
        this.notificationView = Utils.findRequiredView(source, R.id.setting_notification, "method 'onNotificationSet'");
        this.notificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNotificationSet();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so this.target can be cleared up front. A later second call then sees
        // null and throws instead of running the clears again.
        SettingFragmentV4 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every fragment field the constructor assigned, so the fragment keeps no views
        // after unbinding. Method-only rows never set a field, so none appears here.
        target.mTitleBar = null;
        target.mStorage = null;
        target.mReboot = null;
        target.mShutdown = null;
        target.mStatusTv = null;
        target.mNetworkTv = null;
        target.mUnbindTv = null;
        target.mLogoutTs = null;
        target.mParentControlLayout = null;
        target.mMiNETLayout = null;
        target.mDailyReportLayout = null;
        target.mLanguage = null;
        target.mFeedBack = null;
        target.mExperience = null;
        target.mProtocol = null;
        target.mProtocolTv = null;
        target.mLocale = null;
        target.mLocaleStatus = null;
        target.wifiSetting = null;
        target.networkSetting = null;
        target.hardwareSetting = null;
        target.backupSetting = null;
        target.unbindSetting = null;
        target.shareSetting = null;
        target.statusSetting = null;
        target.statusICP = null;

        // Removing each listener drops the anonymous instance that captured target, so the views
        // no longer reference the fragment. Each reference is then nulled on this binding.
        this.storageView.setOnClickListener(null);
        this.storageView = null;
        this.rebootView.setOnClickListener(null);
        this.rebootView = null;
        this.shutdownView.setOnClickListener(null);
        this.shutdownView = null;
        this.parentControlView.setOnClickListener(null);
        this.parentControlView = null;
        this.miNetView.setOnClickListener(null);
        this.miNetView = null;
        this.dailyReportView.setOnClickListener(null);
        this.dailyReportView = null;
        this.languageView.setOnClickListener(null);
        this.languageView = null;
        this.feedbackView.setOnClickListener(null);
        this.feedbackView = null;
        this.experienceView.setOnClickListener(null);
        this.experienceView = null;
        this.protocolView.setOnClickListener(null);
        this.protocolView = null;
        this.localeView.setOnClickListener(null);
        this.localeView = null;
        this.wifiView.setOnClickListener(null);
        this.wifiView = null;
        this.networkView.setOnClickListener(null);
        this.networkView = null;
        this.hardwareView.setOnClickListener(null);
        this.hardwareView = null;
        this.backupView.setOnClickListener(null);
        this.backupView = null;
        this.unbindView.setOnClickListener(null);
        this.unbindView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.statusView.setOnClickListener(null);
        // The status row is the only one with a long-click listener, so it is the only one that
        // needs this extra clear.
        this.statusView.setOnLongClickListener(null);
        this.statusView = null;
        this.icpView.setOnClickListener(null);
        this.icpView = null;
        this.logoutView.setOnClickListener(null);
        this.logoutView = null;
        this.accountOutView.setOnClickListener(null);
        this.accountOutView = null;
        this.permissionView.setOnClickListener(null);
        this.permissionView = null;
        this.sdkListView.setOnClickListener(null);
        this.sdkListView = null;
        this.systemPermissionView.setOnClickListener(null);
        this.systemPermissionView = null;
        this.notificationView.setOnClickListener(null);
        this.notificationView = null;
    }
}
