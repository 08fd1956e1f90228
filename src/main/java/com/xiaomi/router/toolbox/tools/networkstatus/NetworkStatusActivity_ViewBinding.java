/*
 * Binds the network-status screen's views into its activity's fields and sends taps on the action
 * button to onDoActionBtnClick. The constructor finds each view under a root view and throws at
 * once if one is missing or has the wrong type. It keeps the button so unbind can later detach its
 * listener and null every field it filled. Bind once after the layout is inflated and unbind once,
 * because a second unbind throws.
 */
package com.xiaomi.router.toolbox.tools.networkstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetworkStatusActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the flag that shows the bindings are already
   * cleared.
   */
  private NetworkStatusActivity target;

  private View doActionBtnView;

  @UiThread
  public NetworkStatusActivity_ViewBinding(NetworkStatusActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkStatusActivity_ViewBinding(final NetworkStatusActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mScanResultView = Utils.findRequiredView(source, R.id.scan_result_view, "field 'mScanResultView'");
    target.mOptimizeCount = Utils.findRequiredViewAsType(source, R.id.optimize_count, "field 'mOptimizeCount'", ImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    View view;
    // The description string goes into the exception message if the id is absent, naming both the
    // field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.do_action_btn, "field 'mDoActionBtn' and method 'onDoActionBtnClick'");
    target.mDoActionBtn = Utils.castView(view, R.id.do_action_btn, "field 'mDoActionBtn'", TextView.class);
    // Kept apart from the activity field so unbind can still reach the view after that field is
    // nulled.
    doActionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoActionBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mScanResultView = null;
    target.mOptimizeCount = null;
    target.listview = null;
    target.mDoActionBtn = null;

    // Removing the listener drops the anonymous class's hold on the activity, so the view no
    // longer keeps it reachable.
    doActionBtnView.setOnClickListener(null);
    doActionBtnView = null;
  }
}
