/*
 * Binds the caption, size and color-index views of a storage statistics row holder by looking each
 * up in a source view, and nulls them again on unbind. The constructor fills the holder's fields,
 * and unbind may succeed only once. The two-line subclass chains onto both steps.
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

public class StorageStatisticsAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private StorageStatisticsAdapter.BaseViewHolder target;

  @UiThread
  public StorageStatisticsAdapter$BaseViewHolder_ViewBinding(
      StorageStatisticsAdapter.BaseViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, naming the
    // quoted field in the message.
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    target.colorIndex = Utils.findRequiredViewAsType(source, R.id.color_index, "field 'colorIndex'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageStatisticsAdapter.BaseViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.caption = null;
    target.size = null;
    target.colorIndex = null;
  }
}
