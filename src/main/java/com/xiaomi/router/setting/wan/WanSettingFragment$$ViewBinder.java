/*
 * Binds the confirm view of a WanSettingFragment: bind looks up the required view, stores it in
 * mConfirm and routes debounced clicks to onConfirm. The returned unbinder keeps the fragment and
 * the view so unbind can later clear both the listener and the field. Subclass binders override
 * createUnbinder to get their own unbinder type out of this bind, then cast it and bind their
 * extra views.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WanSettingFragment$$ViewBinder<T extends WanSettingFragment> implements ViewBinder<T> {
  /** Releases the views and listeners bound to a fragment. */
  protected static class WanSettingUnbinder<T extends WanSettingFragment> implements Unbinder {
    private T fragment;

    View confirmView;

    protected WanSettingUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override public final void unbind() {
      T fragment = this.fragment;
      if (fragment == null) {
        // A second unbind fails here, because the first one sets fragment to null.
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(fragment);
      this.fragment = null;
    }

    /**
     * Clean up the reference to the providen {@code fragment}. This should be overriden to null
     * out any additional references to the target class.
     */
    protected void unbindFields(T fragment) {
      confirmView.setOnClickListener(null);
      fragment.mConfirm = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, final T fragment, Object arg) {
    // Going through the overridable factory is what lets a subclass binder receive its own
    // unbinder type from this call.
    WanSettingUnbinder<T> unbinder = createUnbinder(fragment);

    View view;
    // The description string names the field and the method for the error reported when the layout
    // has no view with this id.
    view = finder.findRequiredView(arg, R.id.confirm, "field 'mConfirm' and method 'onConfirm'");
    fragment.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        fragment.onConfirm();
      }
    });
    return unbinder;
  }

  protected WanSettingUnbinder<T> createUnbinder(T fragment) {
    return new WanSettingUnbinder<T>(fragment);
  }
}
