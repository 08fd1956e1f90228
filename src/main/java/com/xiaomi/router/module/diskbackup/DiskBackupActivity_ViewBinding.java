/*
 * Binds the backup screen of DiskBackupActivity: it fills eighteen activity fields with views from
 * the window and attaches debounced click handlers that forward six controls to the activity's
 * methods. Each clickable view is also kept in a field of the binding, so unbind can clear the
 * activity's fields and then detach every listener. Lookups throw if the layout lacks an id, so
 * the constructor needs the content view already set, and unbind must be called at most once.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DiskBackupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind reads it, then clears it.
   */
  private DiskBackupActivity target;

  /**
   * One of six view fields, one per click binding, each released in unbind.
   */
  private View viewBackBtn;

  private View viewSourceInfo;

  private View viewTargetInfo;

  private View viewTimerInfo;

  private View viewStart;

  private View viewCancel;

  @UiThread
  public DiskBackupActivity_ViewBinding(DiskBackupActivity target) {
    // Binding against the decor view lets the ids resolve anywhere in the window; before
    // setContentView the lookups would find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiskBackupActivity_ViewBinding(final DiskBackupActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws IllegalStateException if the id is missing or the view's type
    // differs; the quoted description goes into that message.
    target.mDiskbackupImageNoDisk = Utils.findRequiredViewAsType(source, R.id.diskbackup_image_no_disk, "field 'mDiskbackupImageNoDisk'", ImageView.class);
    target.mDiskbackupImageReady = Utils.findRequiredViewAsType(source, R.id.diskbackup_image_ready, "field 'mDiskbackupImageReady'", ImageView.class);
    target.mDiskbackupImageBackuping = Utils.findRequiredViewAsType(source, R.id.diskbackup_image_backuping, "field 'mDiskbackupImageBackuping'", ImageView.class);
    // Bound without a type cast, so the field receives the plain View.
    target.mDiskbackupImageBackupingDot = Utils.findRequiredView(source, R.id.diskbackup_image_backuping_dot, "field 'mDiskbackupImageBackupingDot'");
    target.mDiskbackupTips1 = Utils.findRequiredViewAsType(source, R.id.diskbackup_tips_1, "field 'mDiskbackupTips1'", TextView.class);
    target.mDiskbackupTips2 = Utils.findRequiredViewAsType(source, R.id.diskbackup_tips_2, "field 'mDiskbackupTips2'", TextView.class);
    target.mDiskbackupDetail = Utils.findRequiredViewAsType(source, R.id.diskbackup_detail, "field 'mDiskbackupDetail'", LinearLayout.class);
    target.mDiskbackupTipsSingle = Utils.findRequiredViewAsType(source, R.id.diskbackup_tips_single, "field 'mDiskbackupTipsSingle'", TextView.class);
    // One lookup serves both the field and the onBackBtn handler; castView checks the type only
    // for the field.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackBtn'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    viewBackBtn = view;
    // Debounced listeners share one pause: clicks arriving before a re-enable posted to the main
    // thread has run are dropped. A quick tap on back followed by a tap on start therefore
    // triggers only onBackBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtn();
      }
    });
    target.mDiskbackupTopArea = Utils.findRequiredViewAsType(source, R.id.diskbackup_top_area, "field 'mDiskbackupTopArea'", RelativeLayout.class);
    target.mDiskbackupSourceText = Utils.findRequiredViewAsType(source, R.id.diskbackup_source_text, "field 'mDiskbackupSourceText'", TextView.class);
    // The whole source row is the click target, while mDiskbackupSourceText is a separate view
    // bound as a field only.
    view = Utils.findRequiredView(source, R.id.diskbackup_source_info, "field 'mDiskbackupSourceInfo' and method 'chooseSourceInfo'");
    target.mDiskbackupSourceInfo = Utils.castView(view, R.id.diskbackup_source_info, "field 'mDiskbackupSourceInfo'", LinearLayout.class);
    viewSourceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSourceInfo();
      }
    });
    target.mDiskbackupTargetText = Utils.findRequiredViewAsType(source, R.id.diskbackup_target_text, "field 'mDiskbackupTargetText'", TextView.class);
    // Same shape as the source row: the info row carries the chooseTargetInfo click, and its text
    // is bound separately.
    view = Utils.findRequiredView(source, R.id.diskbackup_target_info, "field 'mDiskbackupTargetInfo' and method 'chooseTargetInfo'");
    target.mDiskbackupTargetInfo = Utils.castView(view, R.id.diskbackup_target_info, "field 'mDiskbackupTargetInfo'", LinearLayout.class);
    viewTargetInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTargetInfo();
      }
    });
    target.mDiskbackupTimerText = Utils.findRequiredViewAsType(source, R.id.diskbackup_timer_text, "field 'mDiskbackupTimerText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.diskbackup_timer_info, "field 'mDiskbackupTimerInfo' and method 'chooseTimerInfo'");
    target.mDiskbackupTimerInfo = Utils.castView(view, R.id.diskbackup_timer_info, "field 'mDiskbackupTimerInfo'", LinearLayout.class);
    viewTimerInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTimerInfo();
      }
    });
    // Start and cancel each forward to their own activity method; nothing here decides which of
    // them is visible or enabled.
    view = Utils.findRequiredView(source, R.id.diskbackup_start, "field 'mDiskbackupStart' and method 'startBackup'");
    target.mDiskbackupStart = Utils.castView(view, R.id.diskbackup_start, "field 'mDiskbackupStart'", TextView.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.diskbackup_cancel, "field 'mDiskbackupCancel' and method 'cancelBackup'");
    target.mDiskbackupCancel = Utils.castView(view, R.id.diskbackup_cancel, "field 'mDiskbackupCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelBackup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiskBackupActivity target = this.target;
    // A repeated unbind throws here, because the first call cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the listeners are removed; the listeners reach the activity
    // through the captured target, not through this.target.
    target.mDiskbackupImageNoDisk = null;
    target.mDiskbackupImageReady = null;
    target.mDiskbackupImageBackuping = null;
    target.mDiskbackupImageBackupingDot = null;
    target.mDiskbackupTips1 = null;
    target.mDiskbackupTips2 = null;
    target.mDiskbackupDetail = null;
    target.mDiskbackupTipsSingle = null;
    target.mBackBtn = null;
    target.mDiskbackupTopArea = null;
    target.mDiskbackupSourceText = null;
    target.mDiskbackupSourceInfo = null;
    target.mDiskbackupTargetText = null;
    target.mDiskbackupTargetInfo = null;
    target.mDiskbackupTimerText = null;
    target.mDiskbackupTimerInfo = null;
    target.mDiskbackupStart = null;
    target.mDiskbackupCancel = null;

    // Removing each listener lets the view drop the anonymous class that holds the activity, and
    // nulling the binding's field then drops the view.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewSourceInfo.setOnClickListener(null);
    viewSourceInfo = null;
    viewTargetInfo.setOnClickListener(null);
    viewTargetInfo = null;
    viewTimerInfo.setOnClickListener(null);
    viewTimerInfo = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
