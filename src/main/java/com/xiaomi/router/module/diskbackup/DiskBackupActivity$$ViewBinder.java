/*
 * Wires a DiskBackupActivity to its inflated layout. bind looks up each required view by id, casts
 * it to the field's type and stores it on the activity. It also attaches debounced click listeners
 * that call the activity's handlers for the back button, the source, target and timer rows, and
 * the start and cancel buttons. The views that get listeners are also kept in the returned
 * unbinder, so a later unbind can detach those listeners and null every field that bind set. bind
 * must run before the activity reads any of these fields, and unbind may run only once.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DiskBackupActivity$$ViewBinder<T extends DiskBackupActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded in it as soon as it
        // is found; createUnbinder is the hook a subclass can override to supply its own unbinder.
        BindingUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView takes the description string so that a missing id fails with a message
        // naming the field, and castView then checks the found view against the field's declared
        // type before the assignment.
        target.mDiskbackupImageNoDisk = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_image_no_disk, "field 'mDiskbackupImageNoDisk'"), R.id.diskbackup_image_no_disk, "field 'mDiskbackupImageNoDisk'");
        target.mDiskbackupImageReady = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_image_ready, "field 'mDiskbackupImageReady'"), R.id.diskbackup_image_ready, "field 'mDiskbackupImageReady'");
        target.mDiskbackupImageBackuping = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_image_backuping, "field 'mDiskbackupImageBackuping'"), R.id.diskbackup_image_backuping, "field 'mDiskbackupImageBackuping'");
        // This field is declared as a plain View, so the type check through castView is not needed
        // and the lookup result is stored directly.
        target.mDiskbackupImageBackupingDot = (View) finder.findRequiredView(source, R.id.diskbackup_image_backuping_dot, "field 'mDiskbackupImageBackupingDot'");
        target.mDiskbackupTips1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_tips_1, "field 'mDiskbackupTips1'"), R.id.diskbackup_tips_1, "field 'mDiskbackupTips1'");
        target.mDiskbackupTips2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_tips_2, "field 'mDiskbackupTips2'"), R.id.diskbackup_tips_2, "field 'mDiskbackupTips2'");
        target.mDiskbackupDetail = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_detail, "field 'mDiskbackupDetail'"), R.id.diskbackup_detail, "field 'mDiskbackupDetail'");
        target.mDiskbackupTipsSingle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_tips_single, "field 'mDiskbackupTipsSingle'"), R.id.diskbackup_tips_single, "field 'mDiskbackupTipsSingle'");
        // For each clickable view, one View object is cast into the field, kept in the unbinder
        // and given the listener; its description names both the field and the handler method for
        // the missing-view error.
        View view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackBtn'");
        target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
        unbinder.backBtnView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not
        // run the handler twice; the handler reaches the activity through the captured target,
        // which is why the parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onBackBtn();
            }
        });
        target.mDiskbackupTopArea = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_top_area, "field 'mDiskbackupTopArea'"), R.id.diskbackup_top_area, "field 'mDiskbackupTopArea'");
        target.mDiskbackupSourceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_source_text, "field 'mDiskbackupSourceText'"), R.id.diskbackup_source_text, "field 'mDiskbackupSourceText'");
        View view2 = (View) finder.findRequiredView(source, R.id.diskbackup_source_info, "field 'mDiskbackupSourceInfo' and method 'chooseSourceInfo'");
        target.mDiskbackupSourceInfo = (LinearLayout) finder.castView(view2, R.id.diskbackup_source_info, "field 'mDiskbackupSourceInfo'");
        unbinder.sourceInfoView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.chooseSourceInfo();
            }
        });
        target.mDiskbackupTargetText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_target_text, "field 'mDiskbackupTargetText'"), R.id.diskbackup_target_text, "field 'mDiskbackupTargetText'");
        View view3 = (View) finder.findRequiredView(source, R.id.diskbackup_target_info, "field 'mDiskbackupTargetInfo' and method 'chooseTargetInfo'");
        target.mDiskbackupTargetInfo = (LinearLayout) finder.castView(view3, R.id.diskbackup_target_info, "field 'mDiskbackupTargetInfo'");
        unbinder.targetInfoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                target.chooseTargetInfo();
            }
        });
        target.mDiskbackupTimerText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.diskbackup_timer_text, "field 'mDiskbackupTimerText'"), R.id.diskbackup_timer_text, "field 'mDiskbackupTimerText'");
        View view4 = (View) finder.findRequiredView(source, R.id.diskbackup_timer_info, "field 'mDiskbackupTimerInfo' and method 'chooseTimerInfo'");
        target.mDiskbackupTimerInfo = (LinearLayout) finder.castView(view4, R.id.diskbackup_timer_info, "field 'mDiskbackupTimerInfo'");
        unbinder.timerInfoView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                target.chooseTimerInfo();
            }
        });
        View view5 = (View) finder.findRequiredView(source, R.id.diskbackup_start, "field 'mDiskbackupStart' and method 'startBackup'");
        target.mDiskbackupStart = (TextView) finder.castView(view5, R.id.diskbackup_start, "field 'mDiskbackupStart'");
        unbinder.startView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view6) {
                target.startBackup();
            }
        });
        View view6 = (View) finder.findRequiredView(source, R.id.diskbackup_cancel, "field 'mDiskbackupCancel' and method 'cancelBackup'");
        target.mDiskbackupCancel = (TextView) finder.castView(view6, R.id.diskbackup_cancel, "field 'mDiskbackupCancel'");
        unbinder.cancelView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view7) {
                target.cancelBackup();
            }
        });
        // The caller must keep this object to release the bindings later through unbind.
        return unbinder;
    }

    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<>(target);
    }

    /**
     * Holds the bound activity and the six views that carry click listeners; the View fields are
     * package-private so bind in the enclosing class can fill them directly.
     */
    protected static class BindingUnbinder<T extends DiskBackupActivity> implements Unbinder {
        View backBtnView;
        View sourceInfoView;
        View targetInfoView;
        View timerInfoView;
        View startView;
        View cancelView;
        /**
         * Non-null from construction until unbind runs; null then marks the bindings as already
         * cleared.
         */
        private T target;

        protected BindingUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final so the once-only check cannot be bypassed by a subclass; a second call throws
         * IllegalStateException instead of touching the views again.
         */
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindFields(target);
            this.target = null;
        }

        /**
         * Detaches each recorded listener before nulling the matching field, so those views no
         * longer call into the activity; the recorded View fields themselves stay set. bind must
         * have filled all six of them, or the setOnClickListener calls throw NullPointerException.
         */
        protected void unbindFields(T target) {
            target.mDiskbackupImageNoDisk = null;
            target.mDiskbackupImageReady = null;
            target.mDiskbackupImageBackuping = null;
            target.mDiskbackupImageBackupingDot = null;
            target.mDiskbackupTips1 = null;
            target.mDiskbackupTips2 = null;
            target.mDiskbackupDetail = null;
            target.mDiskbackupTipsSingle = null;
            this.backBtnView.setOnClickListener(null);
            target.mBackBtn = null;
            target.mDiskbackupTopArea = null;
            target.mDiskbackupSourceText = null;
            this.sourceInfoView.setOnClickListener(null);
            target.mDiskbackupSourceInfo = null;
            target.mDiskbackupTargetText = null;
            this.targetInfoView.setOnClickListener(null);
            target.mDiskbackupTargetInfo = null;
            target.mDiskbackupTimerText = null;
            this.timerInfoView.setOnClickListener(null);
            target.mDiskbackupTimerInfo = null;
            this.startView.setOnClickListener(null);
            target.mDiskbackupStart = null;
            this.cancelView.setOnClickListener(null);
            target.mDiskbackupCancel = null;
        }
    }
}
