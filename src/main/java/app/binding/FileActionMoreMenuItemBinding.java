/*
 * Binds the file_action_more_menu_item layout, a RelativeLayout holding an anchor ImageView and a
 * text label. inflate produces the view tree and passes its root to bind. bind finds the anchor,
 * then the text, by id and builds the binding, or throws NullPointerException naming the first of
 * them that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileActionMoreMenuItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView moreMenuAnchor;

  @NonNull
  public final TextView moreMenuText;

  private FileActionMoreMenuItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView moreMenuAnchor, @NonNull TextView moreMenuText) {
    this.rootView = rootView;
    this.moreMenuAnchor = moreMenuAnchor;
    this.moreMenuText = moreMenuText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileActionMoreMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileActionMoreMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated RelativeLayout is returned, not the parent; attaching
    // is done next if requested.
    View root = inflater.inflate(R.layout.file_action_more_menu_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileActionMoreMenuItemBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.file_action_more_menu_item_anchor;
      ImageView moreMenuAnchor = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuAnchor == null) {
        break missingId;
      }

      id = R.id.file_action_more_menu_item_text;
      TextView moreMenuText = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuText == null) {
        break missingId;
      }

      // Both children were found; the cast needs the root to be a RelativeLayout.
      return new FileActionMoreMenuItemBinding((RelativeLayout) rootView, moreMenuAnchor,
          moreMenuText);
    }
    // Example: a layout with neither child reports only file_action_more_menu_item_anchor, since
    // the text lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
