/*
 * Binds a ToolRebootOfflineView: it stores the content text view in mTv and wires the ok button to
 * call onStart through a debouncing click listener. The unbinder keeps its own reference to the
 * button so it can remove that listener later, and it also clears mTv.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ToolRebootOfflineView$$ViewBinder<T extends ToolRebootOfflineView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first, so the button can be stored on it during binding.
    ToolRebootOfflineViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.reboot_offline_content_tv, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.reboot_offline_content_tv, "field 'mTv'");
    view = finder.findRequiredView(source, R.id.ok_button, "method 'onStart'");
    // The button is kept on the unbinder because the target has no field for it; releaseViews
    // needs it to detach the listener.
    unbinder.mOkButton = view;
    // DebouncingOnClickListener ignores clicks that come in right after one it has already
    // handled, so a double tap calls onStart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStart();
      }
    });
    return unbinder;
  }

  protected ToolRebootOfflineViewUnbinder<T> createUnbinder(T target) {
    return new ToolRebootOfflineViewUnbinder<>(target);
  }

  protected static class ToolRebootOfflineViewUnbinder<T extends ToolRebootOfflineView> implements Unbinder {
    private T mTarget;

    View mOkButton;

    protected ToolRebootOfflineViewUnbinder(T target) {
      mTarget = target;
    }

    @Override
    public final void unbind() {
      // mTarget is nulled after the first unbind, so a repeated call throws.
      if (mTarget == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      releaseViews(mTarget);
      mTarget = null;
    }

    protected void releaseViews(T target) {
      target.mTv = null;

      // Removes the click listener so the button no longer calls back into the target.
      mOkButton.setOnClickListener(null);
    }
  }
}
