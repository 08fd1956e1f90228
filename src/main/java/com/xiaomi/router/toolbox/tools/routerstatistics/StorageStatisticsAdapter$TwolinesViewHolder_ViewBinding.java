/*
 * Adds the description text view of a two-line row on top of the base binding, keeping its own
 * reference in target2 because the base class's target is private.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class StorageStatisticsAdapter$TwolinesViewHolder_ViewBinding extends StorageStatisticsAdapter$BaseViewHolder_ViewBinding {
  private StorageStatisticsAdapter.TwolinesViewHolder target2;

  @UiThread
  public StorageStatisticsAdapter$TwolinesViewHolder_ViewBinding(
      StorageStatisticsAdapter.TwolinesViewHolder target, View source) {
    // The base fields are bound first, then the description.
    super(target, source);

    this.target2 = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    StorageStatisticsAdapter.TwolinesViewHolder target = this.target2;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target.description = null;

    // Runs last, so a repeated unbind throws above before reaching the base class's own check.
    super.unbind();
  }
}
