/*
 * Binds the views of TaskActivity's layout to its fields by resource id and attaches debounced
 * click listeners to three views, each forwarding to TaskActivity.onClick. bind fills the target's
 * fields in place and returns a ViewUnbinder that keeps the three clickable views. Calling unbind
 * on that unbinder nulls those fields and detaches the listeners. It can run only once per bind.
 */
package com.xiaomi.router.mili.task;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * T is bound to TaskActivity so the binder can write its package-visible view fields directly.
 */
public class TaskActivity$$ViewBinder<T extends TaskActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored on it as
    // soon as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error that Butterknife raises when the id is
    // absent or the view has the wrong type.
    target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.pullLayout = (PullRefreshClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.task_pull_layout, "field 'pullLayout'"), R.id.task_pull_layout, "field 'pullLayout'");
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.task_recycler_view, "field 'mRecyclerView'"), R.id.task_recycler_view, "field 'mRecyclerView'");
    target.contentLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.task_content_layout, "field 'contentLayout'"), R.id.task_content_layout, "field 'contentLayout'");
    // This one view becomes a field and also takes a listener, so it is kept both on the target
    // and on the unbinder.
    view = (View) finder.findRequiredView(source, R.id.task_footer_tv, "field 'footerLayout' and method 'onClick'");
    target.footerLayout = view;
    unbinder.footerView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before onClick sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.footerIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.task_footer_iv, "field 'footerIv'"), R.id.task_footer_iv, "field 'footerIv'");
    // No castView here because the field's declared type is already View.
    target.finishAnimLayout = (View) finder.findRequiredView(source, R.id.task_finish_anim_layout, "field 'finishAnimLayout'");
    target.finishAnimTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.task_finish_anim_tv, "field 'finishAnimTv'"), R.id.task_finish_anim_tv, "field 'finishAnimTv'");
    target.finishAnimIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.task_finish_anim_iv, "field 'finishAnimIv'"), R.id.task_finish_anim_iv, "field 'finishAnimIv'");
    // The banner and record views only take listeners, so the unbinder is the only place that
    // keeps a reference to them.
    view = (View) finder.findRequiredView(source, R.id.task_banner_iv, "method 'onClick'");
    unbinder.bannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.task_record_tv, "method 'onClick'");
    unbinder.recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * A subclass can override this hook to supply its own ViewUnbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * target being non-null marks the bindings as live, and unbind sets it to null.
   */
  protected static class ViewUnbinder<T extends TaskActivity> implements Unbinder {
    private T target;

    View footerView;

    View bannerView;

    View recordView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target was nulled by the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This relies on bind having set all three view fields, since each listener is detached
     * unconditionally.
     */
    protected void clearFields(T target) {
      target.titleBar = null;
      target.pullLayout = null;
      target.mRecyclerView = null;
      target.contentLayout = null;
      target.footerLayout = null;
      target.footerIv = null;
      target.finishAnimLayout = null;
      target.finishAnimTv = null;
      target.finishAnimIv = null;
      footerView.setOnClickListener(null);
      bannerView.setOnClickListener(null);
      recordView.setOnClickListener(null);
    }
  }
}
