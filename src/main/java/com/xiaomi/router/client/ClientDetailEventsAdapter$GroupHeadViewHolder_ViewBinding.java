/*
 * Wires a group-header holder's three date labels to views found by id in a source view, and
 * releases them again through the Unbinder contract. The constructor fills the holder's fields,
 * and unbind clears them once.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientDetailEventsAdapter$GroupHeadViewHolder_ViewBinding implements Unbinder {
  private ClientDetailEventsAdapter.GroupHeadViewHolder target;

  @UiThread
  public ClientDetailEventsAdapter$GroupHeadViewHolder_ViewBinding(ClientDetailEventsAdapter.GroupHeadViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // quoted string names the field in that error.
    target.timeDateDay = Utils.findRequiredViewAsType(source, R.id.time_date_day, "field 'timeDateDay'", TextView.class);
    target.timeDateMonthYear = Utils.findRequiredViewAsType(source, R.id.time_date_month_year, "field 'timeDateMonthYear'", TextView.class);
    target.timeDay = Utils.findRequiredViewAsType(source, R.id.time_day, "field 'timeDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientDetailEventsAdapter.GroupHeadViewHolder target = this.target;
    // A second unbind call finds target already null and fails fast instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeDateDay = null;
    target.timeDateMonthYear = null;
    target.timeDay = null;
  }
}
