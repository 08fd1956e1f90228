/*
 * Binds the shared timeline fragment's sticky-header media grid, loading view and empty-state stub
 * from its root, and nulls them on unbind; no click handlers are wired.
 */
package com.xiaomi.router.file.gallery;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.stickygridheaders.StickyHeaderGridView;

public class BaseTimeLineFragment_ViewBinding implements Unbinder {
  private BaseTimeLineFragment target;

  @UiThread
  public BaseTimeLineFragment_ViewBinding(BaseTimeLineFragment target, View source) {
    this.target = target;

    target.mMediaGrid = Utils.findRequiredViewAsType(source, R.id.file_media_grid, "field 'mMediaGrid'", StickyHeaderGridView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mImageEmptyStub = Utils.findRequiredViewAsType(source, R.id.file_image_empty_stub, "field 'mImageEmptyStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTimeLineFragment target = this.target;
    // Nulling target first is what makes a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaGrid = null;
    target.mLoadingView = null;
    target.mImageEmptyStub = null;
  }
}
