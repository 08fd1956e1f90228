/*
 * Connects SettingFragmentV4's inflated layout to the fragment for ButterKnife. bind looks up each
 * required view by resource id, stores it in the matching fragment field, and attaches click
 * handlers that forward to the fragment's methods. Every view that gets a listener is also
 * recorded in a BoundViews object, which bind returns as the Unbinder. Calling unbind on that
 * object later detaches the listeners and nulls the fragment's fields. So bind must run first, and
 * unbind at most once per binding.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

/**
 * Bounded to SettingFragmentV4 or a subclass because the code writes the fragment's
 * package-private fields and calls its handler methods directly, which also requires this class to
 * sit in the same package.
 */
public class SettingFragmentV4$$ViewBinder<T extends com.xiaomi.router.setting.SettingFragmentV4> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // BoundViews is created before any lookup so each listener-carrying view can be recorded
        // as soon as it is found; createBindings is the hook that supplies it.
        com.xiaomi.router.setting.SettingFragmentV4$$ViewBinder.BoundViews<T> views = createBindings(target);
        View view;

        // findRequiredView throws rather than returning null when the id is absent, and the quoted
        // description names the field in that error. A layout without title_bar therefore fails
        // here at bind time instead of later with a NullPointerException.
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        // castView converts to the field's declared type and reports the same field name if the
        // view has the wrong class. The title bar has no handler, so it is not recorded in
        // BoundViews.
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

        // Rows with both a field and a handler follow one order: look up, cast into the field,
        // record the raw view in BoundViews for unbind, then attach the listener.
        view = (View) finder.findRequiredView(source, R.id.setting_storage, "field 'mStorage' and method 'onStorageSet'");
        target.mStorage = finder.castView(view, R.id.setting_storage, "field 'mStorage'");
        views.storageView = view;
        // DebouncingOnClickListener ignores clicks on any debounced view that arrive before the
        // main thread re-enables it after the previous click, so a fast double tap runs the
        // handler once; the handler calls the target captured by bind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStorageSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_reboot, "field 'mReboot' and method 'onRebootSet'");
        target.mReboot = finder.castView(view, R.id.setting_reboot, "field 'mReboot'");
        views.rebootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRebootSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_shutdown, "field 'mShutdown' and method 'onShutdownSet'");
        target.mShutdown = finder.castView(view, R.id.setting_shutdown, "field 'mShutdown'");
        views.shutdownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShutdownSet();
            }
        });

        // Plain text views are only stored in their fields; they get no listener, are not recorded
        // in BoundViews, and clearFields only nulls them.
        view = (View) finder.findRequiredView(source, R.id.setting_status_tv, "field 'mStatusTv'");
        target.mStatusTv = finder.castView(view, R.id.setting_status_tv, "field 'mStatusTv'");

        view = (View) finder.findRequiredView(source, R.id.setting_network_tv, "field 'mNetworkTv'");
        target.mNetworkTv = finder.castView(view, R.id.setting_network_tv, "field 'mNetworkTv'");

        view = (View) finder.findRequiredView(source, R.id.setting_unbind_tv, "field 'mUnbindTv'");
        target.mUnbindTv = finder.castView(view, R.id.setting_unbind_tv, "field 'mUnbindTv'");

        view = (View) finder.findRequiredView(source, R.id.setting_logout_account_ts, "field 'mLogoutTs'");
        target.mLogoutTs = finder.castView(view, R.id.setting_logout_account_ts, "field 'mLogoutTs'");

        view = (View) finder.findRequiredView(source, R.id.setting_parent_control, "field 'mParentControlLayout' and method 'onParentControlSet'");
        target.mParentControlLayout = finder.castView(view, R.id.setting_parent_control, "field 'mParentControlLayout'");
        views.parentControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onParentControlSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_minet, "field 'mMiNETLayout' and method 'onMiNETSet'");
        target.mMiNETLayout = finder.castView(view, R.id.setting_minet, "field 'mMiNETLayout'");
        views.minetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMiNETSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_daily_report, "field 'mDailyReportLayout' and method 'onDailyReportSet'");
        target.mDailyReportLayout = finder.castView(view, R.id.setting_daily_report, "field 'mDailyReportLayout'");
        views.dailyReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDailyReportSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_language, "field 'mLanguage' and method 'onLanguage'");
        // mLanguage is declared as a plain View, so no castView is needed; the same holds for
        // mFeedBack, mExperience, mProtocol and mLocale.
        target.mLanguage = view;
        views.languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLanguage();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_feedback, "field 'mFeedBack' and method 'onFeedbackSet'");
        target.mFeedBack = view;
        views.feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedbackSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_experience, "field 'mExperience' and method 'onExperienceSet'");
        target.mExperience = view;
        views.experienceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExperienceSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_protocol, "field 'mProtocol' and method 'onProtocolSet'");
        target.mProtocol = view;
        views.protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProtocolSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_protocol_tv, "field 'mProtocolTv'");
        target.mProtocolTv = finder.castView(view, R.id.setting_protocol_tv, "field 'mProtocolTv'");

        view = (View) finder.findRequiredView(source, R.id.setting_locale, "field 'mLocale' and method 'onLocale'");
        target.mLocale = view;
        views.localeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocale();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_locale_status, "field 'mLocaleStatus'");
        target.mLocaleStatus = finder.castView(view, R.id.setting_locale_status, "field 'mLocaleStatus'");

        view = (View) finder.findRequiredView(source, R.id.setting_wifi, "field 'wifiSetting' and method 'onWiFiSet'");
        target.wifiSetting = finder.castView(view, R.id.setting_wifi, "field 'wifiSetting'");
        views.wifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWiFiSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_network, "field 'networkSetting' and method 'onNetworkSet'");
        target.networkSetting = finder.castView(view, R.id.setting_network, "field 'networkSetting'");
        views.networkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNetworkSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_hardware, "field 'hardwareSetting' and method 'onHardwareSet'");
        target.hardwareSetting = finder.castView(view, R.id.setting_hardware, "field 'hardwareSetting'");
        views.hardwareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHardwareSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_backup, "field 'backupSetting' and method 'onBackupSet'");
        target.backupSetting = finder.castView(view, R.id.setting_backup, "field 'backupSetting'");
        views.backupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackupSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_unbind, "field 'unbindSetting' and method 'onUnbindSet'");
        target.unbindSetting = finder.castView(view, R.id.setting_unbind, "field 'unbindSetting'");
        views.unbindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnbindSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_share, "field 'shareSetting' and method 'onShareSet'");
        target.shareSetting = finder.castView(view, R.id.setting_share, "field 'shareSetting'");
        views.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareSet();
            }
        });

        // The status row is the only view with two handlers, and its description lists both
        // methods so a missing view names everything that depends on it.
        view = (View) finder.findRequiredView(source, R.id.setting_status, "field 'statusSetting', method 'onStatusSet', and method 'onLongClickStatusSet'");
        target.statusSetting = finder.castView(view, R.id.setting_status, "field 'statusSetting'");
        views.statusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStatusSet();
            }
        });
        // The fragment's boolean is returned unchanged: true consumes the long press, while false
        // leaves it unconsumed, so Android also delivers the normal click on release and
        // onStatusSet runs.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClickStatusSet();
            }
        });

        // The fragment has no field for the remaining views, so each is kept only in BoundViews,
        // where unbind can find it to remove the listener.
        view = (View) finder.findRequiredView(source, R.id.setting_logout, "method 'onLogoutSet'");
        views.logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.account_out, "method 'onAccountOut'");
        views.accountOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAccountOut();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_permission, "method 'onPermissonList'");
        views.permissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPermissonList();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_sdk_list, "method 'onOtherSdkList'");
        views.sdkListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOtherSdkList();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.setting_notification, "method 'onNotificationSet'");
        views.notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationSet();
            }
        });
        // The returned BoundViews is the caller's only handle for undoing this binding.
        return views;
    }

    /**
     * Protected so a subclass binder can return a BoundViews subclass that clears extra fields;
     * this version just wraps target.
     */
    protected com.xiaomi.router.setting.SettingFragmentV4$$ViewBinder.BoundViews<T> createBindings(T target) {
        return new com.xiaomi.router.setting.SettingFragmentV4$$ViewBinder.BoundViews<>(target);
    }

    protected static class BoundViews<T extends com.xiaomi.router.setting.SettingFragmentV4> implements Unbinder {
        /**
         * Non-null from construction until unbind; the null value is what marks the binding as
         * already cleared.
         */
        private T target;

        /**
         * bind fills each of these before it returns, and clearFields dereferences all of them.
         */
        View storageView;
        View rebootView;
        View shutdownView;
        View parentControlView;
        View minetView;
        View dailyReportView;
        View languageView;
        View feedbackView;
        View experienceView;
        View protocolView;
        View localeView;
        View wifiView;
        View networkView;
        View hardwareView;
        View backupView;
        View unbindView;
        View shareView;
        View statusView;
        View logoutView;
        View accountOutView;
        View permissionView;
        View sdkListView;
        View notificationView;

        protected BoundViews(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind finds target null and throws IllegalStateException instead of
            // clearing the fragment twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Fields are cleared before target is dropped, because clearFields writes through the
            // target passed in.
            clearFields(target);
            this.target = null;
        }

        /**
         * Undoes bind in the same order: each recorded view loses its listener and each fragment
         * field is set to null, releasing the fragment's references to the inflated views.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;

            // Removing the listener also drops its captured reference to the fragment, so the view
            // no longer keeps it reachable.
            storageView.setOnClickListener(null);
            target.mStorage = null;

            rebootView.setOnClickListener(null);
            target.mReboot = null;

            shutdownView.setOnClickListener(null);
            target.mShutdown = null;

            target.mStatusTv = null;

            target.mNetworkTv = null;

            target.mUnbindTv = null;

            target.mLogoutTs = null;

            parentControlView.setOnClickListener(null);
            target.mParentControlLayout = null;

            minetView.setOnClickListener(null);
            target.mMiNETLayout = null;

            dailyReportView.setOnClickListener(null);
            target.mDailyReportLayout = null;

            languageView.setOnClickListener(null);
            target.mLanguage = null;

            feedbackView.setOnClickListener(null);
            target.mFeedBack = null;

            experienceView.setOnClickListener(null);
            target.mExperience = null;

            protocolView.setOnClickListener(null);
            target.mProtocol = null;

            target.mProtocolTv = null;

            localeView.setOnClickListener(null);
            target.mLocale = null;

            target.mLocaleStatus = null;

            wifiView.setOnClickListener(null);
            target.wifiSetting = null;

            networkView.setOnClickListener(null);
            target.networkSetting = null;

            hardwareView.setOnClickListener(null);
            target.hardwareSetting = null;

            backupView.setOnClickListener(null);
            target.backupSetting = null;

            unbindView.setOnClickListener(null);
            target.unbindSetting = null;

            shareView.setOnClickListener(null);
            target.shareSetting = null;

            statusView.setOnClickListener(null);
            // The status view also carried a long-click listener, so both are removed.
            statusView.setOnLongClickListener(null);
            target.statusSetting = null;

            // The last five views had no fragment field, so only their listeners are cleared.
            logoutView.setOnClickListener(null);

            accountOutView.setOnClickListener(null);

            permissionView.setOnClickListener(null);

            sdkListView.setOnClickListener(null);

            notificationView.setOnClickListener(null);
        }
    }
}
