/*
 * Binds the title bar's views and containers, and sends clicks on four views to back, more, button
 * and rightTextOnClick. The constructor keeps each clickable view in a private field. The two
 * containers are only looked up and never get a listener. unbind first nulls all seven target
 * fields, then removes the listeners from the kept views. A second call throws, because the target
 * is cleared first.
 */
package com.xiaomi.router.common.widget.titlebar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  /**
   * Each of these four fields holds a view that carries a click listener, so unbind can detach the
   * listener even after the target's own field is nulled.
   */
  private View returnView;

  private View moreView;

  private View buttonView;

  private View rightTextView;

  @UiThread
  public TitleBar_ViewBinding(TitleBar target) {
    this(target, target);
  }

  @UiThread
  public TitleBar_ViewBinding(final TitleBar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_volume_switch, "field 'mTitleBarReturn' and method 'back'");
    // Unlike TitleBarV2, the return control here must be an ImageView, even though it uses the
    // same id.
    target.mTitleBarReturn = Utils.castView(view, R.id.title_bar_volume_switch, "field 'mTitleBarReturn'", ImageView.class);
    returnView = view;
    // Every listener here debounces, so one quick tap across these buttons fires only one callback
    // until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The title text has no click handler, so only its field is set.
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_more, "field 'mTitleBarMore' and method 'more'");
    target.mTitleBarMore = Utils.castView(view, R.id.title_bar_more, "field 'mTitleBarMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    // The button is found untyped for its listener, then cast so that mTitleBarButton is typed as
    // a TextView.
    view = Utils.findRequiredView(source, R.id.title_bar_button, "field 'mTitleBarButton' and method 'button'");
    target.mTitleBarButton = Utils.castView(view, R.id.title_bar_button, "field 'mTitleBarButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_right_text, "field 'mTitleBarRightText' and method 'rightTextOnClick'");
    target.mTitleBarRightText = Utils.castView(view, R.id.title_bar_right_text, "field 'mTitleBarRightText'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightTextOnClick();
      }
    });
    // Both containers only need to be some ViewGroup, so any layout class under these ids passes
    // the cast.
    target.mDefaultButtonContainer = Utils.findRequiredViewAsType(source, R.id.default_button_container, "field 'mDefaultButtonContainer'", ViewGroup.class);
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the target's fields are nulled here; the private view references stay set until their
    // listeners are removed below.
    target.mTitleBarReturn = null;
    target.mTitleBarTitle = null;
    target.mTitleBarMore = null;
    target.mTitleBarButton = null;
    target.mTitleBarRightText = null;
    target.mDefaultButtonContainer = null;
    target.mButtonContainer = null;

    // Each kept view loses its listener before its reference is dropped, so none of these views
    // still calls into the cleared target.
    returnView.setOnClickListener(null);
    returnView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
  }
}
