/*
 * Connects a CommonDeviceInfoActivity to its layout. The constructor stores the title bar, the
 * product-info block and the description rows in the activity's fields. It also wires debounced
 * clicks on the product, company and model rows to onProduct, onCompany and onModel. A missing id
 * or a wrong view class makes the constructor throw. unbind nulls the fields, detaches those three
 * listeners, and throws if called again.
 */
package com.xiaomi.router.client.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonDeviceInfoActivity_ViewBinding implements Unbinder {
  private CommonDeviceInfoActivity target;

  private View productView;

  private View companyView;

  private View modelView;

  @UiThread
  public CommonDeviceInfoActivity_ViewBinding(CommonDeviceInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDeviceInfoActivity_ViewBinding(final CommonDeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Stored as a plain View without a class check.
    target.mProductInfo = Utils.findRequiredView(source, R.id.device_info_product_info, "field 'mProductInfo'");
    // Each clickable row is fetched once and cast to TitleStatusAndMore for the field. It is also
    // kept privately for unbind and given a debounced listener that ignores the clicked view
    // argument.
    view = Utils.findRequiredView(source, R.id.client_info_product, "field 'mProduct' and method 'onProduct'");
    target.mProduct = Utils.castView(view, R.id.client_info_product, "field 'mProduct'", TitleStatusAndMore.class);
    productView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.client_info_company, "field 'mCompany' and method 'onCompany'");
    target.mCompany = Utils.castView(view, R.id.client_info_company, "field 'mCompany'", TitleStatusAndMore.class);
    companyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.client_info_model, "field 'mModel' and method 'onModel'");
    target.mModel = Utils.castView(view, R.id.client_info_model, "field 'mModel'", TitleStatusAndMore.class);
    modelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModel();
      }
    });
    // The connection type, MAC and two IP rows are display-only; no listeners are set on them.
    target.mConnectType = Utils.findRequiredViewAsType(source, R.id.client_info_connect_type, "field 'mConnectType'", HorizontalTitleDescriptionView.class);
    target.mMac = Utils.findRequiredViewAsType(source, R.id.client_info_mac, "field 'mMac'", HorizontalTitleDescriptionView.class);
    target.mIp = Utils.findRequiredViewAsType(source, R.id.client_info_ip, "field 'mIp'", HorizontalTitleDescriptionView.class);
    target.mIp2 = Utils.findRequiredViewAsType(source, R.id.client_info_ip2, "field 'mIp2'", HorizontalTitleDescriptionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing means a repeated unbind fails the check above and throws.
    this.target = null;

    target.mTitleBar = null;
    target.mProductInfo = null;
    target.mProduct = null;
    target.mCompany = null;
    target.mModel = null;
    target.mConnectType = null;
    target.mMac = null;
    target.mIp = null;
    target.mIp2 = null;

    // Each listener captures the activity, so it is detached here; the private references exist
    // only for this step.
    productView.setOnClickListener(null);
    productView = null;
    companyView.setOnClickListener(null);
    companyView = null;
    modelView.setOnClickListener(null);
    modelView = null;
  }
}
