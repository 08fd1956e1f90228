/*
 * Holds the ImageView and TextView of one share item whose root is a LinearLayout. inflate creates
 * the tree from common_share_dlg_item, and bind resolves image and then name. bind fails with a
 * NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonShareDlgItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private CommonShareDlgItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonShareDlgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the item root's layout_ attributes are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonShareDlgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so a requested attach needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.common_share_dlg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonShareDlgItemBinding bind(@NonNull View rootView) {
    int id;
    // If image is absent, the search stops there and name is never looked up, so at most one
    // missing id is reported per call.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Requires the item root to be a LinearLayout, or a ClassCastException is thrown.
      return new CommonShareDlgItemBinding((LinearLayout) rootView, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
