/*
 * Binds the holder for a daily event row: message and time labels, a jump label and icon, and the
 * two connector lines above and below a circle, looked up by id in the row's view. unbind nulls
 * every field so the holder no longer references the views, and it may run only once.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientDetailEventsAdapter$GroupedDailyViewHolder_ViewBinding implements Unbinder {
  private ClientDetailEventsAdapter.GroupedDailyViewHolder target;

  @UiThread
  public ClientDetailEventsAdapter$GroupedDailyViewHolder_ViewBinding(ClientDetailEventsAdapter.GroupedDailyViewHolder target,
      View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.device_message, "field 'message'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.jumpText = Utils.findRequiredViewAsType(source, R.id.jump_text, "field 'jumpText'", TextView.class);
    target.jumpIcon = Utils.findRequiredViewAsType(source, R.id.jump_icon, "field 'jumpIcon'", ImageView.class);
    // The connector lines are only needed as plain Views, so findRequiredView skips the type cast
    // used for the other fields.
    target.lineAboveCircle = Utils.findRequiredView(source, R.id.line_above_circle, "field 'lineAboveCircle'");
    target.lineBelowCircle = Utils.findRequiredView(source, R.id.line_below_circle, "field 'lineBelowCircle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientDetailEventsAdapter.GroupedDailyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeat call hits the check above.
    this.target = null;

    target.message = null;
    target.messageTime = null;
    target.jumpText = null;
    target.jumpIcon = null;
    target.lineAboveCircle = null;
    target.lineBelowCircle = null;
  }
}
