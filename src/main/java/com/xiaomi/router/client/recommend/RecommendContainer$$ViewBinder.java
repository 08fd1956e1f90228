/*
 * Binds RecommendContainer's mContainer by id and returns a Bindings object that nulls the field
 * again on unbind.
 */
package com.xiaomi.router.client.recommend;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RecommendContainer$$ViewBinder<T extends RecommendContainer> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    target.mContainer = finder.findRequiredView(finder.findRequiredView(source, R.id.client_recommend_container, "field 'mContainer'"), R.id.client_recommend_container, "field 'mContainer'");
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends RecommendContainer> implements Unbinder {
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.mContainer = null;
    }
  }
}
