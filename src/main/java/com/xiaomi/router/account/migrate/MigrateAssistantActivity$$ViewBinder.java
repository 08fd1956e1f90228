/*
 * Binds MigrateAssistantActivity's title bar field and wires its two buttons to onRestore and
 * onTransmit through debouncing click listeners, which suppress rapid repeat taps. The Bindings
 * object keeps both button views so that unbind can detach their listeners after clearing the
 * field.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MigrateAssistantActivity$$ViewBinder<T extends MigrateAssistantActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBindings(target);
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    View view;
    view = finder.findRequiredView(source, R.id.migrate_assistant_restore, "method 'onRestore'");
    // The view is stored before its listener is set so that unbind can reach it; the local view
    // variable is then reused for the second button.
    bindings.restoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // target is the final parameter captured by this listener, so the click always reaches the
        // activity instance bound here.
        target.onRestore();
      }
    });
    view = finder.findRequiredView(source, R.id.migrate_assistant_transmit, "method 'onTransmit'");
    bindings.transmitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTransmit();
      }
    });
    return bindings;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends MigrateAssistantActivity> implements Unbinder {
    private T target;

    View restoreButton;

    View transmitButton;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mTitleBar = null;

      // Removing the listeners drops their captured references to target, which would otherwise
      // keep the activity reachable from the views.
      restoreButton.setOnClickListener(null);

      transmitButton.setOnClickListener(null);
    }
  }
}
