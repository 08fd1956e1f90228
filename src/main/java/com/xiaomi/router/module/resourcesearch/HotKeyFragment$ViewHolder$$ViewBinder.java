/*
 * Butter Knife view binder for HotKeyFragment.ViewHolder. bind looks up three required views by
 * id, casts them, and stores them as the image, score and name fields. The returned unbinder keeps
 * the holder until unbind, which nulls all three fields and then throws if it is called again.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class HotKeyFragment$ViewHolder$$ViewBinder<T extends HotKeyFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HotKeyFragment$ViewHolder$$ViewBinder.ViewHolderUnbinder<T> unbinder = this.createUnbinder(target);
    // Lookups run in field order, so a layout missing R.id.image fails before score or name is
    // touched.
    View view = (View)finder.findRequiredView(source, R.id.image, "field \'image\'");
    // castView checks that the found view really is an ImageView. The two TextView casts below are
    // checked the same way.
    target.image = (ImageView)finder.castView(view, R.id.image, "field \'image\'");
    view = (View)finder.findRequiredView(source, R.id.score, "field \'score\'");
    target.score = (TextView)finder.castView(view, R.id.score, "field \'score\'");
    view = (View)finder.findRequiredView(source, R.id.name, "field \'name\'");
    target.name = (TextView)finder.castView(view, R.id.name, "field \'name\'");
    return unbinder;
  }

  protected HotKeyFragment$ViewHolder$$ViewBinder.ViewHolderUnbinder<T> createUnbinder(T target) {
    return new HotKeyFragment$ViewHolder$$ViewBinder.ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends HotKeyFragment.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as a "still bound" flag, so clearing it blocks any repeat unbind.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbindFields(this.target);
        this.target = null;
      }
    }

    protected void unbindFields(T target) {
      target.image = null;
      target.score = null;
      target.name = null;
    }
  }
}
