/*
 * Binds the router-choice activity's views by id onto its fields and connects four clickable views
 * to its handler methods through debouncing listeners. bind fills the target's fields in layout
 * order and returns a holder that keeps the four clickable views, including the cancel button,
 * which has no field on the activity. Calling unbind on that holder detaches each listener and
 * nulls the fields, and it may run only once per bind.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class  ChooseDownloadTargetActivity$$ViewBinder<T extends ChooseDownloadTargetActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the inflated layout, so every listed view
   * must exist there. castView narrows the list view and the checkbox to their widget types.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewBindingHolder<T> viewBindingHolder = createHolder(target);
    target.mContentRoot = (View) finder.findRequiredView(source, R.id.root_view, "field 'mContentRoot'");
    target.mLoadingView = (View) finder.findRequiredView(source, R.id.loading_progressbar, "field 'mLoadingView'");
    target.mContentContainer = (View) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    viewBindingHolder.failView = (View) finder.findRequiredView(source, R.id.router_list_fail, "field 'mErrorView' and method 'onFailViewClicked'");
    target.mErrorView = viewBindingHolder.failView;
    viewBindingHolder.failView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFailViewClicked(view);
      }
    });
    target.mRouterListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.router_list, "field 'mRouterListView'"), R.id.router_list, "field 'mRouterListView'");
    viewBindingHolder.backRowView = (View) finder.findRequiredView(source, R.id.back_to_mobile_container, "field 'mBackRow' and method 'onBackToMobileCheckClicked'");
    target.mBackRow = viewBindingHolder.backRowView;
    viewBindingHolder.backRowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackToMobileCheckClicked(view);
      }
    });
    target.mCheckToBack = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checbox_back_to_mobile, "field 'mCheckToBack'"), R.id.checbox_back_to_mobile, "field 'mCheckToBack'");
    viewBindingHolder.confirmView = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClickPositiveButton'");
    target.mBtnConfirm = viewBindingHolder.confirmView;
    viewBindingHolder.confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickPositiveButton(view);
      }
    });
    // The cancel button is kept only in the holder because the activity has no field for it.
    // Without this reference clearViews could not remove its listener.
    viewBindingHolder.cancelView = (View) finder.findRequiredView(source, R.id.btn_cancel, "method 'onClickNegativeButton'");
    viewBindingHolder.cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickNegativeButton(view);
      }
    });
    return viewBindingHolder;
  }

  protected ViewBindingHolder<T> createHolder(T target) {
    return new ViewBindingHolder<T>(target);
  }

  /**
   * Holds the target and the four clickable views between bind and unbind. A null target marks the
   * bindings as already cleared.
   */
  protected static class ViewBindingHolder<T extends ChooseDownloadTargetActivity> implements Unbinder {
    private T target;

    View failView;

    View backRowView;

    View confirmView;

    View cancelView;

    protected ViewBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws rather than clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Listeners are removed through the holder's own view references, so each one is reachable
     * even after the matching target field is nulled in this same pass.
     */
    protected void clearViews(T target) {
      target.mContentRoot = null;
      target.mLoadingView = null;
      target.mContentContainer = null;
      failView.setOnClickListener(null);
      target.mErrorView = null;
      target.mRouterListView = null;
      backRowView.setOnClickListener(null);
      target.mBackRow = null;
      target.mCheckToBack = null;
      confirmView.setOnClickListener(null);
      target.mBtnConfirm = null;
      cancelView.setOnClickListener(null);
    }
  }
}
