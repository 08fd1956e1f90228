/*
 * Binds the QoS mode screen's views to the activity's fields and wires the three mode rows to
 * their click handlers, returning an unbinder that undoes both. bind looks up each view by id in
 * source, casts it to the field's type and stores it on target. The three clickable rows are also
 * kept on the unbinder so their listeners can be removed later. A view that is missing, or is of
 * the wrong type, makes the finder fail during bind.
 */
package com.xiaomi.router.module.qos;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class QosModeActivity$$ViewBinder<T extends QosModeActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded on it as soon as it
        // is found, before its listener is attached.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        // The last argument only names the field in the finder's error message when the id is
        // absent or the cast fails.
        View titleBar = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBar) finder.castView(titleBar, R.id.title_bar, "field 'titleBar'");
        View deviceListHeader = (View) finder.findRequiredView(source, R.id.device_list_header, "field 'deviceListHeader'");
        target.deviceListHeader = (TextView) finder.castView(deviceListHeader, R.id.device_list_header, "field 'deviceListHeader'");
        View deviceListView = (View) finder.findRequiredView(source, R.id.device_list, "field 'deviceListView'");
        target.deviceListView = (ListView) finder.castView(deviceListView, R.id.device_list, "field 'deviceListView'");
        // The description names both the field and the click method, because this one view feeds
        // both.
        View autoModeChecker = (View) finder.findRequiredView(source, R.id.qos_mode_auto, "field 'autoModeChecker' and method 'onQosAutoModeClick'");
        target.autoModeChecker = (TitleDescriptionAndChecker) finder.castView(autoModeChecker, R.id.qos_mode_auto, "field 'autoModeChecker'");
        unbinder.autoModeView = autoModeChecker;
        ((View) autoModeChecker).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQosAutoModeClick();
            }
        });
        View priorityModeChecker = (View) finder.findRequiredView(source, R.id.qos_mode_priority, "field 'priorityModeChecker' and method 'onQosPriorityModeClick'");
        target.priorityModeChecker = (TitleDescriptionAndChecker) finder.castView(priorityModeChecker, R.id.qos_mode_priority, "field 'priorityModeChecker'");
        unbinder.priorityModeView = priorityModeChecker;
        ((View) priorityModeChecker).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQosPriorityModeClick();
            }
        });
        View manualModeChecker = (View) finder.findRequiredView(source, R.id.qos_mode_manual, "field 'manualModeChecker' and method 'onQosManualModeClick'");
        target.manualModeChecker = (TitleDescriptionAndChecker) finder.castView(manualModeChecker, R.id.qos_mode_manual, "field 'manualModeChecker'");
        unbinder.manualModeView = manualModeChecker;
        ((View) manualModeChecker).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQosManualModeClick();
            }
        });
        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /**
     * Holds the activity until unbind, plus the three row views whose click listeners must be
     * cleared; those fields are package-visible so bind can fill them.
     */
    protected static class ActivityUnbinder<T extends QosModeActivity> implements Unbinder {
        View autoModeView;
        View priorityModeView;
        View manualModeView;
        private T activity;

        protected ActivityUnbinder(T target) {
            this.activity = target;
        }

        @Override
        public final void unbind() {
            // activity doubles as the "still bound" flag: a second unbind finds it null and throws
            // instead of clearing twice.
            if (this.activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.activity);
            this.activity = null;
        }

        /**
         * Listeners are cleared through the unbinder's own view references rather than the
         * target's fields, because the target fields are nulled in the same pass.
         */
        protected void unbindViews(T target) {
            target.titleBar = null;
            target.deviceListHeader = null;
            target.deviceListView = null;
            this.autoModeView.setOnClickListener(null);
            target.autoModeChecker = null;
            this.priorityModeView.setOnClickListener(null);
            target.priorityModeChecker = null;
            this.manualModeView.setOnClickListener(null);
            target.manualModeChecker = null;
        }
    }
}
