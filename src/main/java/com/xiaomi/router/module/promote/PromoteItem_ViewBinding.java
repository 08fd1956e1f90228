/*
 * Binds a promote list item's icon, title, description and action button to its fields, and sends
 * button clicks to onButton. The item is itself a View and serves as the search root, so lookups
 * cover only its own children. unbind clears the fields and the listener.
 */
package com.xiaomi.router.module.promote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class PromoteItem_ViewBinding implements Unbinder {
  private PromoteItem target;

  private View buttonView;

  @UiThread
  public PromoteItem_ViewBinding(PromoteItem target) {
    // Passes the item as its own source, so each promote_item_* id must be inside this item's
    // subtree.
    this(target, target);
  }

  @UiThread
  public PromoteItem_ViewBinding(final PromoteItem target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.promote_item_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.promote_item_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.promote_item_description, "field 'mDescription'", TextView.class);
    // The shared description means a missing id reports both mButton and onButton.
    view = Utils.findRequiredView(source, R.id.promote_item_button, "field 'mButton' and method 'onButton'");
    target.mButton = Utils.castView(view, R.id.promote_item_button, "field 'mButton'", TextView.class);
    buttonView = view;
    // Each item gets its own listener, capturing that item, so clicks reach the row that was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoteItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mButton = null;

    // Removes the listener so the button no longer references the item after unbind.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
