/*
 * Binds the folder-picking screen of DiskBackupChooseSourceFolderActivity: a cancel control and an
 * OK text forward clicks to onBack and onOK, and the list view is bound as a field only. unbind
 * clears the three fields, then detaches both listeners; a second unbind throws.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DiskBackupChooseSourceFolderActivity_ViewBinding implements Unbinder {
  private DiskBackupChooseSourceFolderActivity target;

  private View viewFolderCancel;

  private View viewChooseOk;

  @UiThread
  public DiskBackupChooseSourceFolderActivity_ViewBinding(
      DiskBackupChooseSourceFolderActivity target) {
    // The window's decor view is the lookup root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiskBackupChooseSourceFolderActivity_ViewBinding(
      final DiskBackupChooseSourceFolderActivity target, View source) {
    this.target = target;

    View view;
    // No cast here: the activity field takes the plain View returned by the lookup.
    view = Utils.findRequiredView(source, R.id.diskbackup_choose_folder_cancel, "field 'mDiskbackupChooseFolderCancel' and method 'onBack'");
    target.mDiskbackupChooseFolderCancel = view;
    viewFolderCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Throws IllegalStateException if the layout has no ListView under this id.
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.diskbackup_choose_ok, "field 'mDiskbackupChooseOk' and method 'onOK'");
    target.mDiskbackupChooseOk = Utils.castView(view, R.id.diskbackup_choose_ok, "field 'mDiskbackupChooseOk'", TextView.class);
    viewChooseOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiskBackupChooseSourceFolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiskbackupChooseFolderCancel = null;
    target.mListview = null;
    target.mDiskbackupChooseOk = null;

    // The listeners capture the activity, so removing them stops the views from keeping it
    // reachable.
    viewFolderCancel.setOnClickListener(null);
    viewFolderCancel = null;
    viewChooseOk.setOnClickListener(null);
    viewChooseOk = null;
  }
}
