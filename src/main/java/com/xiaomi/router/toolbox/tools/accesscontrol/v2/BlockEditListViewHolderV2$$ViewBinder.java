/*
 * Connects a BlockEditListViewHolderV2 to one row view. bind finds the icon, name, event text and
 * checkbox by id and assigns them to the holder's fields, failing if any of them is missing. The
 * returned unbinder only nulls those fields and can run once.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockEditListViewHolderV2$$ViewBinder<T extends BlockEditListViewHolderV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is not in the row, and castView converts the found view
    // to the field's declared type.
    target.icon = finder.castView((View) finder.findRequiredView(source, R.id.client_icon, "field 'icon'"), R.id.client_icon, "field 'icon'");
    target.caption = finder.castView((View) finder.findRequiredView(source, R.id.client_name, "field 'caption'"), R.id.client_name, "field 'caption'");
    target.event = finder.castView((View) finder.findRequiredView(source, R.id.client_event, "field 'event'"), R.id.client_event, "field 'event'");
    target.selector = finder.castView((View) finder.findRequiredView(source, R.id.blockable_item_selector, "field 'selector'"), R.id.blockable_item_selector, "field 'selector'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends BlockEditListViewHolderV2> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after the first unbind, so a second call throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.icon = null;
      target.caption = null;
      target.event = null;
      target.selector = null;
    }
  }
}
