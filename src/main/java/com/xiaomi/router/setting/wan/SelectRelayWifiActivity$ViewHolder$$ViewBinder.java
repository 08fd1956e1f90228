/*
 * Fills the six view fields of a SelectRelayWifiActivity.ViewHolder from one list row: the SSID
 * text, two band badges, the encryption label and icon, and the signal icon. Each lookup uses
 * findRequiredView, so a row layout missing any of these ids fails at bind time rather than
 * leaving a field null. The returned unbinder clears all six fields once; a second unbind throws.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectRelayWifiActivity$ViewHolder$$ViewBinder<T extends SelectRelayWifiActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_ssid, "field 'ssid'");
    // castView converts the view to the field's declared type and names the field in its error if
    // the view is of another type.
    target.ssid = finder.castView(view, R.id.bootstrap_select_router_item_ssid, "field 'ssid'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_5g, "field 'g5'");
    target.g5 = finder.castView(view, R.id.bootstrap_select_router_item_5g, "field 'g5'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_5g2, "field 'g52'");
    target.g52 = finder.castView(view, R.id.bootstrap_select_router_item_5g2, "field 'g52'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_encrypt_mode, "field 'encryptMode'");
    target.encryptMode = finder.castView(view, R.id.bootstrap_select_router_item_encrypt_mode, "field 'encryptMode'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_encrypt_image, "field 'encryptImage'");
    target.encryptImage = finder.castView(view, R.id.bootstrap_select_router_item_encrypt_image, "field 'encryptImage'");
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_item_signal, "field 'signal'");
    target.signal = finder.castView(view, R.id.bootstrap_select_router_item_signal, "field 'signal'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends SelectRelayWifiActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      releaseViews(target);
      this.target = null;
    }

    /**
     * Only the fields are cleared; this binder sets no listeners on these views, so nothing else
     * needs detaching.
     */
    protected void releaseViews(T target) {
      target.ssid = null;
      target.g5 = null;
      target.g52 = null;
      target.encryptMode = null;
      target.encryptImage = null;
      target.signal = null;
    }
  }
}
