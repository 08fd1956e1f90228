/*
 * Binds the back image of DiskBackupChooseTargetActivity, whose clicks go to onBackBtn through a
 * debounced listener, and its list view; unbind clears both fields and detaches the listener.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DiskBackupChooseTargetActivity_ViewBinding implements Unbinder {
  private DiskBackupChooseTargetActivity target;

  private View viewBackBtn;

  @UiThread
  public DiskBackupChooseTargetActivity_ViewBinding(DiskBackupChooseTargetActivity target) {
    // Looks up ids in the whole window, so it must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiskBackupChooseTargetActivity_ViewBinding(final DiskBackupChooseTargetActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackBtn'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtn();
      }
    });
    // Bound as a field only; this binding adds no handler for the list.
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiskBackupChooseTargetActivity target = this.target;
    // Throws on a second unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mListview = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
