/*
 * Binds the V2 view holder's switcher, status and filter widgets from the given root view and
 * sends debounced clicks on status and filter to onStatusSet and onFilterSet. The switcher gets no
 * listener, so only the status and filter views are kept here for detaching later. unbind clears
 * the holder's fields and both listeners, and a second call throws.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

public class ParentControlEntryContainer$V2ViewHolder_ViewBinding implements Unbinder {
  private ParentControlEntryContainer.V2ViewHolder target;

  private View statusView;

  private View filterView;

  @UiThread
  public ParentControlEntryContainer$V2ViewHolder_ViewBinding(final ParentControlEntryContainer.V2ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Found and type-checked in one step, since no click handler needs the raw view.
    target.switcher = Utils.findRequiredViewAsType(source, R.id.parent_control_v2_switcher, "field 'switcher'", TitleDescriptionAndSwitcher.class);
    view = Utils.findRequiredView(source, R.id.parent_control_v2_status, "field 'status' and method 'onStatusSet'");
    target.status = Utils.castView(view, R.id.parent_control_v2_status, "field 'status'", TitleStatusAndMore.class);
    statusView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the
    // previous one, so quick taps on status and filter do not both fire.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStatusSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_control_v2_filter, "field 'filter' and method 'onFilterSet'");
    target.filter = Utils.castView(view, R.id.parent_control_v2_filter, "field 'filter'", TitleStatusAndMore.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlEntryContainer.V2ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared before the fields, so any repeat call stops at the check above.
    this.target = null;

    target.switcher = null;
    target.status = null;
    target.filter = null;

    // Listeners come off the saved views because the holder's status and filter fields are already
    // null here.
    statusView.setOnClickListener(null);
    statusView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
