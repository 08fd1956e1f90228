/*
 * Binds the white empty-state layout: an icon and a text looked up by id, plus the LinearLayout
 * root, which serves as both the root and the empty view. inflate builds the tree and calls bind,
 * which throws with the name of the first missing child instead of returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonWhiteEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout emptyView;

  private CommonWhiteEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView commonWhiteEmptyIcon, @NonNull TextView commonWhiteEmptyText,
      @NonNull LinearLayout commonWhiteEmptyView) {
    this.rootView = rootView;
    this.emptyIcon = commonWhiteEmptyIcon;
    this.emptyText = commonWhiteEmptyText;
    this.emptyView = commonWhiteEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWhiteEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWhiteEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent here only supplies layout params. The separate addView below does the
    // attaching, and it needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.common_white_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWhiteEmptyBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The icon is checked before the text, so when both are absent the error names
      // common_white_empty_icon.
      id = R.id.common_white_empty_icon;
      ImageView commonWhiteEmptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (commonWhiteEmptyIcon == null) {
        break missingId;
      }

      id = R.id.common_white_empty_text;
      TextView commonWhiteEmptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commonWhiteEmptyText == null) {
        break missingId;
      }

      // The root layout itself is the empty view.
      LinearLayout commonWhiteEmptyView = (LinearLayout) rootView;

      // Both casts of the root run after the two lookups, so a missing child is reported even if
      // the root type is also wrong. rootView and emptyView end up as the same object.
      return new CommonWhiteEmptyBinding((LinearLayout) rootView, commonWhiteEmptyIcon,
          commonWhiteEmptyText, commonWhiteEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
