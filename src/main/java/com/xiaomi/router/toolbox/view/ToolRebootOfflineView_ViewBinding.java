/*
 * Finds the text view and the OK button inside the custom view itself and sends OK clicks to the
 * view's onStart method. The button is kept in this class so that unbind can detach that listener.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ToolRebootOfflineView_ViewBinding implements Unbinder {
  private ToolRebootOfflineView target;

  private View okButton;

  @UiThread
  public ToolRebootOfflineView_ViewBinding(ToolRebootOfflineView target) {
    // The view serves as its own root, so the lookups search only its child hierarchy.
    this(target, target);
  }

  @UiThread
  public ToolRebootOfflineView_ViewBinding(final ToolRebootOfflineView target, View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.reboot_offline_content_tv, "field 'mTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'onStart'");
    okButton = view;
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap calls onStart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolRebootOfflineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv = null;

    // Removing the listener releases the anonymous listener's captured reference to target.
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
