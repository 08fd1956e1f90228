/*
 * Connects the activity's fields to its views. Each required view id is looked up in the given
 * source and cast to the field's type, and the clear button gets its click handler. bind returns
 * an unbinder that remembers the target and the clicked view, so a later unbind can null every
 * field and detach that listener. findRequiredView is used for all six ids, so the layout has to
 * provide each of them.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiBusinessSelectActivity$$ViewBinder<T extends GuestWiFiBusinessSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so the clear button can be stored on it during binding.
    // createUnbinder is protected so a subclass binder can supply its own unbinder.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.guest_wifi_business_select_search, "field 'mSearch'");
    target.mSearch = (EditText) finder.castView(view, R.id.guest_wifi_business_select_search, "field 'mSearch'");
    view = (View) finder.findRequiredView(source, R.id.guest_wifi_business_select_clear, "field 'mClear' and method 'onClear'");
    target.mClear = (ImageView) finder.castView(view, R.id.guest_wifi_business_select_clear, "field 'mClear'");
    // Kept so clearFields can remove this listener later. The shared view local is overwritten by
    // the next lookup.
    unbinder.clickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickView) {
        target.onClear();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
    target.mEmptyView = (LinearLayout) finder.castView(view, R.id.common_white_empty_view, "field 'mEmptyView'");
    view = (View) finder.findRequiredView(source, R.id.common_white_empty_text, "field 'mEmptyText'");
    target.mEmptyText = (TextView) finder.castView(view, R.id.common_white_empty_text, "field 'mEmptyText'");
    view = (View) finder.findRequiredView(source, R.id.guest_wifi_business_select_list_view, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.guest_wifi_business_select_list_view, "field 'mListView'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends GuestWiFiBusinessSelectActivity> implements Unbinder {
    private T target;

    View clickView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of doing nothing, because target is nulled after the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mSearch = null;
      // clickView is set only by bind, so clearFields assumes bind already ran with this unbinder.
      clickView.setOnClickListener(null);
      target.mClear = null;
      target.mEmptyView = null;
      target.mEmptyText = null;
      target.mListView = null;
    }
  }
}
