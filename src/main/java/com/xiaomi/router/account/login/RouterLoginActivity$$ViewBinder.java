/*
 * Binds the login screen's four views into RouterLoginActivity's fields and routes clicks on the
 * login button to the activity's onClick. bind looks up each id as a required view and casts it
 * into its field. It also keeps the button view inside the returned unbinder. unbind reverses
 * every assignment and detaches that listener, and it may run only once per bind.
 */
package com.xiaomi.router.account.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RouterLoginActivity$$ViewBinder<T extends RouterLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the button view can be stored in it at the
    // point where the click listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.login_protocol_tips, "field 'mProtocolView'");
    target.mProtocolView = finder.castView(view, R.id.login_protocol_tips, "field 'mProtocolView'");
    view = finder.findRequiredView(source, R.id.login_user_protocol_checkbox, "field 'mProtocilCheckBox'");
    target.mProtocilCheckBox = finder.castView(view, R.id.login_user_protocol_checkbox, "field 'mProtocilCheckBox'");
    view = finder.findRequiredView(source, R.id.login_region_select, "field 'mRegionView'");
    target.mRegionView = finder.castView(view, R.id.login_region_select, "field 'mRegionView'");
    view = finder.findRequiredView(source, R.id.login_reg_login, "field 'mRegLoginBtn' and method 'onClick'");
    target.mRegLoginBtn = finder.castView(view, R.id.login_reg_login, "field 'mRegLoginBtn'");
    unbinder.regLoginView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding the click to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RouterLoginActivity> implements Unbinder {
    private T target;

    View regLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a second call lands here and throws instead
      // of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindTarget(target);

      this.target = null;
    }

    protected void unbindTarget(T target) {
      target.mProtocolView = null;
      target.mProtocilCheckBox = null;
      target.mRegionView = null;
      // regLoginView is only set in bind. The listener is removed from that stored view because
      // the field on the activity is nulled on the next line.
      regLoginView.setOnClickListener(null);
      target.mRegLoginBtn = null;
    }
  }
}
