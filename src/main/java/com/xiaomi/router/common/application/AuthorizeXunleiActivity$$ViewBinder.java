/*
 * Binds the four views of AuthorizeXunleiActivity by id and returns an unbinder that can later
 * clear them. bind looks up each id as a required view in the source, casts it to the field's type
 * and stores it on the target. The unbinder keeps the target until unbind nulls every field.
 */
package com.xiaomi.router.common.application;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class AuthorizeXunleiActivity$$ViewBinder<T extends com.xiaomi.router.common.application.AuthorizeXunleiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and holds the target. A subclass can override createUnbinder
    // to supply its own unbinder type.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    target.mBack = finder.castView(finder.findRequiredView(source, R.id.title_bar_volume_switch, "field 'mBack'"), R.id.title_bar_volume_switch, "field 'mBack'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title_bar_title, "field 'mTitle'"), R.id.title_bar_title, "field 'mTitle'");
    target.mProgressbar = finder.castView(finder.findRequiredView(source, R.id.common_web_loading, "field 'mProgressbar'"), R.id.common_web_loading, "field 'mProgressbar'");
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.common_web_view, "field 'mWebView'"), R.id.common_web_view, "field 'mWebView'");
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends com.xiaomi.router.common.application.AuthorizeXunleiActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind works once: it clears the fields and drops the target, and a second call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mBack = null;
      target.mTitle = null;
      target.mProgressbar = null;
      target.mWebView = null;
    }
  }
}
