/*
 * Looks up the six views of one router list row inside a given row view and assigns each to the
 * holder's field, cast to that field's type. No listeners are set, so its unbinder only nulls
 * those fields again. The unbinder works once: after unbind clears the target, a second call
 * throws.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectRouterActivity$ViewHolder$$ViewBinder<T extends SelectRouterActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and holds only the holder, because there are no listeners to
    // remember.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required, so a row layout missing any of these ids fails during binding
    // rather than at first use.
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_ssid, "field 'ssid'");
    target.ssid = (TextView) finder.castView(view, R.id.bootstrap_select_router_item_ssid, "field 'ssid'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_5g, "field 'g5'");
    target.g5 = (ImageView) finder.castView(view, R.id.bootstrap_select_router_item_5g, "field 'g5'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_5g2, "field 'g52'");
    target.g52 = (ImageView) finder.castView(view, R.id.bootstrap_select_router_item_5g2, "field 'g52'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_encrypt_mode, "field 'encryptMode'");
    target.encryptMode = (TextView) finder.castView(view, R.id.bootstrap_select_router_item_encrypt_mode, "field 'encryptMode'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_encrypt_image, "field 'encryptImage'");
    target.encryptImage = (ImageView) finder.castView(view, R.id.bootstrap_select_router_item_encrypt_image, "field 'encryptImage'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_signal, "field 'signal'");
    target.signal = (ImageView) finder.castView(view, R.id.bootstrap_select_router_item_signal, "field 'signal'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  protected static class HolderUnbinder<T extends SelectRouterActivity.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, and a repeat call is rejected here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields drops the holder's references to the row's views.
     */
    protected void unbind(T target) {
      target.ssid = null;
      target.g5 = null;
      target.g52 = null;
      target.encryptMode = null;
      target.encryptImage = null;
      target.signal = null;
    }
  }
}
