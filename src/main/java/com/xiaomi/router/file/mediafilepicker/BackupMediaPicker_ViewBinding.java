/*
 * Binds the backup picker's title and confirm button, sends confirm taps to onBtnConfirmClicked
 * and back taps to onBackClicked, and clears all of it on unbind. The confirm button serves as
 * both a field and a listener host, so it is looked up once and then cast for the field.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BackupMediaPicker_ViewBinding implements Unbinder {
  private BackupMediaPicker target;

  private View viewCommitBtn;

  private View viewBackBtn;

  @UiThread
  public BackupMediaPicker_ViewBinding(BackupMediaPicker target) {
    // Searches from the decor view, so call it only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupMediaPicker_ViewBinding(final BackupMediaPicker target, View source) {
    this.target = target;

    View view;
    target.mBackupTitle = Utils.findRequiredViewAsType(source, R.id.module_a_5_return_title, "field 'mBackupTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.module_a_5_commit_btn, "field 'mBtnConfirm' and method 'onBtnConfirmClicked'");
    // castView throws IllegalStateException if the button is not a TextView, while viewCommitBtn
    // keeps the uncast view for unbind.
    target.mBtnConfirm = Utils.castView(view, R.id.module_a_5_commit_btn, "field 'mBtnConfirm'", TextView.class);
    viewCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.module_a_5_back_btn, "method 'onBackClicked'");
    viewBackBtn = view;
    // Back has no activity field, so viewBackBtn is its only reference and exists for unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupMediaPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackupTitle = null;
    target.mBtnConfirm = null;

    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
