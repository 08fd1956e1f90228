/*
 * Finds the title bar in the WAN settings activity and stores it in mTitleBar; unbind nulls the
 * field and throws on a second call. The one-argument constructor searches from the decor view, so
 * the layout must already be set.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WanSettingActivity_ViewBinding implements Unbinder {
  private WanSettingActivity target;

  @UiThread
  public WanSettingActivity_ViewBinding(WanSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WanSettingActivity_ViewBinding(WanSettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WanSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
