/*
 * Wraps one inflated mesh_initialization_item_view layout and holds direct references to its
 * status image, progress bar and title text. Both inflate overloads funnel into bind, which looks
 * up each child once, so callers read the public fields instead of searching the view tree again.
 * A binding is returned only when every required child exists; otherwise bind throws before any
 * object is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshInitializationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView statusFinish;

  @NonNull
  public final ProgressBar statusIng;

  @NonNull
  public final TextView title;

  private MeshInitializationItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView statusFinish, @NonNull ProgressBar statusIng, @NonNull TextView title) {
    this.rootView = rootView;
    this.statusFinish = statusFinish;
    this.statusIng = statusIng;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshInitializationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshInitializationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root rather than the
    // parent, and that root is what bind needs; the parent, when given, still shapes the root's
    // layout params, and attachToParent true requires it to be non-null for addView.
    View root = inflater.inflate(R.layout.mesh_initialization_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshInitializationItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.status_finish;
      ImageView statusFinish = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusFinish == null) {
        break missingId;
      }

      id = R.id.status_ing;
      ProgressBar statusIng = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (statusIng == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MeshInitializationItemBinding((LinearLayout) rootView, statusFinish, statusIng,
          title);
    }
    // Reached only through a break, so id holds the first lookup that failed in the order above;
    // with status_finish present and status_ing missing, the message names status_ing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
