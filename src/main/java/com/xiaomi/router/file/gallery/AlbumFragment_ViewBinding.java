/*
 * Binds the album fragment's grid RecyclerView, empty-state stub and loading view from its
 * inflated root, and nulls them on unbind.
 */
package com.xiaomi.router.file.gallery;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  @UiThread
  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.mAlbumGridView = Utils.findRequiredViewAsType(source, R.id.album_view, "field 'mAlbumGridView'", RecyclerView.class);
    // The stub is stored uninflated. Once inflated, a ViewStub leaves the hierarchy, so this field
    // still points at the stub object rather than at the inflated layout.
    target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.file_image_empty_stub, "field 'mEmptyViewStub'", ViewStub.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFragment target = this.target;
    // Throws on a second call, because target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumGridView = null;
    target.mEmptyViewStub = null;
    target.mLoadingView = null;
  }
}
