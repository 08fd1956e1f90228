/*
 * Binds the device-info screen's views into CommonDeviceInfoActivity fields and connects the
 * product, company and model rows to its click handlers, then returns a holder that undoes all of
 * it. bind looks up each view by id through the Finder and casts it to the field's type. It keeps
 * the three clickable views in the holder because unbind needs them to remove their listeners
 * while the activity fields are cleared. The holder can be unbound once only.
 */
package com.xiaomi.router.client.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonDeviceInfoActivity$$ViewBinder<T extends CommonDeviceInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be stored in it as soon as it is
    // found; a subclass can override createHolder to supply a holder that keeps more state.
    BindingHolder<T> holder = createHolder(target);
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mProductInfo = (View) finder.findRequiredView(source, R.id.device_info_product_info, "field 'mProductInfo'");
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView fails the same way if the view is not the field's type, so a mismatched layout
    // shows up at bind time rather than later.
    view = (View) finder.findRequiredView(source, R.id.client_info_product, "field 'mProduct' and method 'onProduct'");
    target.mProduct = finder.castView(view, R.id.client_info_product, "field 'mProduct'");
    holder.productView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProduct();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.client_info_company, "field 'mCompany' and method 'onCompany'");
    target.mCompany = finder.castView(view, R.id.client_info_company, "field 'mCompany'");
    holder.companyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompany();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.client_info_model, "field 'mModel' and method 'onModel'");
    target.mModel = finder.castView(view, R.id.client_info_model, "field 'mModel'");
    holder.modelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModel();
      }
    });
    target.mConnectType = finder.castView((View) finder.findRequiredView(source, R.id.client_info_connect_type, "field 'mConnectType'"), R.id.client_info_connect_type, "field 'mConnectType'");
    target.mMac = finder.castView((View) finder.findRequiredView(source, R.id.client_info_mac, "field 'mMac'"), R.id.client_info_mac, "field 'mMac'");
    target.mIp = finder.castView((View) finder.findRequiredView(source, R.id.client_info_ip, "field 'mIp'"), R.id.client_info_ip, "field 'mIp'");
    target.mIp2 = finder.castView((View) finder.findRequiredView(source, R.id.client_info_ip2, "field 'mIp2'"), R.id.client_info_ip2, "field 'mIp2'");
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends CommonDeviceInfoActivity> implements Unbinder {
    private T target;

    View productView;

    View companyView;

    View modelView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a holder that was already unbound, so a second unbind fails loudly
      // instead of clearing the fields twice.
      if(target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mProductInfo = null;
      productView.setOnClickListener(null);
      target.mProduct = null;
      companyView.setOnClickListener(null);
      target.mCompany = null;
      modelView.setOnClickListener(null);
      target.mModel = null;
      target.mConnectType = null;
      target.mMac = null;
      target.mIp = null;
      target.mIp2 = null;
    }
  }
}
