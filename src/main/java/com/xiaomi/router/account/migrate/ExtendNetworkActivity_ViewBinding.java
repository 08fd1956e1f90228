/*
 * Binds seven views of ExtendNetworkActivity: a title bar, two MigrateWaveView instances, a
 * description, a MultiButton, a waiting container and a tip. It attaches no click handlers, so
 * unbind only clears fields. Target becomes null on the first unbind, so a repeated unbind throws.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ExtendNetworkActivity_ViewBinding implements Unbinder {
  private ExtendNetworkActivity target;

  @UiThread
  public ExtendNetworkActivity_ViewBinding(ExtendNetworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    ExtendNetworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting the field to null before clearing the views makes unbind fail fast on reuse rather
    // than silently doing nothing.
    this.target = null;

    target.mTitleBar = null;
    target.mLeftWave = null;
    target.mRightWave = null;
    target.mDescription = null;
    target.mMultiButton = null;
    target.mWaiting = null;
    target.mTip = null;
  }

  @UiThread
  public ExtendNetworkActivity_ViewBinding(ExtendNetworkActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Both wave views share one class and differ only by id. Swapping the two ids would swap left
    // and right without any error, because the type check still passes.
    target.mLeftWave = Utils.findRequiredViewAsType(source, R.id.migrate_extend_network_left_wave, "field 'mLeftWave'", MigrateWaveView.class);
    target.mRightWave = Utils.findRequiredViewAsType(source, R.id.migrate_extend_network_right_wave, "field 'mRightWave'", MigrateWaveView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.migrate_extend_network_description, "field 'mDescription'", TextView.class);
    target.mMultiButton = Utils.findRequiredViewAsType(source, R.id.migrate_extend_network_button, "field 'mMultiButton'", MultiButton.class);
    // mWaiting is bound as a LinearLayout. The element with this id must be a LinearLayout or a
    // subclass, or this lookup throws.
    target.mWaiting = Utils.findRequiredViewAsType(source, R.id.migrate_extend_network_waiting, "field 'mWaiting'", LinearLayout.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.migrate_extend_network_tip, "field 'mTip'", TextView.class);
  }
}
