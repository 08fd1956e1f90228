/*
 * Binds BlockedRecordActivity's title bar, loading view, pull-refresh container, empty view with
 * its text, and expandable list to the activity's fields, and clears those six fields on unbind.
 * No click handling is set up.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BlockedRecordActivity_ViewBinding implements Unbinder {
  private BlockedRecordActivity target;

  /**
   * Delegates with the window's decor view as the root, so it is valid only once the content view
   * has been set.
   */
  @UiThread
  public BlockedRecordActivity_ViewBinding(BlockedRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockedRecordActivity_ViewBinding(BlockedRecordActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The loading and empty views are looked up without a type, so they bind as plain View and any
    // view class at those ids is accepted.
    target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mPullRefreshContainer = Utils.findRequiredViewAsType(source, R.id.record_pullrefresh_container, "field 'mPullRefreshContainer'", PullRefreshClassicFrameLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a repeated unbind fails
    // at the null check instead of nulling the fields twice.
    BlockedRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLoadingView = null;
    target.mPullRefreshContainer = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mListView = null;
  }
}
