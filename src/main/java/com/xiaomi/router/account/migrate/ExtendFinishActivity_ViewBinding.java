/*
 * Binds four display views of ExtendFinishActivity and sends clicks on the finish button to its
 * onButton method through a debouncing listener. The button is kept in its own field so that
 * unbind can remove the listener before dropping its references.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ExtendFinishActivity_ViewBinding implements Unbinder {
  private ExtendFinishActivity target;

  /**
   * Held only so unbind can detach the click listener. It is null after unbind.
   */
  private View buttonView;

  @UiThread
  public ExtendFinishActivity_ViewBinding(ExtendFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    ExtendFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDescription = null;
    target.mWifi24g = null;
    target.mWifi5g = null;

    // The anonymous listener captures the activity. Removing it stops the view from keeping the
    // activity reachable after unbind.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }

  @UiThread
  public ExtendFinishActivity_ViewBinding(final ExtendFinishActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.migrate_extend_finish_description, "field 'mDescription'", TextView.class);
    target.mWifi24g = Utils.findRequiredViewAsType(source, R.id.migrate_extend_finish_wifi_24g, "field 'mWifi24g'", TextView.class);
    target.mWifi5g = Utils.findRequiredViewAsType(source, R.id.migrate_extend_finish_wifi_5g, "field 'mWifi5g'", TextView.class);
    // The description names the method rather than a field, because only the listener uses this
    // view. It appears in the exception message if the id is missing.
    buttonView = Utils.findRequiredView(source, R.id.migrate_extend_finish_button, "method 'onButton'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap does not call onButton twice.
    buttonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton();
      }
    });
  }
}
