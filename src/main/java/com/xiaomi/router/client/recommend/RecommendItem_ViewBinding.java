/*
 * Binds a RecommendItem's icon ImageView and sends debounced taps on recommend_button to the
 * item's onButton. The button view is kept only so unbind can remove its listener, and unbind
 * nulls target before it clears anything, so a repeated call throws IllegalStateException.
 */
package com.xiaomi.router.client.recommend;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RecommendItem_ViewBinding implements Unbinder {
  private RecommendItem target;

  private View recommendButton;

  @UiThread
  public RecommendItem_ViewBinding(RecommendItem target) {
    this(target, target);
  }

  @UiThread
  public RecommendItem_ViewBinding(final RecommendItem target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.recommend_icon, "field 'mIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.recommend_button, "method 'onButton'");
    recommendButton = view;
    // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
    // calls onButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;

    // Removing the listener drops the listener's captured reference to the item; the button field
    // is then nulled because the binding no longer needs it.
    recommendButton.setOnClickListener(null);
    recommendButton = null;
  }
}
