/*
 * Fills nine EasyBackupActivity fields with views looked up by id: a progress image, backup detail
 * and file texts, last-backup text, cancel label, auto-backup sliding switch, directory texts and
 * a progress text. It attaches no click handlers, so unbind() only nulls those fields. Its single
 * guard throws if bindings were already cleared.
 */
package com.xiaomi.router.module.backuppic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class EasyBackupActivity_ViewBinding implements Unbinder {
  private EasyBackupActivity target;

  /**
   * Uses the window's decor view as the search root, so the content layout must be set before this
   * is called.
   */
  @UiThread
  public EasyBackupActivity_ViewBinding(EasyBackupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EasyBackupActivity_ViewBinding(EasyBackupActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException when the id is missing or the view is not
    // of the given class, so a layout change surfaces immediately at bind time.
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_animation, "field 'mProgressView'", ImageView.class);
    // The backup detail area is bound as a plain View without a type check.
    target.mBackingUpDetail = Utils.findRequiredView(source, R.id.backup_detail, "field 'mBackingUpDetail'");
    target.mBackingUpFile = Utils.findRequiredViewAsType(source, R.id.backingup_file, "field 'mBackingUpFile'", TextView.class);
    // The field name and the looked-up id differ here; the id decides which view is bound.
    target.mCenteredText = Utils.findRequiredViewAsType(source, R.id.last_backup_time, "field 'mCenteredText'", TextView.class);
    target.mCancelBackup = Utils.findRequiredViewAsType(source, R.id.cancel_backup, "field 'mCancelBackup'", TextView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.auto_backup_switcher, "field 'mSwitchButton'", SlidingButton.class);
    target.mBackupDirectories = Utils.findRequiredViewAsType(source, R.id.backup_directories, "field 'mBackupDirectories'", TextView.class);
    target.mBackupLocationName = Utils.findRequiredViewAsType(source, R.id.backup_directory_location, "field 'mBackupLocationName'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.backup_progress, "field 'progressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EasyBackupActivity target = this.target;
    // Guards against double unbinding: target is cleared on the first call, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mBackingUpDetail = null;
    target.mBackingUpFile = null;
    target.mCenteredText = null;
    target.mCancelBackup = null;
    target.mSwitchButton = null;
    target.mBackupDirectories = null;
    target.mBackupLocationName = null;
    target.progressText = null;
  }
}
