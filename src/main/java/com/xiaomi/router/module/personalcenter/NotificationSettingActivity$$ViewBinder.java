/*
 * Binds the notification setting screen's views into the activity's fields by resource id, and
 * sends clicks on the time-setter row to onTimerSetter. bind creates a BindingHolder first, then
 * fills each target field from the source. It keeps the clickable view in the holder and returns
 * the holder as the Unbinder. A later unbind on that holder nulls the same fields and detaches the
 * click listener, so bind must run before unbind, and unbind may run only once.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NotificationSettingActivity$$ViewBinder<T extends NotificationSettingActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        BindingHolder<T> bindingHolder = createBinding(target);
        View view;
        // Each lookup pairs findRequiredView with castView on the same id. The quoted text names
        // the field in the error raised when the view is absent or has the wrong type.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.notification_setting_receive, "field 'mReceiveSetting'");
        target.mReceiveSetting = finder.castView(view, R.id.notification_setting_receive, "field 'mReceiveSetting'");
        view = finder.findRequiredView(source, R.id.notification_setting_not_disturb, "field 'mNotDisturbSetting'");
        target.mNotDisturbSetting = finder.castView(view, R.id.notification_setting_not_disturb, "field 'mNotDisturbSetting'");
        // This row is both a field and a click target, so its description names the field and the
        // method.
        view = finder.findRequiredView(source, R.id.notification_setting_time_setter, "field 'mTimeSetter' and method 'onTimerSetter'");
        target.mTimeSetter = finder.castView(view, R.id.notification_setting_time_setter, "field 'mTimeSetter'");
        // The view is kept in the holder so clearFields can detach this click listener during
        // unbind.
        bindingHolder.mTimeSetterView = view;
        // The debouncing wrapper forwards each accepted click to the activity's onTimerSetter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onTimerSetter();
            }
        });
        view = finder.findRequiredView(source, R.id.notification_setting_start_time, "field 'mStartTimeText'");
        target.mStartTimeText = finder.castView(view, R.id.notification_setting_start_time, "field 'mStartTimeText'");
        view = finder.findRequiredView(source, R.id.notification_setting_end_time, "field 'mEndTimeText'");
        target.mEndTimeText = finder.castView(view, R.id.notification_setting_end_time, "field 'mEndTimeText'");
        return bindingHolder;
    }

    /**
     * A subclass may override this to return its own holder type.
     */
    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<>(target);
    }

    /**
     * Holds the bound activity and the one clickable view. The activity reference also serves as
     * the flag that shows whether unbind has run.
     */
    protected static class BindingHolder<T extends NotificationSettingActivity> implements Unbinder {
        private T mActivity;
        View mTimeSetterView;

        protected BindingHolder(T target) {
            this.mActivity = target;
        }

        @Override public final void unbind() {
            // A null activity means unbind already ran, so a second call throws instead of
            // clearing again.
            if (this.mActivity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                clearFields(this.mActivity);
                // Dropped after clearing, so the holder no longer references the activity.
                this.mActivity = null;
            }
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mReceiveSetting = null;
            target.mNotDisturbSetting = null;
            // The listener is removed through the stored view, since the matching field is nulled
            // in this same pass.
            mTimeSetterView.setOnClickListener(null);
            target.mTimeSetter = null;
            target.mStartTimeText = null;
            target.mEndTimeText = null;
        }
    }
}
