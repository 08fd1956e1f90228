/*
 * A ButterKnife injector that binds the action bar top and the bottom menu into the activity's
 * fields by view id. findRequiredView fails when a view is missing. castView checks the type.
 * reset clears both fields so the views are no longer referenced.
 */
package com.xiaomi.router.file;

import android.view.View;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class TransferListActivity$$ViewInjector<T extends TransferListActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T activity, Object source)
  {
    View actionBarTopView = (View)finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'mActionBarTop'");
    activity.actionBarTop = ((ActionBarEditTop)finder.castView(actionBarTopView, R.id.remote_download_action_bar, "field 'mActionBarTop'"));
    View actionBottomMenuView = (View)finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBottomMenu'");
    activity.actionBottomMenu = ((ActionBarEditBottomMenu)finder.castView(actionBottomMenuView, R.id.action_bar_menu, "field 'mActionBottomMenu'"));
  }

  @Override
  public void reset(T activity)
  {
    activity.actionBarTop = null;
    activity.actionBottomMenu = null;
  }
}
