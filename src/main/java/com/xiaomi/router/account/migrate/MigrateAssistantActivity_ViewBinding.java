/*
 * Binds the title bar of MigrateAssistantActivity and wires two views, restore and transmit, to
 * the activity's onRestore and onTransmit through debouncing click listeners. Both clickable views
 * are kept in fields so that unbind can detach their listeners, which capture the activity.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MigrateAssistantActivity_ViewBinding implements Unbinder {
  private MigrateAssistantActivity target;

  /**
   * Kept only so unbind can remove the listener. It is null after unbind.
   */
  private View restoreView;

  private View transmitView;

  @UiThread
  public MigrateAssistantActivity_ViewBinding(MigrateAssistantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    MigrateAssistantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;

    // Each listener holds the activity, so both must be detached here. Otherwise the views keep
    // the activity reachable after unbind.
    restoreView.setOnClickListener(null);
    restoreView = null;
    transmitView.setOnClickListener(null);
    transmitView = null;
  }

  @UiThread
  public MigrateAssistantActivity_ViewBinding(final MigrateAssistantActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // These views have no field on the activity, so a plain View lookup is enough. The description
    // string names the method for the exception message.
    restoreView = Utils.findRequiredView(source, R.id.migrate_assistant_restore, "method 'onRestore'");
    restoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestore();
      }
    });
    // Wired exactly like restore, but routed to onTransmit.
    transmitView = Utils.findRequiredView(source, R.id.migrate_assistant_transmit, "method 'onTransmit'");
    transmitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransmit();
      }
    });
  }
}
