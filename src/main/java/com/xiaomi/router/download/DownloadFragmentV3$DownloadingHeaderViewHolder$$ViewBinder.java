/*
 * Binds the downloading-section header: it finds the total-progress, batch-action and batch-select
 * text views in the header row and stores them on the holder. Only the last two get debouncing
 * click listeners, which call onBatchActionClick and onSelectAllClick. The returned Unbinder
 * records those two clicked views so unbinding can clear their listeners before nulling all three
 * fields. Unbinding is allowed once; a second call throws IllegalStateException.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DownloadFragmentV3$DownloadingHeaderViewHolder$$ViewBinder<T extends DownloadFragmentV3.DownloadingHeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    DownloadingHeaderBindings<T> unbinder = createUnbinder(target);
    View view;
    // Total progress is display-only, so no view reference or listener is kept for it.
    view = finder.findRequiredView(source, R.id.download_downloading_header_total_progress, "field 'totalProgress'");
    target.totalProgress = (TextView) finder.castView(view, R.id.download_downloading_header_total_progress, "field 'totalProgress'");
    view = finder.findRequiredView(source, R.id.download_downloading_header_batch_action, "field 'batchAction' and method 'onBatchActionClick'");
    target.batchAction = (TextView) finder.castView(view, R.id.download_downloading_header_batch_action, "field 'batchAction'");
    unbinder.batchActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBatchActionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.download_downloading_header_batch_select, "field 'batchSelect' and method 'onSelectAllClick'");
    target.batchSelect = (TextView) finder.castView(view, R.id.download_downloading_header_batch_select, "field 'batchSelect'");
    unbinder.batchSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the batch-action handler, this one receives the clicked view.
        target.onSelectAllClick(p0);
      }
    });
    return unbinder;
  }

  protected DownloadingHeaderBindings<T> createUnbinder(T target) {
    return new DownloadingHeaderBindings<T>(target);
  }

  /** Simple unbinding */
  protected static class DownloadingHeaderBindings<T extends DownloadFragmentV3.DownloadingHeaderViewHolder> implements Unbinder {
    private T target;

    View batchActionView;

    View batchSelectView;

    protected DownloadingHeaderBindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(this.target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.totalProgress = null;
      batchActionView.setOnClickListener(null);
      target.batchAction = null;
      batchSelectView.setOnClickListener(null);
      target.batchSelect = null;
    }
  }
}
