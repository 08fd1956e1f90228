/*
 * Binds the title bar, description, disk entry and MultiButton of SelectContentActivity. Clicks on
 * the disk entry go to onSelectFile through a debouncing listener. The disk view is also held
 * privately, so unbind can remove that listener after clearing the activity's fields. A second
 * unbind throws.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.TitleDescriptionCheckboxAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectContentActivity_ViewBinding implements Unbinder {
  private SelectContentActivity target;

  /**
   * Same object as target.mDisk. It is kept so the listener can be removed in unbind.
   */
  private View diskView;

  @UiThread
  public SelectContentActivity_ViewBinding(SelectContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    SelectContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDescription = null;
    target.mDisk = null;
    target.mMultiButton = null;

    // Removing the listener drops its reference to the activity.
    diskView.setOnClickListener(null);
    diskView = null;
  }

  @UiThread
  public SelectContentActivity_ViewBinding(final SelectContentActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.migrate_select_content_description, "field 'mDescription'", TextView.class);
    // One lookup serves both the field and the click handler. castView then checks the class is
    // TitleDescriptionCheckboxAndMore and throws otherwise.
    diskView = Utils.findRequiredView(source, R.id.migrate_select_content_disk, "field 'mDisk' and method 'onSelectFile'");
    target.mDisk = Utils.castView(diskView, R.id.migrate_select_content_disk, "field 'mDisk'", TitleDescriptionCheckboxAndMore.class);
    diskView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectFile();
      }
    });
    // The MultiButton gets no listener here, so unbind only clears its field.
    target.mMultiButton = Utils.findRequiredViewAsType(source, R.id.migrate_select_content_button, "field 'mMultiButton'", MultiButton.class);
  }
}
