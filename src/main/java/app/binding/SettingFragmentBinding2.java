/*
 * Binds the setting_fragment_v4 layout to typed references. inflate builds the view tree,
 * optionally adds it to a parent, and passes its root to bind. bind finds each of the 36 required
 * children by ID and hands them to the private constructor. The root must be a LinearLayout and
 * every child must exist with its declared class, or bind throws before any instance exists.
 * Callers then read the public final fields and getRoot; these references are set once and never
 * reassigned, so one instance always mirrors the single tree it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.setting.view.SettingItemLayout;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; instances come only
 * from bind, since the constructor is private.
 */
public final class SettingFragmentBinding2 implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it as a LinearLayout rather than a
     * plain View.
     */
    private final @NonNull LinearLayout root;

    /**
     * Each public field below matches one ID looked up in bind, and its declared class is the
     * class bind expects at that ID: 25 are SettingItemLayout, 2 are TitleStatusAndMore and 9 are
     * TextView.
     */
    public final @NonNull SettingItemLayout accountOut;
    public final @NonNull TextView accountOutTv;
    public final @NonNull SettingItemLayout settingBackup;
    public final @NonNull SettingItemLayout settingClearCache;
    public final @NonNull SettingItemLayout settingDailyReport;
    public final @NonNull SettingItemLayout settingExperience;
    public final @NonNull SettingItemLayout settingFeedback;
    public final @NonNull SettingItemLayout settingHardware;
    public final @NonNull SettingItemLayout settingLanguage;
    public final @NonNull SettingItemLayout settingLocale;
    /**
     * Unlike its neighbours this is a TitleStatusAndMore, so the layout must declare that class at
     * setting_locale_status or bind fails with ClassCastException.
     */
    public final @NonNull TitleStatusAndMore settingLocaleStatus;
    public final @NonNull SettingItemLayout settingLogout;
    public final @NonNull TitleStatusAndMore settingLogoutAccountTs;
    public final @NonNull SettingItemLayout settingMinet;
    public final @NonNull SettingItemLayout settingNetwork;
    /**
     * Each TextView ending in Tv is looked up on its own ID right after the item sharing its stem,
     * so both the item and its text view are required.
     */
    public final @NonNull TextView settingNetworkTv;
    public final @NonNull SettingItemLayout settingNotification;
    public final @NonNull SettingItemLayout settingParentControl;
    public final @NonNull SettingItemLayout settingPermission;
    public final @NonNull TextView settingPermissionTv;
    public final @NonNull SettingItemLayout settingProtocol;
    public final @NonNull TextView settingProtocolTv;
    public final @NonNull SettingItemLayout settingReboot;
    public final @NonNull SettingItemLayout settingSdkList;
    public final @NonNull TextView settingSdkListTv;
    public final @NonNull SettingItemLayout settingShare;
    public final @NonNull SettingItemLayout settingShutdown;
    public final @NonNull SettingItemLayout settingStatus;
    public final @NonNull TextView settingStatusTv;
    public final @NonNull SettingItemLayout settingStorage;
    public final @NonNull SettingItemLayout settingSystemPermissionManager;
    public final @NonNull TextView settingSystemPermissionManagerTv;
    public final @NonNull SettingItemLayout settingUnbind;
    public final @NonNull TextView settingUnbindTv;
    public final @NonNull SettingItemLayout settingWifi;
    /**
     * Last in lookup order, so it is reported missing only when all 35 views before it were found.
     */
    public final @NonNull TextView textView2;

    /**
     * Private, so bind is the only way to build one; parameters follow the field order and bind
     * passes them by position, so reordering either list silently swaps views of the same class.
     */
    private SettingFragmentBinding2(
            @NonNull LinearLayout root,
            @NonNull SettingItemLayout accountOut,
            @NonNull TextView accountOutTv,
            @NonNull SettingItemLayout settingBackup,
            @NonNull SettingItemLayout settingClearCache,
            @NonNull SettingItemLayout settingDailyReport,
            @NonNull SettingItemLayout settingExperience,
            @NonNull SettingItemLayout settingFeedback,
            @NonNull SettingItemLayout settingHardware,
            @NonNull SettingItemLayout settingLanguage,
            @NonNull SettingItemLayout settingLocale,
            @NonNull TitleStatusAndMore settingLocaleStatus,
            @NonNull SettingItemLayout settingLogout,
            @NonNull TitleStatusAndMore settingLogoutAccountTs,
            @NonNull SettingItemLayout settingMinet,
            @NonNull SettingItemLayout settingNetwork,
            @NonNull TextView settingNetworkTv,
            @NonNull SettingItemLayout settingNotification,
            @NonNull SettingItemLayout settingParentControl,
            @NonNull SettingItemLayout settingPermission,
            @NonNull TextView settingPermissionTv,
            @NonNull SettingItemLayout settingProtocol,
            @NonNull TextView settingProtocolTv,
            @NonNull SettingItemLayout settingReboot,
            @NonNull SettingItemLayout settingSdkList,
            @NonNull TextView settingSdkListTv,
            @NonNull SettingItemLayout settingShare,
            @NonNull SettingItemLayout settingShutdown,
            @NonNull SettingItemLayout settingStatus,
            @NonNull TextView settingStatusTv,
            @NonNull SettingItemLayout settingStorage,
            @NonNull SettingItemLayout settingSystemPermissionManager,
            @NonNull TextView settingSystemPermissionManagerTv,
            @NonNull SettingItemLayout settingUnbind,
            @NonNull TextView settingUnbindTv,
            @NonNull SettingItemLayout settingWifi,
            @NonNull TextView textView2) {
        // Plain stores with no checks, because bind has already proven every argument non-null.
        this.root = root;
        this.accountOut = accountOut;
        this.accountOutTv = accountOutTv;
        this.settingBackup = settingBackup;
        this.settingClearCache = settingClearCache;
        this.settingDailyReport = settingDailyReport;
        this.settingExperience = settingExperience;
        this.settingFeedback = settingFeedback;
        this.settingHardware = settingHardware;
        this.settingLanguage = settingLanguage;
        this.settingLocale = settingLocale;
        this.settingLocaleStatus = settingLocaleStatus;
        this.settingLogout = settingLogout;
        this.settingLogoutAccountTs = settingLogoutAccountTs;
        this.settingMinet = settingMinet;
        this.settingNetwork = settingNetwork;
        this.settingNetworkTv = settingNetworkTv;
        this.settingNotification = settingNotification;
        this.settingParentControl = settingParentControl;
        this.settingPermission = settingPermission;
        this.settingPermissionTv = settingPermissionTv;
        this.settingProtocol = settingProtocol;
        this.settingProtocolTv = settingProtocolTv;
        this.settingReboot = settingReboot;
        this.settingSdkList = settingSdkList;
        this.settingSdkListTv = settingSdkListTv;
        this.settingShare = settingShare;
        this.settingShutdown = settingShutdown;
        this.settingStatus = settingStatus;
        this.settingStatusTv = settingStatusTv;
        this.settingStorage = settingStorage;
        this.settingSystemPermissionManager = settingSystemPermissionManager;
        this.settingSystemPermissionManagerTv = settingSystemPermissionManagerTv;
        this.settingUnbind = settingUnbind;
        this.settingUnbindTv = settingUnbindTv;
        this.settingWifi = settingWifi;
        this.textView2 = textView2;
    }

    /**
     * Returns the view passed to bind, already cast to LinearLayout, so callers need no cast of
     * their own.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Form with no parent: the view is created detached, and LayoutInflater then has no parent
     * from which to build layout params, so the root's layout_ attributes from the XML are not
     * applied.
     */
    @NonNull
    public static SettingFragmentBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates setting_fragment_v4 and binds it; when attachToParent is true the root is added to
     * parent, so a true flag needs a non-null parent or addView throws NullPointerException.
     */
    @NonNull
    public static SettingFragmentBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false so the inflater returns the layout's own root rather than parent;
        // parent is still given so the root gets layout params of parent's type.
        View root = inflater.inflate(R.layout.setting_fragment_v4, parent, false);
        // Attaching here, after inflation, keeps one return path: bind always receives the
        // inflated root, whether or not it was attached.
        if (attachToParent) {
            // Added without explicit layout params, so the root keeps the params built from parent
            // during inflation.
            parent.addView(root);
        }
        // A missing child makes bind throw, and in the attach case the root has by then already
        // been added to parent.
        return bind(root);
    }

    /**
     * Looks up every required child view; the first one missing aborts with its resource name.
     */
    @NonNull
    public static SettingFragmentBinding2 bind(@NonNull View root) {
        // Updated before every lookup so that, when a lookup returns null and control leaves the
        // block, id names the view that was missing.
        int id;
        // Labeled block used as an early exit: each null result breaks out to the throw after it,
        // while the all-found path returns from inside, so code after the block runs only on
        // failure.
        missingId: {
            // The order of assignments fixes which ID is reported: with account_out present and
            // account_out_tv absent, id last holds R.id.account_out_tv and that name is thrown.
            id = R.id.account_out;
            // ViewBindings.findChildViewById searches below root; its generic result is cast to
            // the local's declared type, so a view of another class at this ID throws
            // ClassCastException rather than reaching the null check.
            SettingItemLayout accountOut = ViewBindings.findChildViewById(root, R.id.account_out);
            // Null means no such view was found; stopping at the first miss skips every later
            // lookup.
            if (accountOut == null) {
                break missingId;
            }
            id = R.id.account_out_tv;
            TextView accountOutTv = ViewBindings.findChildViewById(root, R.id.account_out_tv);
            if (accountOutTv == null) {
                break missingId;
            }
            id = R.id.setting_backup;
            SettingItemLayout settingBackup = ViewBindings.findChildViewById(root, R.id.setting_backup);
            if (settingBackup == null) {
                break missingId;
            }
            id = R.id.setting_clear_cache;
            SettingItemLayout settingClearCache = ViewBindings.findChildViewById(root, R.id.setting_clear_cache);
            if (settingClearCache == null) {
                break missingId;
            }
            id = R.id.setting_daily_report;
            SettingItemLayout settingDailyReport = ViewBindings.findChildViewById(root, R.id.setting_daily_report);
            if (settingDailyReport == null) {
                break missingId;
            }
            id = R.id.setting_experience;
            SettingItemLayout settingExperience = ViewBindings.findChildViewById(root, R.id.setting_experience);
            if (settingExperience == null) {
                break missingId;
            }
            id = R.id.setting_feedback;
            SettingItemLayout settingFeedback = ViewBindings.findChildViewById(root, R.id.setting_feedback);
            if (settingFeedback == null) {
                break missingId;
            }
            id = R.id.setting_hardware;
            SettingItemLayout settingHardware = ViewBindings.findChildViewById(root, R.id.setting_hardware);
            if (settingHardware == null) {
                break missingId;
            }
            id = R.id.setting_language;
            SettingItemLayout settingLanguage = ViewBindings.findChildViewById(root, R.id.setting_language);
            if (settingLanguage == null) {
                break missingId;
            }
            id = R.id.setting_locale;
            SettingItemLayout settingLocale = ViewBindings.findChildViewById(root, R.id.setting_locale);
            if (settingLocale == null) {
                break missingId;
            }
            id = R.id.setting_locale_status;
            TitleStatusAndMore settingLocaleStatus = ViewBindings.findChildViewById(root, R.id.setting_locale_status);
            if (settingLocaleStatus == null) {
                break missingId;
            }
            id = R.id.setting_logout;
            SettingItemLayout settingLogout = ViewBindings.findChildViewById(root, R.id.setting_logout);
            if (settingLogout == null) {
                break missingId;
            }
            // Second TitleStatusAndMore lookup; like setting_locale_status, this ID must hold that
            // class, not a SettingItemLayout.
            id = R.id.setting_logout_account_ts;
            TitleStatusAndMore settingLogoutAccountTs = ViewBindings.findChildViewById(root, R.id.setting_logout_account_ts);
            if (settingLogoutAccountTs == null) {
                break missingId;
            }
            id = R.id.setting_minet;
            SettingItemLayout settingMinet = ViewBindings.findChildViewById(root, R.id.setting_minet);
            if (settingMinet == null) {
                break missingId;
            }
            id = R.id.setting_network;
            SettingItemLayout settingNetwork = ViewBindings.findChildViewById(root, R.id.setting_network);
            if (settingNetwork == null) {
                break missingId;
            }
            // Checked right after setting_network; if both were absent, only setting_network would
            // be named, since lookups stop at the first null.
            id = R.id.setting_network_tv;
            TextView settingNetworkTv = ViewBindings.findChildViewById(root, R.id.setting_network_tv);
            if (settingNetworkTv == null) {
                break missingId;
            }
            id = R.id.setting_notification;
            SettingItemLayout settingNotification = ViewBindings.findChildViewById(root, R.id.setting_notification);
            if (settingNotification == null) {
                break missingId;
            }
            id = R.id.setting_parent_control;
            SettingItemLayout settingParentControl = ViewBindings.findChildViewById(root, R.id.setting_parent_control);
            if (settingParentControl == null) {
                break missingId;
            }
            id = R.id.setting_permission;
            SettingItemLayout settingPermission = ViewBindings.findChildViewById(root, R.id.setting_permission);
            if (settingPermission == null) {
                break missingId;
            }
            id = R.id.setting_permission_tv;
            TextView settingPermissionTv = ViewBindings.findChildViewById(root, R.id.setting_permission_tv);
            if (settingPermissionTv == null) {
                break missingId;
            }
            id = R.id.setting_protocol;
            SettingItemLayout settingProtocol = ViewBindings.findChildViewById(root, R.id.setting_protocol);
            if (settingProtocol == null) {
                break missingId;
            }
            id = R.id.setting_protocol_tv;
            TextView settingProtocolTv = ViewBindings.findChildViewById(root, R.id.setting_protocol_tv);
            if (settingProtocolTv == null) {
                break missingId;
            }
            id = R.id.setting_reboot;
            SettingItemLayout settingReboot = ViewBindings.findChildViewById(root, R.id.setting_reboot);
            if (settingReboot == null) {
                break missingId;
            }
            id = R.id.setting_sdk_list;
            SettingItemLayout settingSdkList = ViewBindings.findChildViewById(root, R.id.setting_sdk_list);
            if (settingSdkList == null) {
                break missingId;
            }
            id = R.id.setting_sdk_list_tv;
            TextView settingSdkListTv = ViewBindings.findChildViewById(root, R.id.setting_sdk_list_tv);
            if (settingSdkListTv == null) {
                break missingId;
            }
            id = R.id.setting_share;
            SettingItemLayout settingShare = ViewBindings.findChildViewById(root, R.id.setting_share);
            if (settingShare == null) {
                break missingId;
            }
            id = R.id.setting_shutdown;
            SettingItemLayout settingShutdown = ViewBindings.findChildViewById(root, R.id.setting_shutdown);
            if (settingShutdown == null) {
                break missingId;
            }
            id = R.id.setting_status;
            SettingItemLayout settingStatus = ViewBindings.findChildViewById(root, R.id.setting_status);
            if (settingStatus == null) {
                break missingId;
            }
            id = R.id.setting_status_tv;
            TextView settingStatusTv = ViewBindings.findChildViewById(root, R.id.setting_status_tv);
            if (settingStatusTv == null) {
                break missingId;
            }
            id = R.id.setting_storage;
            SettingItemLayout settingStorage = ViewBindings.findChildViewById(root, R.id.setting_storage);
            if (settingStorage == null) {
                break missingId;
            }
            id = R.id.setting_system_permission_manager;
            SettingItemLayout settingSystemPermissionManager = ViewBindings.findChildViewById(root,
                    R.id.setting_system_permission_manager);
            if (settingSystemPermissionManager == null) {
                break missingId;
            }
            id = R.id.setting_system_permission_manager_tv;
            TextView settingSystemPermissionManagerTv = ViewBindings.findChildViewById(root,
                    R.id.setting_system_permission_manager_tv);
            if (settingSystemPermissionManagerTv == null) {
                break missingId;
            }
            id = R.id.setting_unbind;
            SettingItemLayout settingUnbind = ViewBindings.findChildViewById(root, R.id.setting_unbind);
            if (settingUnbind == null) {
                break missingId;
            }
            id = R.id.setting_unbind_tv;
            TextView settingUnbindTv = ViewBindings.findChildViewById(root, R.id.setting_unbind_tv);
            if (settingUnbindTv == null) {
                break missingId;
            }
            id = R.id.setting_wifi;
            SettingItemLayout settingWifi = ViewBindings.findChildViewById(root, R.id.setting_wifi);
            if (settingWifi == null) {
                break missingId;
            }
            // Final lookup; reaching the return below proves all 36 lookups found a view.
            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(root, R.id.textView2);
            if (textView2 == null) {
                break missingId;
            }
            // The (LinearLayout) cast is the last check: a root of any other class throws
            // ClassCastException here even though every child was found. Arguments follow
            // constructor order exactly.
            return new SettingFragmentBinding2(
                    (LinearLayout) root,
                    accountOut,
                    accountOutTv,
                    settingBackup,
                    settingClearCache,
                    settingDailyReport,
                    settingExperience,
                    settingFeedback,
                    settingHardware,
                    settingLanguage,
                    settingLocale,
                    settingLocaleStatus,
                    settingLogout,
                    settingLogoutAccountTs,
                    settingMinet,
                    settingNetwork,
                    settingNetworkTv,
                    settingNotification,
                    settingParentControl,
                    settingPermission,
                    settingPermissionTv,
                    settingProtocol,
                    settingProtocolTv,
                    settingReboot,
                    settingSdkList,
                    settingSdkListTv,
                    settingShare,
                    settingShutdown,
                    settingStatus,
                    settingStatusTv,
                    settingStorage,
                    settingSystemPermissionManager,
                    settingSystemPermissionManagerTv,
                    settingUnbind,
                    settingUnbindTv,
                    settingWifi,
                    textView2);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package, type and entry name, which reads better in a crash report than a raw number.
        String resourceName = root.getResources().getResourceName(id);
        // NullPointerException reports a layout lacking a required view; the message is the fixed
        // prefix followed by that resource name, and no partial binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
