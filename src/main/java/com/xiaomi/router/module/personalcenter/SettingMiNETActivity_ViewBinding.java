/*
 * Binds SettingMiNETActivity's title bar, two switchers and a know-more text view by id, without
 * attaching any listeners. unbind nulls the four fields and clears its activity reference, so
 * calling it again throws.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingMiNETActivity_ViewBinding implements Unbinder {
  private SettingMiNETActivity activity;

  @UiThread
  public SettingMiNETActivity_ViewBinding(SettingMiNETActivity target) {
    // Searches the decor view, so the activity's layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingMiNETActivity_ViewBinding(SettingMiNETActivity target, View source) {
    this.activity = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMiNETSwitcher = Utils.findRequiredViewAsType(source, R.id.setting_minet_switcher, "field 'mMiNETSwitcher'", TitleDescriptionAndSwitcher.class);
    target.mExpressSwitcher = Utils.findRequiredViewAsType(source, R.id.setting_minet_express_switcher, "field 'mExpressSwitcher'", TitleDescriptionAndSwitcher.class);
    // Bound as a plain TextView with no handler, so any click behaviour must be set up by the
    // activity itself.
    target.mKnowMoreTv = Utils.findRequiredViewAsType(source, R.id.konw_more_tv, "field 'mKnowMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMiNETActivity target = activity;
    // Thrown on a second unbind, because the first call cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.mMiNETSwitcher = null;
    target.mExpressSwitcher = null;
    target.mKnowMoreTv = null;
  }
}
