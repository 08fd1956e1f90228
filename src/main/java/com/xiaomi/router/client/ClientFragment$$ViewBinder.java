/*
 * Binds the views of an inflated ClientFragment layout to the fragment's fields by resource id and
 * connects two clickable views to its handler methods. bind finds each required view through the
 * finder, casts it and stores it on the target. It also keeps the two clickable views on the
 * returned unbinder. unbind can succeed only once: it detaches those listeners, nulls every bound
 * field and then forgets the target.
 */
package com.xiaomi.router.client;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientFragment$$ViewBinder<T extends ClientFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ClientFragment$$ViewBinder.FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.client_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.client_title_bar, "field 'mTitleBar'");
    // The description string is passed to the finder with the id, naming both the field and the
    // click method that depend on this view.
    view = finder.findRequiredView(source, R.id.client_add_router_middle, "field 'mAddRouterBtn' and method 'onAddRouterClick'");
    target.mAddRouterBtn = finder.castView(view, R.id.client_add_router_middle, "field 'mAddRouterBtn'");
    // The unbinder keeps its own reference so clearFields can detach the listener without reading
    // the target's field.
    unbinder.addRouterView = view;
    // ButterKnife's debouncing listener drops repeated taps that arrive before the previous click
    // has been handled, then forwards to onAddRouterClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddRouterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.client_nofound_bind_router_item, "field 'mNofoundBindRouterItem'");
    // The field is declared as a plain View, so no cast is needed.
    target.mNofoundBindRouterItem = view;
    view = finder.findRequiredView(source, R.id.refresh_router_list, "field 'mRefresh' and method 'OnRefreshButtonOnClick'");
    target.mRefresh = finder.castView(view, R.id.refresh_router_list, "field 'mRefresh'");
    unbinder.refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnRefreshButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_refresh_icon, "field 'mRefreshIcon'");
    target.mRefreshIcon = finder.castView(view, R.id.iv_refresh_icon, "field 'mRefreshIcon'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass of this binder can return its own unbinder type.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder(target);
  }

  protected static class FragmentUnbinder<T extends ClientFragment> implements Unbinder {
    private T target;

    View addRouterView;

    View refreshView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's saved views, so the order relative to nulling
     * the target fields does not matter.
     */
    protected void clearFields(T target) {
      target.mTitleBar = null;
      addRouterView.setOnClickListener(null);
      target.mAddRouterBtn = null;
      target.mNofoundBindRouterItem = null;
      refreshView.setOnClickListener(null);
      target.mRefresh = null;
      target.mRefreshIcon = null;
    }
  }
}
