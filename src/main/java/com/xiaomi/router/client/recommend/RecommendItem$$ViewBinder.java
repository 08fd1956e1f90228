/*
 * Binds RecommendItem's icon and wires the recommend button to onButton through a debouncing
 * listener; the returned Bindings object undoes both.
 */
package com.xiaomi.router.client.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RecommendItem$$ViewBinder<T extends RecommendItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    target.mIcon = finder.findRequiredView(finder.findRequiredView(source, R.id.recommend_icon, "field 'mIcon'"), R.id.recommend_icon, "field 'mIcon'");
    unbinder.button = finder.findRequiredView(source, R.id.recommend_button, "method 'onButton'");
    ((View) unbinder.button).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton();
      }
    });
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends RecommendItem> implements Unbinder {
    private T target;

    /**
     * Kept on the Bindings so unbind can remove the button's click listener.
     */
    View button;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.mIcon = null;
      button.setOnClickListener(null);
    }
  }
}
