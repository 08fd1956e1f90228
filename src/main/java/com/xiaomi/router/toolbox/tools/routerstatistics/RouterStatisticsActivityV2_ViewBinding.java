/*
 * Binds the newer statistics screen: the title bar, disk status and description texts, the storage
 * brief, color bar, list and top container, plus a backup button whose taps go to
 * onBackupBtnClick. Each lookup is required and type-checked, so a missing id or a wrong view
 * class throws from the constructor. The button view is also held here so unbind can remove its
 * listener after nulling the activity's fields.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RouterStatisticsActivityV2_ViewBinding implements Unbinder {
  private RouterStatisticsActivityV2 target;

  private View backupBtnView;

  @UiThread
  public RouterStatisticsActivityV2_ViewBinding(RouterStatisticsActivityV2 target) {
    // Uses the decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouterStatisticsActivityV2_ViewBinding(final RouterStatisticsActivityV2 target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.diskStatus = Utils.findRequiredViewAsType(source, R.id.disk_status, "field 'diskStatus'", TextView.class);
    target.diskDesc = Utils.findRequiredViewAsType(source, R.id.disk_desc, "field 'diskDesc'", TextView.class);
    View view;
    // The message names both the backupBtn field and the onBackupBtnClick method, since both
    // depend on this id.
    view = Utils.findRequiredView(source, R.id.backup_btn, "field 'backupBtn' and method 'onBackupBtnClick'");
    target.backupBtn = Utils.castView(view, R.id.backup_btn, "field 'backupBtn'", TextView.class);
    // Held separately because unbind nulls target.backupBtn before it removes the listener.
    backupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackupBtnClick();
      }
    });
    // topContent must be a LinearLayout in this layout. Any other container class makes the type
    // check throw.
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", LinearLayout.class);
    target.spaceBrief = Utils.findRequiredViewAsType(source, R.id.storage_space_brief, "field 'spaceBrief'", TextView.class);
    target.colorBar = Utils.findRequiredViewAsType(source, R.id.storage_space_color_bar, "field 'colorBar'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.statistics_list_view, "field 'listView'", ListView.class);
    target.mDiskInfo = Utils.findRequiredView(source, R.id.disk_info, "field 'mDiskInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterStatisticsActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line a second call to unbind fails on the null check above.
    this.target = null;

    target.mTitleBar = null;
    target.diskStatus = null;
    target.diskDesc = null;
    target.backupBtn = null;
    target.topContent = null;
    target.spaceBrief = null;
    target.colorBar = null;
    target.listView = null;
    target.mDiskInfo = null;

    // The listener captures the activity, so removing it stops the button from keeping the
    // activity reachable.
    backupBtnView.setOnClickListener(null);
    backupBtnView = null;
  }
}
