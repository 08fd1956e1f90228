/*
 * Wires the completed-section header holder. bind finds the clear-history and batch-select views
 * in the source, stores them on the target and attaches debounced click listeners that call the
 * holder's click methods. The returned unbinder keeps its own references to those two views, so
 * releaseViews can detach the listeners and clear the target's fields. unbind must follow bind and
 * throws if called twice.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TransferListFragmentV3$CompleteHeaderVH$$ViewBinder<T extends TransferListFragmentV3.CompleteHeaderVH> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    CompleteHeaderVHUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.transfer_complete_header_clear_history, "field 'clearHistory' and method 'onClearHistoryClick'");
    target.clearHistory = finder.castView(view, R.id.transfer_complete_header_clear_history, "field 'clearHistory'");
    // Kept on the unbinder so releaseViews can remove the listener without going through the
    // target.
    unbinder.clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.transfer_header_batch_select, "field 'batchSelect' and method 'onBatchSelectClick'");
    target.batchSelect = finder.castView(view, R.id.transfer_header_batch_select, "field 'batchSelect'");
    unbinder.batchSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBatchSelectClick();
      }
    });
    return unbinder;
  }

  protected CompleteHeaderVHUnbinder<T> createUnbinder(T target) {
    return new CompleteHeaderVHUnbinder<>(target);
  }

  protected static class CompleteHeaderVHUnbinder<T extends TransferListFragmentV3.CompleteHeaderVH> implements Unbinder {
    private T target;

    View clearHistoryView;

    View batchSelectView;

    protected CompleteHeaderVHUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      // Listeners are removed before the fields are nulled. The anonymous listeners capture
      // target, so leaving them attached would keep it reachable from the view.
      clearHistoryView.setOnClickListener(null);
      target.clearHistory = null;
      batchSelectView.setOnClickListener(null);
      target.batchSelect = null;
    }
  }
}
