/*
 * Binds the V1 view holder's status widget to the parent_control_v1 view under the given root and
 * sends debounced clicks on it to the holder's onSet; unbind undoes this and may run only once.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public class ParentControlEntryContainer$V1ViewHolder_ViewBinding implements Unbinder {
  private ParentControlEntryContainer.V1ViewHolder target;

  /**
   * Kept so unbind can still remove the click listener after the holder's own field has been
   * cleared.
   */
  private View statusView;

  @UiThread
  public ParentControlEntryContainer$V1ViewHolder_ViewBinding(final ParentControlEntryContainer.V1ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.parent_control_v1, "field 'status' and method 'onSet'");
    target.status = Utils.castView(view, R.id.parent_control_v1, "field 'status'", TitleDescriptionStatusAndMore.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlEntryContainer.V1ViewHolder target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.status = null;

    statusView.setOnClickListener(null);
    statusView = null;
  }
}
