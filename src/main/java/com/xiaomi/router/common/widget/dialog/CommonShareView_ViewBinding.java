/*
 * Binds the grid view inside the share view and nulls it on unbind. The view is its own search
 * root, and a second unbind throws.
 */
package com.xiaomi.router.common.widget.dialog;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class CommonShareView_ViewBinding implements Unbinder {
  private CommonShareView target;

  @UiThread
  public CommonShareView_ViewBinding(CommonShareView target) {
    this(target, target);
  }

  @UiThread
  public CommonShareView_ViewBinding(CommonShareView target, View source) {
    this.target = target;

    // The grid must be a GridView, because the lookup casts it to that type.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonShareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
