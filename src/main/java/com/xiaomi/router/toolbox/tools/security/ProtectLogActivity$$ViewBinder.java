/*
 * Binds ProtectLogActivity's list, loading view and empty-text view by resource id. It also routes
 * debounced clicks on the empty text and back button to onEmptyClicked and onBtnBackClicked. Every
 * lookup is required, so bind must run after the layout is set. The returned unbinder keeps both
 * clickable views so unbind can detach their listeners.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;

public class ProtectLogActivity$$ViewBinder<T extends ProtectLogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each view that gets a listener can be recorded on it as it is found.
    ProtectLogUnbinder<T> unbinder = createUnbinder(target);
    target.mList = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    target.mLoadingView = (View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyView' and method 'onEmptyClicked'");
    target.mEmptyView = finder.castView(view, R.id.empty_text, "field 'mEmptyView'");
    unbinder.emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyClicked();
      }
    });
    // The back button has no field on the activity and is looked up only to attach its click
    // handler.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can supply an unbinder that clears extra bindings.
   */
  protected ProtectLogUnbinder<T> createUnbinder(T target) {
    return new ProtectLogUnbinder<T>(target);
  }

  protected static class ProtectLogUnbinder<T extends ProtectLogActivity> implements Unbinder {
    View backButton;
    View emptyView;
    private T activity;

    protected ProtectLogUnbinder(T target) {
      this.activity = target;
    }

    /**
     * Runs once only: the activity reference is nulled after clearing, so a second call throws.
     */
    @Override
    public final void unbind() {
      T target = this.activity;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.activity = null;
    }

    protected void unbindViews(T target) {
      target.mList = null;
      target.mLoadingView = null;
      emptyView.setOnClickListener(null);
      target.mEmptyView = null;
      backButton.setOnClickListener(null);
    }
  }
}
