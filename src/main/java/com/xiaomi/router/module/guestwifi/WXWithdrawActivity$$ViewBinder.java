/*
 * Connects WXWithdrawActivity's title bar to the activity. The title text and title button are
 * looked up by resource id and stored in the activity's fields. Clicks on the title button and on
 * the return control go to onTitleBarButton and onTitleBarReturn through debounced listeners. bind
 * returns an ActivityBinding that keeps the clicked views, so its unbind can later detach those
 * listeners and clear the fields.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WXWithdrawActivity$$ViewBinder<T extends WXWithdrawActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityBinding<T> unbinder = createBinding(target);
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_title_bar_text, "field 'mTitle'"), R.id.guest_wifi_wx_withdraw_title_bar_text, "field 'mTitle'");
    View view;
    // The title button is both a field and a click source, so its view is cast into mButton and
    // also kept on the binding for listener removal.
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_title_bar_button, "field 'mButton' and method 'onTitleBarButton'");
    target.mButton = finder.castView(view, R.id.guest_wifi_wx_withdraw_title_bar_button, "field 'mButton'");
    unbinder.titleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTitleBarButton();
      }
    });
    // The return control has no field on the activity, so the binding's returnView is the only
    // reference that lets unbind detach its listener.
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_title_bar_return, "method 'onTitleBarReturn'");
    unbinder.returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTitleBarReturn();
      }
    });
    return unbinder;
  }

  protected ActivityBinding<T> createBinding(T target) {
    return new ActivityBinding<>(target);
  }

  protected static class ActivityBinding<T extends WXWithdrawActivity> implements Unbinder {
    private T target;

    View titleButtonView;

    View returnView;

    protected ActivityBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing target after the first unbind makes a second call throw instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
      titleButtonView.setOnClickListener(null);
      target.mButton = null;
      returnView.setOnClickListener(null);
    }
  }
}
