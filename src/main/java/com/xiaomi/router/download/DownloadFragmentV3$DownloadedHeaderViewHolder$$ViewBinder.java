/*
 * Binds the downloaded-section header: it finds the clear-history and batch-select text views in
 * the header row and stores them on the holder. It also attaches debouncing click listeners that
 * call the holder's onClearHistoryClick and onSelectAllClick. The returned Unbinder keeps a
 * reference to each clicked view so that unbinding can detach its listener before nulling the
 * holder's fields. Unbinding works once; after it the target is null and a repeat call throws
 * IllegalStateException.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DownloadFragmentV3$DownloadedHeaderViewHolder$$ViewBinder<T extends DownloadFragmentV3.DownloadedHeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    DownloadedHeaderBindings<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.download_downloaded_header_clear_history, "field 'clearHistory' and method 'onClearHistoryClick'");
    target.clearHistory = (TextView) finder.castView(view, R.id.download_downloaded_header_clear_history, "field 'clearHistory'");
    unbinder.clearHistoryView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap does
    // not open two delete confirmations or toggle the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.download_downloaded_header_batch_select, "field 'batchSelect' and method 'onSelectAllClick'");
    target.batchSelect = (TextView) finder.castView(view, R.id.download_downloaded_header_batch_select, "field 'batchSelect'");
    unbinder.batchSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClick();
      }
    });
    return unbinder;
  }

  protected DownloadedHeaderBindings<T> createUnbinder(T target) {
    return new DownloadedHeaderBindings<T>(target);
  }

  /** Simple unbinding */
  protected static class DownloadedHeaderBindings<T extends DownloadFragmentV3.DownloadedHeaderViewHolder> implements Unbinder {
    private T target;

    /**
     * Held here because unbindViews nulls the holder's field, yet the listener still has to be
     * removed from the view itself.
     */
    View clearHistoryView;

    View batchSelectView;

    protected DownloadedHeaderBindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(this.target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      clearHistoryView.setOnClickListener(null);
      target.clearHistory = null;
      batchSelectView.setOnClickListener(null);
      target.batchSelect = null;
    }
  }
}
