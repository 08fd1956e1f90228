/*
 * Wires the in-progress header holder. bind finds the label, batch button and batch-select views,
 * casts them onto the target's fields and attaches debounced click listeners for the two buttons.
 * The unbinder records the two clickable views so releaseViews can detach their listeners and null
 * all three target fields. Calling unbind a second time throws IllegalStateException.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TransferListFragmentV3$UnCompleteHeaderVH$$ViewBinder<T extends TransferListFragmentV3.UnCompleteHeaderVH> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    UnCompleteHeaderVHUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The label gets only a field and no listener, so the unbinder keeps no view reference for it.
    view = finder.findRequiredView(source, R.id.transfer_header_label, "field 'label'");
    target.label = finder.castView(view, R.id.transfer_header_label, "field 'label'");
    view = finder.findRequiredView(source, R.id.transfer_header_batch_btn, "field 'batchBtn' and method 'onBatchbtnClick'");
    target.batchBtn = finder.castView(view, R.id.transfer_header_batch_btn, "field 'batchBtn'");
    unbinder.batchBtnView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before it forwards to
    // onBatchbtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBatchbtnClick();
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

  protected UnCompleteHeaderVHUnbinder<T> createUnbinder(T target) {
    return new UnCompleteHeaderVHUnbinder<>(target);
  }

  protected static class UnCompleteHeaderVHUnbinder<T extends TransferListFragmentV3.UnCompleteHeaderVH> implements Unbinder {
    private T target;

    View batchBtnView;

    View batchSelectView;

    protected UnCompleteHeaderVHUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * The held view references are needed only to detach the two listeners, while label just has
     * its field cleared.
     */
    protected void releaseViews(T target) {
      target.label = null;
      batchBtnView.setOnClickListener(null);
      target.batchBtn = null;
      batchSelectView.setOnClickListener(null);
      target.batchSelect = null;
    }
  }
}
