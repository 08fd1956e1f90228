/*
 * Connects a WanActivity to its views. bind finds the title bar, the tip and the dial-or-not text
 * by id and stores them in the activity's fields, then attaches debounced click handlers that call
 * onNeedDialOrNot, onNext and onOtherMode. It returns a WanBindings that keeps the three clicked
 * views, so unbind can later detach their listeners and null the fields.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WanActivity$$ViewBinder<T extends WanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    WanBindings<T> bindings = createBinding(target);
    View view;
    // The quoted description names the field or method in the error the lookup reports when the id
    // is missing or has the wrong type.
    target.mTitleBar = finder.castView(view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mTip = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wan_tip, "field 'mTip'"), R.id.bootstrap_wan_tip, "field 'mTip'");
    target.mDialOrNot = finder.castView(view = finder.findRequiredView(source, R.id.bootstrap_wan_dial_or_not, "field 'mDialOrNot' and method 'onNeedDialOrNot'"), R.id.bootstrap_wan_dial_or_not, "field 'mDialOrNot'");
    // This view is kept here because clearFields must later remove its listener. The next and
    // other-mode views have no field in the activity, so bindings is the way clearFields reaches
    // them.
    bindings.dialOrNotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNeedDialOrNot();
      }
    });
    view = finder.findRequiredView(source, R.id.bootstrap_wan_next_button, "method 'onNext'");
    bindings.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    view = finder.findRequiredView(source, R.id.bootstrap_wan_other_mode, "method 'onOtherMode'");
    bindings.otherModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherMode();
      }
    });
    return bindings;
  }

  /**
   * A subclass binder can override this to return its own WanBindings subclass.
   */
  protected WanBindings<T> createBinding(T target) {
    return new WanBindings<T>(target);
  }

  protected static class WanBindings<T extends WanActivity> implements Unbinder {
    View dialOrNotView;
    View nextView;
    View otherModeView;
    private T target;

    protected WanBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind has already run for these bindings, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mTip = null;
      dialOrNotView.setOnClickListener(null);
      target.mDialOrNot = null;
      nextView.setOnClickListener(null);
      otherModeView.setOnClickListener(null);
    }
  }
}
