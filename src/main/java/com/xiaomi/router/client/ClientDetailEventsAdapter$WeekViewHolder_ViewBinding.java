/*
 * Attaches a week-summary holder's message and time-span labels to views in its row, and detaches
 * them on unbind, which may be called at most once per binding.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientDetailEventsAdapter$WeekViewHolder_ViewBinding implements Unbinder {
  private ClientDetailEventsAdapter.WeekViewHolder target;

  @UiThread
  public ClientDetailEventsAdapter$WeekViewHolder_ViewBinding(ClientDetailEventsAdapter.WeekViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in source as TextViews, or the lookup throws and names the field in its
    // message.
    target.message = Utils.findRequiredViewAsType(source, R.id.week_message, "field 'message'", TextView.class);
    target.timeSpan = Utils.findRequiredViewAsType(source, R.id.week_report_span, "field 'timeSpan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientDetailEventsAdapter.WeekViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.timeSpan = null;
  }
}
