/*
 * Binds the time screen's title bar, its start and end time rows and the time picker into
 * NotificationTimeActivity's fields by resource id. bind builds the BindingHolder and casts each
 * found view into its field. It attaches debouncing click listeners that call onStartTimeSet and
 * onEndTimeSet, and keeps those two row views in the holder. The returned holder's unbind clears
 * the fields and detaches both listeners, and it may run only once.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NotificationTimeActivity$$ViewBinder<T extends NotificationTimeActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        BindingHolder<T> bindingHolder = createBinding(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        // The start row is both a field and a click target, so its description names the field and
        // the method.
        view = finder.findRequiredView(source, R.id.notification_time_start, "field 'mStartTimeText' and method 'onStartTimeSet'");
        target.mStartTimeText = finder.castView(view, R.id.notification_time_start, "field 'mStartTimeText'");
        // Kept so clearFields can detach this row's click listener.
        bindingHolder.mStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onStartTimeSet();
            }
        });
        view = finder.findRequiredView(source, R.id.notification_time_end, "field 'mEndTimeText' and method 'onEndTimeSet'");
        target.mEndTimeText = finder.castView(view, R.id.notification_time_end, "field 'mEndTimeText'");
        // The end row is stored the same way, and its clicks go to onEndTimeSet.
        bindingHolder.mEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onEndTimeSet();
            }
        });
        // The picker is bound as a field only; the activity attaches its time listener, not this
        // binder.
        view = finder.findRequiredView(source, R.id.notification_time_picker, "field 'mTimePicker'");
        target.mTimePicker = finder.castView(view, R.id.notification_time_picker, "field 'mTimePicker'");
        return bindingHolder;
    }

    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<>(target);
    }

    protected static class BindingHolder<T extends NotificationTimeActivity> implements Unbinder {
        private T mActivity;
        View mStartTimeView;
        View mEndTimeView;

        protected BindingHolder(T target) {
            this.mActivity = target;
        }

        @Override public final void unbind() {
            // A null activity marks a holder that is already unbound, so repeating unbind throws.
            if (this.mActivity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                clearFields(this.mActivity);
                this.mActivity = null;
            }
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            // Listeners are removed through the stored views, since the matching fields are nulled
            // in this same pass.
            mStartTimeView.setOnClickListener(null);
            target.mStartTimeText = null;
            mEndTimeView.setOnClickListener(null);
            target.mEndTimeText = null;
            target.mTimePicker = null;
        }
    }
}
