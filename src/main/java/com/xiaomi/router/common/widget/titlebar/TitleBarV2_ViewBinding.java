/*
 * Binds the second title bar's views and routes clicks on the return, right-text and more views to
 * the back, rightTextOnClick and more methods. The constructor keeps those three clickable views
 * in private fields. unbind nulls the target's fields and then takes the listeners back off the
 * kept views. Because the target is nulled first and checked on entry, unbind works only once.
 */
package com.xiaomi.router.common.widget.titlebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class TitleBarV2_ViewBinding implements Unbinder {
  private TitleBarV2 target;

  /**
   * The clickable views are held here, apart from the target's fields, so unbind can still remove
   * their listeners after those fields are nulled.
   */
  private View returnView;

  private View rightTextView;

  private View moreView;

  @UiThread
  public TitleBarV2_ViewBinding(TitleBarV2 target) {
    this(target, target);
  }

  @UiThread
  public TitleBarV2_ViewBinding(final TitleBarV2 target, View source) {
    this.target = target;

    View view;
    // The return control lives under title_bar_volume_switch and is stored uncast as a View.
    view = Utils.findRequiredView(source, R.id.title_bar_volume_switch, "field 'mTitleBarReturn' and method 'back'");
    target.mTitleBarReturn = view;
    returnView = view;
    // A debouncing listener drops further clicks on debounced views until the main thread
    // re-enables them, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", ImageView.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_right_text, "field 'mTitleBarRightText' and method 'rightTextOnClick'");
    // findRequiredView fetches the view and castView then types it, so the untyped reference can
    // keep the listener while the field gets a TextView.
    target.mTitleBarRightText = Utils.castView(view, R.id.title_bar_right_text, "field 'mTitleBarRightText'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightTextOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_more, "field 'mTitleBarMore' and method 'more'");
    target.mTitleBarMore = Utils.castView(view, R.id.icon_more, "field 'mTitleBarMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarReturn = null;
    target.iconBack = null;
    target.mTitleBarTitle = null;
    target.mTitleBarRightText = null;
    target.mTitleBarMore = null;

    // Removing the listeners stops the anonymous listeners, which capture target, from keeping the
    // title bar reachable through these views.
    returnView.setOnClickListener(null);
    returnView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
