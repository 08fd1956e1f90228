/*
 * Binds the picker activity's title and confirm-button fields, and the confirm and back clicks, to
 * views found in the given source. It returns an unbinder that undoes the same wiring. bind()
 * looks up each view as required and keeps the two button views on the unbinder. It also attaches
 * debouncing listeners that forward to the target's handler methods. The unbinder holds the target
 * until unbind() runs once, then drops it.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BackupMediaPicker$$ViewBinder<T extends BackupMediaPicker> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can return its own ViewUnbinder that
    // clears more.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mBackupTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.module_a_5_return_title, "field 'mBackupTitle'"), R.id.module_a_5_return_title, "field 'mBackupTitle'");
    // The confirm view is looked up once and then serves both the field and the click listener.
    view = (View) finder.findRequiredView(source, R.id.module_a_5_commit_btn, "field 'mBtnConfirm' and method 'onBtnConfirmClicked'");
    target.mBtnConfirm = (TextView) finder.castView(view, R.id.module_a_5_commit_btn, "field 'mBtnConfirm'");
    // Kept so that clearFields can detach the listener later.
    unbinder.confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClicked();
      }
    });
    // The back button has no field on the target and only its click is bound, so the unbinder
    // holds the only reference to it here.
    view = (View) finder.findRequiredView(source, R.id.module_a_5_back_btn, "method 'onBackClicked'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /** Unbinder that nulls the bound fields and clears the click listeners */
  protected static class ViewUnbinder<T extends BackupMediaPicker> implements Unbinder {
    private T target;

    View confirmButton;

    View backButton;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() throws, because the first one nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears both fields and detaches both listeners, so the views no longer call into the target.
     */
    protected void clearFields(T target) {
      target.mBackupTitle = null;
      confirmButton.setOnClickListener(null);
      target.mBtnConfirm = null;
      backButton.setOnClickListener(null);
    }
  }
}
