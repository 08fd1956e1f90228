/*
 * Adds the DHCP form to the common WAN fragment binding: a config-type text that calls onConfig
 * when clicked, a DNS container and two DNS editors. The superclass constructor runs first and
 * binds the confirm button. Unbind releases the DHCP views and then calls super.unbind, so the two
 * levels are cleared in reverse order of binding.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DhcpFragment_ViewBinding extends WanSettingFragment_ViewBinding {
  /**
   * A second reference with the narrower DhcpFragment type, because the superclass keeps its own
   * target private; each level nulls its own copy.
   */
  private DhcpFragment target;

  private View configTypeView;

  @UiThread
  public DhcpFragment_ViewBinding(final DhcpFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wan_dhcp_config_type, "field 'mConfigType' and method 'onConfig'");
    target.mConfigType = Utils.castView(view, R.id.wan_dhcp_config_type, "field 'mConfigType'", TextView.class);
    configTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfig();
      }
    });
    target.mDnsContainer = Utils.findRequiredViewAsType(source, R.id.wan_dhcp_dns_container, "field 'mDnsContainer'", LinearLayout.class);
    target.mDns1 = Utils.findRequiredViewAsType(source, R.id.wan_dhcp_dns1, "field 'mDns1'", EditText.class);
    target.mDns2 = Utils.findRequiredViewAsType(source, R.id.wan_dhcp_dns2, "field 'mDns2'", EditText.class);
  }

  @Override
  public void unbind() {
    DhcpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfigType = null;
    target.mDnsContainer = null;
    target.mDns1 = null;
    target.mDns2 = null;

    configTypeView.setOnClickListener(null);
    configTypeView = null;

    // Runs last: it clears the confirm binding, and the superclass throws only if its own target
    // was already cleared.
    super.unbind();
  }
}
