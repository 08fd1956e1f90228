/*
 * Wires the more-settings screen. The title bar, language row, unbind label, logout row and
 * parent-control row are looked up into activity fields, and clicks on seven rows are routed to
 * the activity's handler methods. Each clickable view is also kept in a private field here, so
 * unbind can detach its listener even when the activity holds no field for it, as with the
 * notification, experience, backup and unbind rows. The constructor must finish before unbind
 * runs. unbind clears the activity fields first, then the listeners, and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MoreSettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which sets it to null so a repeat call is
     * detected.
     */
    private MoreSettingActivity target;

    /**
     * Views that carry a click listener, kept only so unbind can remove those listeners.
     */
    private View languageView;
    private View logoutView;
    private View parentControlView;
    private View notificationView;
    private View experienceView;
    private View backupView;
    private View unbindView;

    @UiThread
    public MoreSettingActivity_ViewBinding(MoreSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreSettingActivity_ViewBinding(final MoreSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and the handler in that error message.
        view = Utils.findRequiredView(source, R.id.setting_language, "field 'mLanguage' and method 'onLanguage'");
        // castView reuses the view just found and fails if it is not a LinearLayout, so one lookup
        // serves both the field and the click binding.
        target.mLanguage = Utils.castView(view, R.id.setting_language, "field 'mLanguage'", LinearLayout.class);
        languageView = view;
        // Each listener holds the final target, so the activity stays reachable through this view
        // until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLanguage();
            }
        });
        target.mUnbindText = Utils.findRequiredViewAsType(source, R.id.setting_unbind_text, "field 'mUnbindText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_logout, "field 'mLogout' and method 'onLogoutClick'");
        target.mLogout = Utils.castView(view, R.id.setting_logout, "field 'mLogout'", TitleStatusAndMore.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_parent_control, "field 'mParentControl' and method 'onParentClickClick'");
        // Stored as a plain View, so no cast step is needed.
        target.mParentControl = view;
        parentControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onParentClickClick();
            }
        });
        // Handler-only binding: the activity gets no field, so the view reference lives only in
        // notificationView.
        view = Utils.findRequiredView(source, R.id.setting_notification, "method 'onNotification'");
        notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_experience, "method 'onExperience'");
        experienceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExperience();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_backup, "method 'onSettingBackup'");
        backupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingBackup();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_unbind, "method 'onUnbindClick'");
        unbindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnbindClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mLanguage = null;
        target.mUnbindText = null;
        target.mLogout = null;
        target.mParentControl = null;

        // Removing the listeners drops the anonymous classes' references to the activity; without
        // this, views that outlive the activity would keep it reachable.
        languageView.setOnClickListener(null);
        languageView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        parentControlView.setOnClickListener(null);
        parentControlView = null;
        notificationView.setOnClickListener(null);
        notificationView = null;
        experienceView.setOnClickListener(null);
        experienceView = null;
        backupView.setOnClickListener(null);
        backupView = null;
        unbindView.setOnClickListener(null);
        unbindView = null;
    }
}
