/*
 * Binds a list row's icon, name and selector views from a source view onto a
 * BlockListActivityV2.ViewHolder; the constructor fills the holder's fields, and unbind nulls them
 * along with the stored holder reference.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockListActivityV2$ViewHolder_ViewBinding implements Unbinder {
  private BlockListActivityV2.ViewHolder viewHolder;

  @UiThread
  public BlockListActivityV2$ViewHolder_ViewBinding(BlockListActivityV2.ViewHolder target,
      View source) {
    this.viewHolder = target;
    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector, "field 'selector'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockListActivityV2.ViewHolder target = this.viewHolder;
    // A second unbind finds the reference already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;
    target.icon = null;
    target.name = null;
    target.selector = null;
  }
}
