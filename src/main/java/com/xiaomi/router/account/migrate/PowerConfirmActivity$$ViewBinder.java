/*
 * Wires the title bar and multi-button views of a PowerConfirmActivity layout into its fields and
 * returns an Unbinder that clears them again. Each view is looked up by resource id as a required
 * view and cast to the field's type, so a missing or mistyped view fails when binding instead of
 * later. The returned binding holds the target until unbind is called.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class PowerConfirmActivity$$ViewBinder<T extends PowerConfirmActivity> implements ViewBinder<T> {
  /**
   * Protected factory, so a subclass binder can supply its own binding type that extends this one.
   */
  protected PowerConfirmActivity$$ViewBinder.PowerConfirmBinding<T> createBinding(T target) {
    return new PowerConfirmActivity$$ViewBinder.PowerConfirmBinding<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    PowerConfirmActivity$$ViewBinder.PowerConfirmBinding<T> binding = createBinding(target);

    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mMultiButton = (MultiButton) finder.castView((View) finder.findRequiredView(source, R.id.migrate_power_confirm_button, "field 'mMultiButton'"), R.id.migrate_power_confirm_button, "field 'mMultiButton'");

    return binding;
  }

  protected static class PowerConfirmBinding<T extends PowerConfirmActivity> implements Unbinder {
    private T target;

    protected PowerConfirmBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once target has been nulled, a second call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Nulling the view fields stops the activity from referencing views of its torn-down layout.
      target.mTitleBar = null;
      target.mMultiButton = null;
    }
  }
}
