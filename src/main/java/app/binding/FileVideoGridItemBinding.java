/*
 * Binds a grid item layout rooted in a LinearLayout to a holder of a count TextView, a selection
 * CheckBox, a RatioImageView and a name TextView. It follows the same inflate-then-bind path as
 * the other bindings in this package. The inflated root is handed to bind, which resolves children
 * in a fixed order and throws on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.RatioImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileVideoGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final CheckBox fileListItemSelector;

  @NonNull
  public final RatioImageView image;

  @NonNull
  public final TextView name;

  private FileVideoGridItemBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull CheckBox fileListItemSelector, @NonNull RatioImageView image,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.count = count;
    this.fileListItemSelector = fileListItemSelector;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileVideoGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form always returns an unattached view, since it passes null as the
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileVideoGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_video_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileVideoGridItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // The image grid item uses the same id, but each binding searches only within its own root,
      // so the two layouts do not clash.
      id = R.id.file_list_item_selector;
      CheckBox fileListItemSelector = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (fileListItemSelector == null) {
        break missingId;
      }

      // If the view with this id is not a RatioImageView, the cast throws ClassCastException
      // instead of reaching the missing-view path.
      id = R.id.image;
      RatioImageView image = (RatioImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This line is reached only when all four lookups return non-null, which matches the
      // @NonNull fields.
      return new FileVideoGridItemBinding((LinearLayout) rootView, count, fileListItemSelector,
          image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
