/*
 * Binds a cache-cleaning progress screen's title text and circle image to CacheCleaningActivity.
 * It sends debounced back-button clicks to onBackClick(). unbind() nulls both fields, then
 * detaches the back listener using the reference stored here, and throws if called a second time.
 */
package com.xiaomi.router.module.cacheclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class CacheCleaningActivity_ViewBinding implements Unbinder {
  private CacheCleaningActivity target;

  private View backButton;

  @UiThread
  public CacheCleaningActivity_ViewBinding(CacheCleaningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CacheCleaningActivity_ViewBinding(final CacheCleaningActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.module_a_3_return_transparent_title, "field 'mTitle'", TextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.cache_cleaning_circle, "field 'circle'", ImageView.class);
    // The back button has no activity field; this private reference is the only way unbind() can
    // reach it to remove the listener.
    view = Utils.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheCleaningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.circle = null;

    // Without this, the button's listener would keep holding the captured activity after
    // unbinding.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
