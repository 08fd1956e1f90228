/*
 * Binds the five views of a child row in the blocked-record list onto the fields of a
 * ChildViewHolder, then drops them again in unbind. The constructor finds each view under source
 * by its resource id and casts it to the field's type. unbind sets the same fields to null and
 * works once per binding.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockedRecordActivity$ChildViewHolder_ViewBinding implements Unbinder {
  private BlockedRecordActivity.ChildViewHolder target;

  @UiThread
  public BlockedRecordActivity$ChildViewHolder_ViewBinding(BlockedRecordActivity.ChildViewHolder target,
      View source) {
    this.target = target;

    target.top = Utils.findRequiredViewAsType(source, R.id.record_child_separator_top, "field 'top'", ImageView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.record_child_separator_bottom, "field 'bottom'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.record_child_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.record_child_title, "field 'title'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.record_child_detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedRecordActivity.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call stops at the exception above
    // instead of touching the holder again.
    this.target = null;

    target.top = null;
    target.bottom = null;
    target.icon = null;
    target.title = null;
    target.detail = null;
  }
}
