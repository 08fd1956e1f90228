/*
 * Binds the group detail fragment's grid and loading view from its inflated root, and nulls both
 * on unbind, which throws if repeated.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class GroupDetailFragment_ViewBinding implements Unbinder {
  private GroupDetailFragment target;

  @UiThread
  public GroupDetailFragment_ViewBinding(GroupDetailFragment target, View source) {
    this.target = target;

    // A missing id, or a grid that is not a GridView, throws IllegalStateException naming
    // mGridView.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    // The loading view is kept as a plain View, so any widget type satisfies it.
    target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mLoadingView = null;
  }
}
