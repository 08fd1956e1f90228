/*
 * Binds the views of the VPN address list screen to the activity's fields and routes taps on both
 * the add icon and the add label to the same onAddClick handler. It returns an unbinder that keeps
 * those two views so it can later clear the fields and detach both listeners. bind must run before
 * unbind, and the unbinder accepts only one unbind.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class VPNUrlListFilterActivity$$ViewBinder<T extends VPNUrlListFilterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found, since unbind needs those same views to remove their listeners.
    VPNUrlListFilterActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails if the id is absent from source; the description string only labels
    // that error and any cast error.
    target.mTitleBar = (TitleBar) finder.castView(
        (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mUrlListEmptyHint = (View) finder.findRequiredView(source, R.id.url_list_empty_hint, "field 'mUrlListEmptyHint'");
    target.mListView = (ListView) finder.castView(
        (View) finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.add_icon, "method 'onAddClick'");
    unbinder.addIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    // A second view wired to the same handler, so the icon and the label both open the add dialog.
    view = (View) finder.findRequiredView(source, R.id.add_label, "method 'onAddClick'");
    unbinder.addLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    return unbinder;
  }

  /**
   * Hook a subclass binder can override to supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VPNUrlListFilterActivity> implements Unbinder {
    private T target;

    View addIconView;

    View addLabelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws here instead of touching
      // fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the three view fields on the activity and removes both click listeners, so the views
     * no longer call into it.
     */
    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mUrlListEmptyHint = null;
      target.mListView = null;

      addIconView.setOnClickListener(null);
      addLabelView.setOnClickListener(null);
    }
  }
}
