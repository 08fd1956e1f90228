/*
 * Wires the timer activity's views. bind finds the title bar, the sliding switch, the timer text
 * and the set-timer row by id in the source, and casts each one into the activity's matching
 * field. It also gives the set-timer row a debounced click listener that calls onSetTimer.
 * TimerUnbinder remembers the activity and that row; unbind nulls all four fields, removes the
 * listener, and throws if called a second time.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DiskBackupChooseTimerActivity$$ViewBinder<T extends DiskBackupChooseTimerActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before the lookups so the clicked view can be recorded on it.
        TimerUnbinder<T> unbinder = createUnbinder(target);



        View view;
        // Each findRequiredView fails, naming the quoted field, if its id is absent, so the layout
        // must hold all four views.
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");


        view = (View) finder.findRequiredView(source, R.id.diskbackup_timer_slidingbtn, "field 'mDiskbackupTimerSlidingbtn'");
        target.mDiskbackupTimerSlidingbtn = (SlidingButton) finder.castView(view, R.id.diskbackup_timer_slidingbtn, "field 'mDiskbackupTimerSlidingbtn'");


        view = (View) finder.findRequiredView(source, R.id.diskbackup_timer_text, "field 'mDiskbackupTimerText'");
        target.mDiskbackupTimerText = (TextView) finder.castView(view, R.id.diskbackup_timer_text, "field 'mDiskbackupTimerText'");


        view = (View) finder.findRequiredView(source, R.id.diskbackup_set_timer, "field 'mDiskbackupSetTimer' and method 'onSetTimer'");
        target.mDiskbackupSetTimer = (LinearLayout) finder.castView(view, R.id.diskbackup_set_timer, "field 'mDiskbackupSetTimer'");
        // Only this view gets a listener, so it is the only view the unbinder needs to keep.
        unbinder.targetView = view;
        // The debouncing base class filters rapid repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSetTimer();
            }
        });

        return unbinder;
    }

    protected TimerUnbinder<T> createUnbinder(T target) {
        return new TimerUnbinder<T>(target);
    }


    protected static class TimerUnbinder<T extends DiskBackupChooseTimerActivity> implements Unbinder {
        private T target;
        View targetView;

        protected TimerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // target is null only after an earlier unbind.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }



            clearViews(target);

            this.target = null;
        }

        /**
         * Overridable hook. It reads targetView, which only bind sets, so unbind is valid only
         * after bind.
         */
        protected void clearViews(T target) {
            target.mTitleBar = null;
            target.mDiskbackupTimerSlidingbtn = null;
            target.mDiskbackupTimerText = null;
            targetView.setOnClickListener(null);
            target.mDiskbackupSetTimer = null;

        }


    }
}
