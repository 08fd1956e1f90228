/*
 * Looks up a list row's icon, name and status views inside a source view, stores them in a
 * ViewHolder's fields, and nulls those fields on unbind. The constructor does the binding, and
 * unbind may succeed only once per binding.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockListActivityV1$ViewHolder_ViewBinding implements Unbinder {
  private BlockListActivityV1.ViewHolder target;

  @UiThread
  public BlockListActivityV1$ViewHolder_ViewBinding(BlockListActivityV1.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.client_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'name'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.client_status_info, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockListActivityV1.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is cleared before the fields, so a repeated unbind hits the check above and
    // throws.
    this.target = null;

    target.icon = null;
    target.name = null;
    target.status = null;
  }
}
