/*
 * Fills the file-system-scan activity's fields with seventeen views: a title bar, a bottom button,
 * and views whose ids cover init, scanning, scan-result, fixing and fix-result states, with their
 * circles, icons and two description lines each. Every lookup is required, so the layout must
 * contain all seventeen ids or construction throws with the field named in the message. No click
 * listeners are attached here, so unbind only nulls the fields, and it may run only once.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RouterFileSystemScanActivity_ViewBinding implements Unbinder {
  private RouterFileSystemScanActivity target;

  @UiThread
  public RouterFileSystemScanActivity_ViewBinding(RouterFileSystemScanActivity target) {
    // The decor view is the lookup root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouterFileSystemScanActivity_ViewBinding(RouterFileSystemScanActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mBottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'mBottomBtn'", TextView.class);
    // Plain findRequiredView returns a View with no type check, so any subclass in the layout is
    // accepted. Only the typed lookups insist on ImageView or TextView.
    target.mInitView = Utils.findRequiredView(source, R.id.state_check_init, "field 'mInitView'");
    target.mScaningView = Utils.findRequiredView(source, R.id.state_check_ing, "field 'mScaningView'");
    target.mScaningCircle = Utils.findRequiredView(source, R.id.state_check_ing_circle, "field 'mScaningCircle'");
    target.mScanResultView = Utils.findRequiredView(source, R.id.state_check_result, "field 'mScanResultView'");
    target.mScanResultIcon = Utils.findRequiredViewAsType(source, R.id.scan_result_disk_icon, "field 'mScanResultIcon'", ImageView.class);
    target.mScanResultIndicatorIcon = Utils.findRequiredViewAsType(source, R.id.scan_result_indicator_icon, "field 'mScanResultIndicatorIcon'", ImageView.class);
    target.mScanResultDesc1 = Utils.findRequiredViewAsType(source, R.id.state_check_result_desc1, "field 'mScanResultDesc1'", TextView.class);
    target.mScanResultDesc2 = Utils.findRequiredViewAsType(source, R.id.state_check_result_desc2, "field 'mScanResultDesc2'", TextView.class);
    target.mFixingView = Utils.findRequiredView(source, R.id.state_fixing, "field 'mFixingView'");
    target.mFixingCircle = Utils.findRequiredView(source, R.id.fixing_circle, "field 'mFixingCircle'");
    target.mFixResultView = Utils.findRequiredView(source, R.id.state_fix_result, "field 'mFixResultView'");
    target.mFixFailIcon = Utils.findRequiredView(source, R.id.fix_fail_icon, "field 'mFixFailIcon'");
    target.mFixOkIcon = Utils.findRequiredView(source, R.id.fix_ok_icon, "field 'mFixOkIcon'");
    target.mFixResultDesc1 = Utils.findRequiredViewAsType(source, R.id.state_fix_result_desc1, "field 'mFixResultDesc1'", TextView.class);
    target.mFixResultDesc2 = Utils.findRequiredViewAsType(source, R.id.state_fix_result_desc2, "field 'mFixResultDesc2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterFileSystemScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind throws on the check above instead of clearing
    // the fields twice.
    this.target = null;

    // Only the activity's references are dropped. The views stay in the hierarchy as they were.
    target.mTitleBar = null;
    target.mBottomBtn = null;
    target.mInitView = null;
    target.mScaningView = null;
    target.mScaningCircle = null;
    target.mScanResultView = null;
    target.mScanResultIcon = null;
    target.mScanResultIndicatorIcon = null;
    target.mScanResultDesc1 = null;
    target.mScanResultDesc2 = null;
    target.mFixingView = null;
    target.mFixingCircle = null;
    target.mFixResultView = null;
    target.mFixFailIcon = null;
    target.mFixOkIcon = null;
    target.mFixResultDesc1 = null;
    target.mFixResultDesc2 = null;
  }
}
