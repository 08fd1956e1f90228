/*
 * Binds a log item layout rooted at a RelativeLayout with a Space anchor and two text views. Both
 * inflate overloads end in bind. bind finds the anchor, the description and the title by ID in
 * that order, then either builds the binding or throws an exception naming the first ID it did not
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolSecurityProtectLogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A Space draws nothing, yet bind still requires it, so removing it from the layout makes every
   * bind fail.
   */
  @NonNull
  public final Space anchor;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemTitle;

  private ToolSecurityProtectLogItemBinding(@NonNull RelativeLayout rootView, @NonNull Space anchor,
      @NonNull TextView itemDesc, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.itemDesc = itemDesc;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolSecurityProtectLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolSecurityProtectLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent's layout params but is not attached here. With attachToParent true,
    // addView attaches it, and parent must be non-null.
    View root = inflater.inflate(R.layout.tool_security_protect_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolSecurityProtectLogItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.anchor;
      Space anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ToolSecurityProtectLogItemBinding((RelativeLayout) rootView, anchor, itemDesc,
          itemTitle);
    }
    // Reached only through a break, with id equal to the ID of the failed lookup. For example, a
    // missing item_desc gives a message ending in id/item_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
