/*
 * Finds the FrameLayout with id client_recommend_container inside a RecommendContainer and stores
 * it in the target's mContainer. unbind clears that field and throws IllegalStateException if it
 * is called a second time.
 */
package com.xiaomi.router.client.recommend;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RecommendContainer_ViewBinding implements Unbinder {
  private RecommendContainer target;

  @UiThread
  public RecommendContainer_ViewBinding(RecommendContainer target) {
    // The container view is the search root, so the id must lie within its own hierarchy.
    this(target, target);
  }

  @UiThread
  public RecommendContainer_ViewBinding(RecommendContainer target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.client_recommend_container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendContainer target = this.target;
    // A null target means unbind already ran, so a second release fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
