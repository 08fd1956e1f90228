/*
 * Routes clicks on enable_accelerate_btn to XuneliEnableDlg.onClick and returns a binding whose
 * only cleanup is detaching that listener. Unbinding a second time throws, because the target is
 * cleared after the first call. bind must run after the dialog's layout is set, since the button
 * is looked up as required.
 */
package com.xiaomi.router.download;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class XuneliEnableDlg$$ViewBinder<T extends XuneliEnableDlg> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    DlgBinding<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.enable_accelerate_btn, "method 'onClick'");
    // Stored on the binding so that clearFields can remove the listener later.
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected DlgBinding<T> createBinding(T target) {
    return new DlgBinding<T>(target);
  }

  protected static class DlgBinding<T extends XuneliEnableDlg> implements Unbinder {
    View clickView;

    private T target;

    protected DlgBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      clickView.setOnClickListener(null);
    }
  }
}
