/*
 * Binds the folder-picking screen's cancel view, list and OK button into
 * DiskBackupChooseSourceFolderActivity. Debounced clicks on cancel go to onBack, and clicks on OK
 * go to onOK. The returned FolderUnbinder keeps both clickable views so unbind can detach their
 * listeners and null the fields; calling unbind a second time throws.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DiskBackupChooseSourceFolderActivity$$ViewBinder<T extends DiskBackupChooseSourceFolderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.diskbackup_choose_folder_cancel, "field 'mDiskbackupChooseFolderCancel' and method 'onBack'");
    // Cancel is stored as a plain View, so no cast is needed before assigning it.
    target.mDiskbackupChooseFolderCancel = view;
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack();
      }
    });
    // The list gets no click binding here; the activity sets its own item listener after binding.
    target.mListview = finder.<ListView>castView(
        finder.<View>findRequiredView(source, R.id.listview, "field 'mListview'"),
        R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.diskbackup_choose_ok, "field 'mDiskbackupChooseOk' and method 'onOK'");
    target.mDiskbackupChooseOk = finder.<TextView>castView(
        view,
        R.id.diskbackup_choose_ok, "field 'mDiskbackupChooseOk'");
    // Recorded so unbindFields can clear this listener without reading the activity's field.
    unbinder.okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOK();
      }
    });
    return unbinder;
  }

  protected FolderUnbinder<T> createUnbinder(T target) {
    return new FolderUnbinder<>(target);
  }

  protected static class FolderUnbinder<T extends DiskBackupChooseSourceFolderActivity> implements Unbinder {
    private T target;

    View cancelView;

    View okView;

    protected FolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target doubles as the released flag: it is null only after the first unbind has run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      cancelView.setOnClickListener(null);
      target.mDiskbackupChooseFolderCancel = null;
      target.mListview = null;
      okView.setOnClickListener(null);
      target.mDiskbackupChooseOk = null;
    }
  }
}
