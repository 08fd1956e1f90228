/*
 * Binds the update settings screen: a LinearLayout root with eight child views. These are two
 * SlidingButton switches, four TextViews and two LinearLayout containers. bind looks them up in a
 * fixed order, from change_time first to update_hour last, and returns the binding or throws a
 * NullPointerException naming the first ID not found. The inflate overloads build the tree and
 * pass it to bind, and callers then use the public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the view {@code R.layout.update_setting_activity}.
 */
public final class UpdateSettingActivityBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout element with ID {@code change_time}.
   */
  @NonNull
  public final LinearLayout changeTime;

  /**
   * The layout element with ID {@code plugin_auto}.
   */
  @NonNull
  public final TextView pluginAuto;

  /**
   * The layout element with ID {@code plugin_switch_btn}.
   */
  @NonNull
  public final SlidingButton pluginSwitchBtn;

  /**
   * The layout element with ID {@code plugin_view}.
   */
  @NonNull
  public final LinearLayout pluginView;

  /**
   * The layout element with ID {@code rom_switch_btn}.
   */
  @NonNull
  public final SlidingButton romSwitchBtn;

  /**
   * The layout element with ID {@code time_setting}.
   */
  @NonNull
  public final TextView timeSetting;

  /**
   * The layout element with ID {@code update_auto}.
   */
  @NonNull
  public final TextView updateAuto;

  /**
   * The layout element with ID {@code update_hour}.
   */
  @NonNull
  public final TextView updateHour;

  /**
   * Private, so bind is the only way to create an instance, and each of the eight fields comes
   * from a lookup that returned non-null.
   */
  private UpdateSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changeTime, @NonNull TextView pluginAuto,
      @NonNull SlidingButton pluginSwitchBtn, @NonNull LinearLayout pluginView,
      @NonNull SlidingButton romSwitchBtn, @NonNull TextView timeSetting,
      @NonNull TextView updateAuto, @NonNull TextView updateHour) {
    this.rootView = rootView;
    this.changeTime = changeTime;
    this.pluginAuto = pluginAuto;
    this.pluginSwitchBtn = pluginSwitchBtn;
    this.pluginView = pluginView;
    this.romSwitchBtn = romSwitchBtn;
    this.timeSetting = timeSetting;
    this.updateAuto = updateAuto;
    this.updateHour = updateHour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching is deferred to the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.update_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateSettingActivityBinding bind(@NonNull View rootView) {
    // Carries the ID of the lookup in progress out of the labeled block, so the error names the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.change_time;
      // Each lookup searches below rootView; a view with this ID but a different type fails the
      // cast with ClassCastException.
      LinearLayout changeTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (changeTime == null) {
        break missingId;
      }

      id = R.id.plugin_auto;
      TextView pluginAuto = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pluginAuto == null) {
        break missingId;
      }

      id = R.id.plugin_switch_btn;
      // Cast to the custom SlidingButton widget. The same applies to rom_switch_btn below.
      SlidingButton pluginSwitchBtn = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (pluginSwitchBtn == null) {
        break missingId;
      }

      id = R.id.plugin_view;
      LinearLayout pluginView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pluginView == null) {
        break missingId;
      }

      id = R.id.rom_switch_btn;
      SlidingButton romSwitchBtn = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (romSwitchBtn == null) {
        break missingId;
      }

      id = R.id.time_setting;
      TextView timeSetting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeSetting == null) {
        break missingId;
      }

      id = R.id.update_auto;
      TextView updateAuto = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateAuto == null) {
        break missingId;
      }

      id = R.id.update_hour;
      TextView updateHour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateHour == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new UpdateSettingActivityBinding((LinearLayout) rootView, changeTime, pluginAuto,
          pluginSwitchBtn, pluginView, romSwitchBtn, timeSetting, updateAuto, updateHour);
    }
    // Example: if change_time through rom_switch_btn are found but time_setting is not,
    // update_auto and update_hour are never searched, and the message ends with "id/time_setting"
    // in "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
