/*
 * Binds a grid cell layout rooted in a FrameLayout to a holder of a FrameLayout, a selection
 * CheckBox, a RatioImageView and a TextView. Instances come only from bind, reached directly or
 * through inflate. Each instance holds non-null references to views found under the given root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.RatioImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileImageGridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fileImageVideoBar;

  @NonNull
  public final CheckBox fileListItemSelector;

  @NonNull
  public final RatioImageView image;

  @NonNull
  public final TextView time;

  private FileImageGridItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fileImageVideoBar, @NonNull CheckBox fileListItemSelector,
      @NonNull RatioImageView image, @NonNull TextView time) {
    this.rootView = rootView;
    this.fileImageVideoBar = fileImageVideoBar;
    this.fileListItemSelector = fileListItemSelector;
    this.image = image;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileImageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileImageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the cell gets layout params from the parent
    // but stays detached. Only attachToParent true adds it, through the addView call below.
    View root = inflater.inflate(R.layout.file_image_griad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileImageGridItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.file_image_video_bar;
      // findChildViewById looks only below rootView, so the root FrameLayout itself can never
      // match one of these ids.
      FrameLayout fileImageVideoBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileImageVideoBar == null) {
        break missingId;
      }

      id = R.id.file_list_item_selector;
      CheckBox fileListItemSelector = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (fileListItemSelector == null) {
        break missingId;
      }

      id = R.id.image;
      RatioImageView image = (RatioImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = butterknife.R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Returning from inside the labeled block skips the throw below. The throw can only be
      // reached by a break, with id holding the lookup that failed.
      return new FileImageGridItemBinding((FrameLayout) rootView, fileImageVideoBar,
          fileListItemSelector, image, time);
    }
    // For example, a cell missing only the time view reaches here with id equal to that time id,
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
