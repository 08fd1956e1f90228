/*
 * Connects ConfigVPNServerActivity to its layout. bind finds each required view by id, casts it
 * into the matching activity field, and attaches click handlers to the confirm button and the
 * protocol row. The returned unbinder keeps its own references to those two clickable views so it
 * can detach their listeners, then nulls the activity fields. It may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ConfigVPNServerActivity$$ViewBinder<T extends ConfigVPNServerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ConfigVpnViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // One lookup serves both the mConfirmBtn field and the onConfirmClick handler, as the
    // description string names both.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = view;
    // Stored on the unbinder so unbindViews can still reach the view to clear its listener.
    unbinder.confirmBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
    // pending, so a quick double tap runs onConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.server, "field 'mServer'");
    target.mServer = finder.castView(view, R.id.server, "field 'mServer'");
    view = finder.findRequiredView(source, R.id.proto_type, "field 'mProtoType'");
    target.mProtoType = finder.castView(view, R.id.proto_type, "field 'mProtoType'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.toggle_wifi_password, "field 'mToggleWifiPassword'");
    target.mToggleWifiPassword = finder.castView(view, R.id.toggle_wifi_password, "field 'mToggleWifiPassword'");
    // The protocol row has no field on the activity. The unbinder's reference is the only one kept
    // to it.
    view = finder.findRequiredView(source, R.id.proto_type_item, "method 'onProtoTypeItemClick'");
    unbinder.protoTypeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProtoTypeItemClick();
      }
    });
    return unbinder;
  }

  protected ConfigVpnViewUnbinder<T> createUnbinder(T target) {
    return new ConfigVpnViewUnbinder<T>(target);
  }

  protected static class ConfigVpnViewUnbinder<T extends ConfigVPNServerActivity> implements Unbinder {
    private T target;

    View confirmBtnView;

    View protoTypeItemView;

    protected ConfigVpnViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeat call, because target is nulled after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;

      // The listeners are removed so these views no longer call back into the activity after
      // unbinding.
      confirmBtnView.setOnClickListener(null);
      target.mConfirmBtn = null;

      target.mName = null;
      target.mServer = null;
      target.mProtoType = null;
      target.mUsername = null;
      target.mPassword = null;
      target.mToggleWifiPassword = null;

      protoTypeItemView.setOnClickListener(null);
    }
  }
}
