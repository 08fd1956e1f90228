/*
 * Binds a searching layout, a loading label, an error label, an action button and a close button
 * inside a widget to its fields. Taps on the two buttons both go to the widget's onClickView,
 * which receives the tapped view as its argument. Each button view is also kept in a field of its
 * own so that unbind can remove its listener after clearing the widget's five fields. unbind
 * throws if it has already been called.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SearchMiwifiView_ViewBinding implements Unbinder {
  private SearchMiwifiView target;

  /**
   * Held apart from target.mButton so that its listener can still be removed after the field is
   * nulled.
   */
  private View buttonView;
  private View closeBtnView;

  @UiThread
  public SearchMiwifiView_ViewBinding(SearchMiwifiView target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchMiwifiView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearching = null;
    target.mLoading = null;
    target.mError = null;
    target.mButton = null;
    target.mCloseBtn = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }

  @UiThread
  public SearchMiwifiView_ViewBinding(final SearchMiwifiView target, View source) {
    this.target = target;

    View view;
    // mSearching must be a LinearLayout; any other view type under this id throws.
    target.mSearching = Utils.findRequiredViewAsType(source, R.id.common_search_miwifi_searching, "field 'mSearching'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.common_search_miwifi_loading, "field 'mLoading'", TextView.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.common_search_miwifi_error, "field 'mError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_search_miwifi_button, "field 'mButton' and method 'onClickView'");
    target.mButton = Utils.castView(view, R.id.common_search_miwifi_button, "field 'mButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, so onClickView receives the button view itself.
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_search_miwifi_close_btn, "field 'mCloseBtn' and method 'onClickView'");
    target.mCloseBtn = Utils.castView(view, R.id.common_search_miwifi_close_btn, "field 'mCloseBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the same handler as the action button; the view passed as p0 is the only thing that
        // tells the two taps apart.
        target.onClickView(p0);
      }
    });
  }
}
