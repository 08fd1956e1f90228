/*
 * Binding for a RentSettingFragment.ViewHolder that fills its name, description and selected views
 * from a row view, and clears them again on unbind.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RentSettingFragment$ViewHolder_ViewBinding implements Unbinder {
  private RentSettingFragment.ViewHolder target;

  @UiThread
  public RentSettingFragment$ViewHolder_ViewBinding(RentSettingFragment.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field text is used in that error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.guest_wifi_rent_charge_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.guest_wifi_rent_charge_description, "field 'description'", TextView.class);
    target.selected = Utils.findRequiredViewAsType(source, R.id.guest_wifi_rent_charge_selected, "field 'selected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentSettingFragment.ViewHolder target = this.target;
    // A second unbind call fails here because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.description = null;
    target.selected = null;
  }
}
