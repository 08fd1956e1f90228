/*
 * Binds the views of a WiFiItemView's layout into the target's fields and attaches two debounced
 * click handlers, then returns an Unbinder that reverses this. bind looks up each view by its
 * resource id through Finder and casts it to the field's type. The two clickable views are also
 * kept in a Bindings object. When unbind is called, clearFields uses those stored views to detach
 * their listeners and sets every bound field back to null.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

/**
 * Type parameter lets the same binder serve WiFiItemView or any subclass of it, so target fields
 * are accessed with their declared types.
 */
public class WiFiItemView$$ViewBinder<T extends WiFiItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Bindings is created before lookups so each clickable view can be recorded as soon as it is
    // found.
    Bindings<T> bindings = createBindings(target);
    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // source, so a layout missing any of these views breaks bind immediately.
    target.mWifiSwitch = finder.castView(finder.findRequiredView(source, R.id.wifi_switch, "field 'mWifiSwitch'"), R.id.wifi_switch, "field 'mWifiSwitch'");
    target.mWifiSwitchHint = finder.castView(finder.findRequiredView(source, R.id.wifi_switch_hint, "field 'mWifiSwitchHint'"), R.id.wifi_switch_hint, "field 'mWifiSwitchHint'");
    target.mSSIDSwitch = finder.castView(finder.findRequiredView(source, R.id.wifi_ssid_switch, "field 'mSSIDSwitch'"), R.id.wifi_ssid_switch, "field 'mSSIDSwitch'");
    target.mHiddenSSIDItem = finder.findRequiredView(source, R.id.hidden_ssid_item, "field 'mHiddenSSIDItem'");
    target.mWifiHeadRow = finder.castView(finder.findRequiredView(source, R.id.wifi_head_row, "field 'mWifiHeadRow'"), R.id.wifi_head_row, "field 'mWifiHeadRow'");
    target.mWifiNameCaption = finder.castView(finder.findRequiredView(source, R.id.wifi_name_caption, "field 'mWifiNameCaption'"), R.id.wifi_name_caption, "field 'mWifiNameCaption'");
    target.mWifiName = finder.castView(finder.findRequiredView(source, R.id.wifi_name, "field 'mWifiName'"), R.id.wifi_name, "field 'mWifiName'");
    target.mWifiEncyptionType = finder.castView(finder.findRequiredView(source, R.id.wifi_encyption_type, "field 'mWifiEncyptionType'"), R.id.wifi_encyption_type, "field 'mWifiEncyptionType'");
    View view;
    // The description names both the field and the handler, so a missing view reports every member
    // that depends on it.
    view = finder.findRequiredView(source, R.id.wifi_encyption, "field 'mWifiEncyption' and method 'onEncyptionBtnClick'");
    target.mWifiEncyption = finder.castView(view, R.id.wifi_encyption, "field 'mWifiEncyption'");
    // Stored here because unbind must remove this listener even after target's fields are cleared.
    bindings.encryptionView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEncyptionBtnClick();
      }
    });
    // Bound as a plain View with no cast, and its handler receives the clicked view as its
    // argument, unlike the encryption handler.
    view = finder.findRequiredView(source, R.id.wifi_signal_strength, "field 'mSignalStrengthView' and method 'onSignalStrengthClick'");
    target.mSignalStrengthView = view;
    bindings.signalStrengthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignalStrengthClick(p0);
      }
    });
    target.mSignalStrength = finder.castView(finder.findRequiredView(source, R.id.wifi_signal_strength_type, "field 'mSignalStrength'"), R.id.wifi_signal_strength_type, "field 'mSignalStrength'");
    target.mWifiPasswordCaption = finder.castView(finder.findRequiredView(source, R.id.wifi_password_caption, "field 'mWifiPasswordCaption'"), R.id.wifi_password_caption, "field 'mWifiPasswordCaption'");
    target.mWifiPasswordLayout = finder.findRequiredView(source, R.id.wifi_password_layout, "field 'mWifiPasswordLayout'");
    target.mWifiPasswordLine = finder.findRequiredView(source, R.id.wifi_password_line, "field 'mWifiPasswordLine'");
    target.mWifiPassword = finder.castView(finder.findRequiredView(source, R.id.wifi_password, "field 'mWifiPassword'"), R.id.wifi_password, "field 'mWifiPassword'");
    target.mToggleWifiPassword = finder.castView(finder.findRequiredView(source, R.id.toggle_wifi_password, "field 'mToggleWifiPassword'"), R.id.toggle_wifi_password, "field 'mToggleWifiPassword'");
    target.mWifiEditor = finder.castView(finder.findRequiredView(source, R.id.wifi_editor, "field 'mWifiEditor'"), R.id.wifi_editor, "field 'mWifiEditor'");
    return bindings;
  }

  /**
   * Protected hook: a subclass binder can return its own Bindings subclass to clear additional
   * fields.
   */
  protected Bindings<T> createBindings(T target) {
    return new WiFiItemView$$ViewBinder.Bindings<T>(target);
  }

  protected static class Bindings<T extends WiFiItemView> implements Unbinder {
    View encryptionView;

    View signalStrengthClickView;

    /**
     * Non-null from construction until the first unbind, which sets it to null.
     */
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mWifiSwitch = null;
      target.mWifiSwitchHint = null;
      target.mSSIDSwitch = null;
      target.mHiddenSSIDItem = null;
      target.mWifiHeadRow = null;
      target.mWifiNameCaption = null;
      target.mWifiName = null;
      target.mWifiEncyptionType = null;
      // Listeners are removed through the views held in Bindings, not through target's fields,
      // which are being set to null alongside.
      encryptionView.setOnClickListener(null);
      target.mWifiEncyption = null;
      signalStrengthClickView.setOnClickListener(null);
      target.mSignalStrengthView = null;
      target.mSignalStrength = null;
      target.mWifiPasswordCaption = null;
      target.mWifiPasswordLayout = null;
      target.mWifiPasswordLine = null;
      target.mWifiPassword = null;
      target.mToggleWifiPassword = null;
      target.mWifiEditor = null;
    }
  }
}
