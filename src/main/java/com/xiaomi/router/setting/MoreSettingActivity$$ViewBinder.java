/*
 * Connects the views of the more-settings screen to MoreSettingActivity: it fills five view fields
 * and routes clicks on seven rows to the activity's handlers. bind looks each view up by id in the
 * source and casts those that back a field. It keeps every clicked view in the unbinder and
 * attaches a ButterKnife debouncing click listener that calls the matching method. unbind later
 * nulls the fields and detaches those listeners, and it can succeed only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MoreSettingActivity$$ViewBinder<T extends MoreSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        MoreSettingActivity$$ViewBinder.MoreSettingActivityUnbinder<T> unbinder = this.createUnbinder(target);
        target.mTitleBar = (TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        // One lookup serves both the field and the click handler, and the description string names
        // both, so the error raised for a missing view points at each use.
        View view = (View)finder.findRequiredView(source, R.id.setting_language, "field \'mLanguage\' and method \'onLanguage\'");
        target.mLanguage = (LinearLayout)finder.castView(view, R.id.setting_language, "field \'mLanguage\'");
        // Stored on the unbinder so clearFields can detach the listener from the view itself,
        // independent of the activity's field.
        unbinder.languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLanguage();
            }
        });
        target.mUnbindText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.setting_unbind_text, "field \'mUnbindText\'"), R.id.setting_unbind_text, "field \'mUnbindText\'");
        view = (View)finder.findRequiredView(source, R.id.setting_logout, "field \'mLogout\' and method \'onLogoutClick\'");
        target.mLogout = (TitleStatusAndMore)finder.castView(view, R.id.setting_logout, "field \'mLogout\'");
        unbinder.logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutClick();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.setting_parent_control, "field \'mParentControl\' and method \'onParentClickClick\'");
        // mParentControl is typed as a plain View, so no cast is needed here.
        target.mParentControl = view;
        unbinder.parentControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onParentClickClick();
            }
        });
        // The notification, experience, backup and unbind rows have no field in the activity, so
        // the unbinder holds their views only so that clearFields can reach them and remove the
        // listeners.
        view = (View)finder.findRequiredView(source, R.id.setting_notification, "method \'onNotification\'");
        unbinder.notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotification();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.setting_experience, "method \'onExperience\'");
        unbinder.experienceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExperience();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.setting_backup, "method \'onSettingBackup\'");
        unbinder.backupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingBackup();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.setting_unbind, "method \'onUnbindClick\'");
        unbinder.unbindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnbindClick();
            }
        });
        return unbinder;
    }

    protected MoreSettingActivity$$ViewBinder.MoreSettingActivityUnbinder<T> createUnbinder(T target) {
        return new MoreSettingActivity$$ViewBinder.MoreSettingActivityUnbinder<>(target);
    }

    protected static class MoreSettingActivityUnbinder<T extends MoreSettingActivity> implements Unbinder {
        private T target;
        /**
         * References to each view with a click listener, used by clearFields to detach them.
         */
        View languageView;
        View logoutView;
        View parentControlView;
        View notificationView;
        View experienceView;
        View backupView;
        View unbindView;

        protected MoreSettingActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target becomes null after the first unbind, so a repeat call raises
            // IllegalStateException.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        /**
         * Each listener set in bind is removed here, since each one captures target and would keep
         * the activity reachable from the view; mUnbindText has no listener and is only nulled.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            this.languageView.setOnClickListener(null);
            target.mLanguage = null;
            target.mUnbindText = null;
            this.logoutView.setOnClickListener(null);
            target.mLogout = null;
            this.parentControlView.setOnClickListener(null);
            target.mParentControl = null;
            this.notificationView.setOnClickListener(null);
            this.experienceView.setOnClickListener(null);
            this.backupView.setOnClickListener(null);
            this.unbindView.setOnClickListener(null);
        }
    }
}
