/*
 * Binds the group selection fragment's list, loading view and empty-state text from its inflated
 * root, and nulls them on unbind.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MediaGroupSelectFragment_ViewBinding implements Unbinder {
  private MediaGroupSelectFragment target;

  @UiThread
  public MediaGroupSelectFragment_ViewBinding(MediaGroupSelectFragment target, View source) {
    this.target = target;

    // Each id must exist in the root with a matching type, or an IllegalStateException names the
    // failing field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    // The empty view must be a TextView, unlike the loading view, which stays a plain View.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.media_empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaGroupSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
