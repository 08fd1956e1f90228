/*
 * Looks up views in a BindConfirmActivity's layout source by id, casts them into the activity's
 * fields and routes confirm-button clicks to onConfirm. It returns a BindingHolder, which keeps
 * the target and the button view so that unbind can null the fields and detach the listener. A
 * second unbind throws.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BindConfirmActivity$$ViewBinder<T extends BindConfirmActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingHolder<T> unbinder = createUnbinder(target);
    target.mTitleBar = (TitleBar) finder.castView(
        (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"),
        R.id.title_bar, "field 'mTitleBar'");
    target.mEditor = (EditText) finder
        .castView((View) finder.findRequiredView(source, R.id.bind_confirm_editor, "field 'mEditor'"),
            R.id.bind_confirm_editor, "field 'mEditor'");
    target.mToggle = ((ToggleButton) finder
        .castView((View) finder.findRequiredView(source, R.id.bind_confirm_toggle, "field 'mToggle'"),
            R.id.bind_confirm_toggle, "field 'mToggle'"));
    View view = (View) finder.findRequiredView(source, R.id.bind_confirm_button,
        "field 'mButton' and method 'onConfirm'");
    target.mButton = ((TextView) finder
        .castView(view, R.id.bind_confirm_button, "field 'mButton'"));
    // Kept so that clearFields can remove the click listener after the activity's mButton field is
    // nulled.
    unbinder.buttonView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
      // normally starts onConfirm once.
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own BindingHolder subclass.
   */
  protected BindingHolder<T> createUnbinder(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends BindConfirmActivity> implements Unbinder {

    View buttonView;


    private T target;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag, and null means unbind already ran.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T activity) {
      activity.mTitleBar = null;
      activity.mEditor = null;
      activity.mToggle = null;
      ((View) this.buttonView).setOnClickListener(null);
      activity.mButton = null;
    }
  }
}
