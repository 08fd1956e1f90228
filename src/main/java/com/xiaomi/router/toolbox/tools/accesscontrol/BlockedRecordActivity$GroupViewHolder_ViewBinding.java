/*
 * Attaches a placeholder view and the day, month and week text views of a group header in the
 * blocked-record list to a GroupViewHolder, and detaches them in unbind. The constructor must run
 * before unbind, and unbind may be called only once.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockedRecordActivity$GroupViewHolder_ViewBinding implements Unbinder {
  private BlockedRecordActivity.GroupViewHolder target;

  @UiThread
  public BlockedRecordActivity$GroupViewHolder_ViewBinding(BlockedRecordActivity.GroupViewHolder target,
      View source) {
    this.target = target;

    // The placeholder is kept as a plain View with no cast, unlike the three TextView fields
    // below.
    target.placeholder = Utils.findRequiredView(source, R.id.record_group_placeholder, "field 'placeholder'");
    target.day = Utils.findRequiredViewAsType(source, R.id.record_group_day, "field 'day'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.record_group_month, "field 'month'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.record_group_week, "field 'week'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedRecordActivity.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeholder = null;
    target.day = null;
    target.month = null;
    target.week = null;
  }
}
