/*
 * Connects GatewayChangeConfigActivity to its layout. bind looks up the title bar, the confirm
 * view and the five address fields by id through the Finder, casts each one to its field type and
 * stores it on the activity. It also gives the confirm view a debounced click listener that calls
 * onConfirmClick. The returned ConfigBinding keeps the confirm view so that unbind can later drop
 * that listener and null every field it set.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GatewayChangeConfigActivity$$ViewBinder<T extends GatewayChangeConfigActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The binding is created before any lookup so the confirm view can be recorded in it as soon
    // as it is found.
    ConfigBinding<T> viewBinding = createBinding(target);
    View view;
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    // One lookup serves both the mConfirm field and the click handler. The same view is also kept
    // in the binding because unbindViews still needs it after the field is nulled.
    view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirmClick'");
    target.mConfirm = (TextView) finder.castView(view, R.id.confirm, "field 'mConfirm'");
    viewBinding.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.mIp = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.wan_static_ip, "field 'mIp'"), R.id.wan_static_ip, "field 'mIp'");
    target.mMask = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.wan_static_mask, "field 'mMask'"), R.id.wan_static_mask, "field 'mMask'");
    target.mGateway = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.wan_static_gateway, "field 'mGateway'"), R.id.wan_static_gateway, "field 'mGateway'");
    target.mDns1 = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.wan_static_dns1, "field 'mDns1'"), R.id.wan_static_dns1, "field 'mDns1'");
    target.mDns2 = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.wan_static_dns2, "field 'mDns2'"), R.id.wan_static_dns2, "field 'mDns2'");
    return viewBinding;
  }

  protected ConfigBinding<T> createBinding(T target) {
    return new ConfigBinding<>(target);
  }

  protected static class ConfigBinding<T extends GatewayChangeConfigActivity> implements Unbinder {
    private T target;

    View confirmView;

    protected ConfigBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works only once. target is nulled after clearing, so a second call throws instead
      // of touching an activity that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mConfirm = null;
      confirmView.setOnClickListener(null);
      target.mIp = null;
      target.mMask = null;
      target.mGateway = null;
      target.mDns1 = null;
      target.mDns2 = null;
    }
  }
}
