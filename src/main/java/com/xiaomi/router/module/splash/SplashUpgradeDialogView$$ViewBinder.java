/*
 * Connects SplashUpgradeDialogView's fields to views looked up by id in the given source. Clicks
 * on the download button, progress text and bottom button go through a debouncing listener to the
 * target's onClick. bind returns an unbinder that holds those three clickable views, so it can
 * later detach their listeners and null every bound field.
 */
package com.xiaomi.router.module.splash;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SplashUpgradeDialogView$$ViewBinder<T extends com.xiaomi.router.module.splash.SplashUpgradeDialogView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is the hook through which a subclass can supply its own unbinder.
    ViewUnbinder<T> viewUnbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, with the description string in its message, when the id is absent
    // from the source. Every listed id must therefore exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.force_upgrade_version, "field 'mVersionTv'");
    target.mVersionTv = finder.castView(view, R.id.force_upgrade_version, "field 'mVersionTv'");
    view = finder.findRequiredView(source, R.id.force_upgrade_msg, "field 'mUpgradeMsgTv'");
    target.mUpgradeMsgTv = finder.castView(view, R.id.force_upgrade_msg, "field 'mUpgradeMsgTv'");
    view = finder.findRequiredView(source, R.id.force_upgrade_error_msg, "field 'nErrorTipsTv'");
    target.nErrorTipsTv = finder.castView(view, R.id.force_upgrade_error_msg, "field 'nErrorTipsTv'");
    view = (View) finder.findRequiredView(source, R.id.force_upgrade_download_button, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = finder.castView(view, R.id.force_upgrade_download_button, "field 'mDownloadBtn'");
    // Kept separately because unbindViews nulls the target's field but still needs this view to
    // clear its listener.
    viewUnbinder.downloadButtonView = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession before
    // they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.force_upgrade_download_progress_bar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.force_upgrade_download_progress_bar, "field 'mProgressbar'");
    view = (View) finder.findRequiredView(source, R.id.force_upgrade_download_progress_tv, "field 'mProgressTv' and method 'onClick'");
    target.mProgressTv = finder.castView(view, R.id.force_upgrade_download_progress_tv, "field 'mProgressTv'");
    viewUnbinder.progressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.force_upgrade_bottom_btn, "field 'mBottomBtn' and method 'onClick'");
    target.mBottomBtn = finder.castView(view, R.id.force_upgrade_bottom_btn, "field 'mBottomBtn'");
    viewUnbinder.bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return viewUnbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends com.xiaomi.router.module.splash.SplashUpgradeDialogView> implements Unbinder {
    private T target;

    View downloadButtonView;

    View progressTvView;

    View bottomBtnView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Works only once, because nulling target makes a second call throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Each clickable view loses its listener through the saved reference, and then the target's
     * fields are nulled.
     */
    protected void unbindViews(T target) {
      target.mVersionTv = null;
      target.mUpgradeMsgTv = null;
      target.nErrorTipsTv = null;
      downloadButtonView.setOnClickListener(null);
      target.mDownloadBtn = null;
      target.mProgressbar = null;
      progressTvView.setOnClickListener(null);
      target.mProgressTv = null;
      bottomBtnView.setOnClickListener(null);
      target.mBottomBtn = null;
    }
  }
}
