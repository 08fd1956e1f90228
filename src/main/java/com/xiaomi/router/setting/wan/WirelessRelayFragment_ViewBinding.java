/*
 * Extends the common WAN fragment binding with the wireless relay form: a clickable SSID text that
 * calls onSelect, a separator line, and a password container with its editor and toggle. The
 * superclass binds the confirm button first. Unbind nulls these five fields, detaches the SSID
 * listener, then calls super.unbind.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class WirelessRelayFragment_ViewBinding extends WanSettingFragment_ViewBinding {
  private WirelessRelayFragment target;

  /**
   * Kept so that unbind can remove the SSID click listener after mRelaySsidText has been nulled.
   */
  private View relaySsidTextView;

  @UiThread
  public WirelessRelayFragment_ViewBinding(final WirelessRelayFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wan_wireless_relay_wifi_ssid_text, "field 'mRelaySsidText' and method 'onSelect'");
    target.mRelaySsidText = Utils.castView(view, R.id.wan_wireless_relay_wifi_ssid_text, "field 'mRelaySsidText'", TextView.class);
    relaySsidTextView = view;
    // Debounced like the confirm button, so a fast double tap on the SSID calls onSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelect();
      }
    });
    target.mRelaySeparatorLine = Utils.findRequiredView(source, R.id.wan_wireless_relay_wifi_separator_line, "field 'mRelaySeparatorLine'");
    target.mRelayPasswordContainer = Utils.findRequiredViewAsType(source, R.id.wan_wireless_relay_wifi_password_container, "field 'mRelayPasswordContainer'", LinearLayout.class);
    target.mRelayPasswordEditor = Utils.findRequiredViewAsType(source, R.id.wan_wireless_relay_wifi_password_editor, "field 'mRelayPasswordEditor'", EditText.class);
    target.mRelayPasswordToggle = Utils.findRequiredViewAsType(source, R.id.wan_wireless_relay_wifi_password_toggle, "field 'mRelayPasswordToggle'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    WirelessRelayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelaySsidText = null;
    target.mRelaySeparatorLine = null;
    target.mRelayPasswordContainer = null;
    target.mRelayPasswordEditor = null;
    target.mRelayPasswordToggle = null;

    relaySsidTextView.setOnClickListener(null);
    relaySsidTextView = null;

    // Called last, so the superclass still finds its own target and clears the confirm binding.
    super.unbind();
  }
}
