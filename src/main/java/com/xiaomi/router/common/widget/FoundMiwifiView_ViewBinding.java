/*
 * Binds an image, a name label, an action button and a close button inside a widget to its fields.
 * Debounced taps on the last three go to the widget's onMore, onButton and onCloseBtnClick. Each
 * clickable view is also kept in a field of its own so that unbind can detach its listener after
 * the widget's fields are nulled. Lookups start at the widget itself; unbind clears four fields
 * and three listeners and throws if called again.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class FoundMiwifiView_ViewBinding implements Unbinder {
  private FoundMiwifiView target;

  /**
   * Holds the name label's view; a tap on it calls onMore.
   */
  private View moreView;
  private View buttonView;
  private View closeBtnView;

  @UiThread
  public FoundMiwifiView_ViewBinding(FoundMiwifiView target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    FoundMiwifiView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mButton = null;
    target.mCloseBtn = null;

    // The listeners reach the widget through the final target parameter, so clearing them lets the
    // widget be released.
    moreView.setOnClickListener(null);
    moreView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }

  @UiThread
  public FoundMiwifiView_ViewBinding(final FoundMiwifiView target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.common_found_miwifi_image, "field 'mImage'", ImageView.class);
    // The name label is both a field and the trigger for onMore, so it is found once and reused
    // for both.
    view = Utils.findRequiredView(source, R.id.common_found_miwifi_name, "field 'mName' and method 'onMore'");
    target.mName = Utils.castView(view, R.id.common_found_miwifi_name, "field 'mName'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
    // The view is found once, cast for the field, and then reused for the listener; a view under
    // this id that is not a TextView throws.
    view = Utils.findRequiredView(source, R.id.common_found_miwifi_button, "field 'mButton' and method 'onButton'");
    target.mButton = Utils.castView(view, R.id.common_found_miwifi_button, "field 'mButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton();
      }
    });
    // The close button is an ImageView, and its taps go to onCloseBtnClick.
    view = Utils.findRequiredView(source, R.id.common_found_miwifi_close_btn, "field 'mCloseBtn' and method 'onCloseBtnClick'");
    target.mCloseBtn = Utils.castView(view, R.id.common_found_miwifi_close_btn, "field 'mCloseBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick();
      }
    });
  }
}
