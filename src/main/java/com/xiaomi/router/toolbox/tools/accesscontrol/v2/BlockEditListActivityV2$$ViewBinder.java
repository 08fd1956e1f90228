/*
 * Connects BlockEditListActivityV2 to its inflated layout. bind looks up each required view by id
 * and stores the list, title and select-all views in the activity's fields. It also attaches
 * debounced click listeners that call onSelectAll, onCancel and onConfirmed. The returned unbinder
 * keeps the three clickable views so unbind can detach their listeners and null the activity
 * fields. Unbinding works once; a second call throws.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockEditListActivityV2$$ViewBinder<T extends BlockEditListActivityV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.listView = finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
    target.titleText = finder.castView((View) finder.findRequiredView(source, R.id.module_title, "field 'titleText'"), R.id.module_title, "field 'titleText'");
    // The same view is both the selectAllText field and the onSelectAll click target.
    view = (View) finder.findRequiredView(source, R.id.module_selectall_btn, "field 'selectAllText' and method 'onSelectAll'");
    target.selectAllText = finder.castView(view, R.id.module_selectall_btn, "field 'selectAllText'");
    unbinder.selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectAll(
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.module_cancel_btn, "method 'onCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel(
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.menu_confirm, "method 'onConfirmed'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmed(
        );
      }
    });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the clickable views because the cancel and confirm buttons have no field on the
   * activity, so this is the only place their listeners can be removed from.
   */
  protected static class ActivityUnbinder<T extends BlockEditListActivityV2> implements Unbinder {
    private T target;

    View selectAllView;
    View cancelView;
    View confirmView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a repeat call
      // fails with IllegalStateException instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are cleared through the stored views, while the activity's view fields are simply
     * nulled.
     */
    protected void unbind(T target) {
      target.listView = null;
      target.titleText = null;
      selectAllView.setOnClickListener(null);
      target.selectAllText = null;
      cancelView.setOnClickListener(null);
      confirmView.setOnClickListener(null);
    }
  }
}
