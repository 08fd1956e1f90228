/*
 * Looks up the ssid TextView inside a list item view, assigns it to the holder, and clears that
 * reference again on unbind.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SelectMiwifiActivity$ViewHolder_ViewBinding implements Unbinder {
  private SelectMiwifiActivity.ViewHolder target;

  @UiThread
  public SelectMiwifiActivity$ViewHolder_ViewBinding(SelectMiwifiActivity.ViewHolder target, View source) {
    this.target = target;

    // Throws if the item view lacks this id or it is not a TextView, naming field 'ssid' in the
    // error.
    target.ssid = Utils.findRequiredViewAsType(source, R.id.bind_select_miwifi_item_ssid, "field 'ssid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMiwifiActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.ssid = null;
  }
}
