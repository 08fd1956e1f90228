/*
 * Binds a text view and a title bar in an activity's window to the activity's fields, and sends
 * debounced clicks on the text view to the activity's onInfoClick. The constructor also keeps the
 * clicked view in infoView so that unbind can detach the listener. unbind nulls the fields and may
 * run only once.
 */
package com.xiaomi.router.common.debug;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DebugInfoActivity_ViewBinding implements Unbinder {
  private DebugInfoActivity target;

  /**
   * Kept apart from target.mInfo because unbind nulls the target's fields first and still needs
   * this reference to remove the listener.
   */
  private View infoView;

  @UiThread
  public DebugInfoActivity_ViewBinding(DebugInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    DebugInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
    target.mTitleBar = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    infoView.setOnClickListener(null);
    infoView = null;
  }

  @UiThread
  public DebugInfoActivity_ViewBinding(final DebugInfoActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, and the description string
    // names both in any error.
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfo' and method 'onInfoClick'");
    target.mInfo = Utils.castView(view, R.id.info, "field 'mInfo'", TextView.class);
    infoView = view;
    // The debouncing listener suppresses rapid repeat clicks, so onInfoClick is not run twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }
}
