/*
 * Wraps the views of one inflated layout whose root is a BootstrapStartView. The static inflate
 * methods create the view tree and hand it to bind. bind looks up a button text, an image and a
 * name text by ID and passes them, with the root, to the private constructor. Because bind either
 * returns a complete binding or throws, every field of a returned instance is non-null and never
 * changes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapStartView;

public final class BootstrapStartViewBinding implements ViewBinding {
  @NonNull
  private final BootstrapStartView root;

  @NonNull
  public final TextView bootstrapStartButton;

  @NonNull
  public final ImageView bootstrapStartImage;

  @NonNull
  public final TextView bootstrapStartName;

  private BootstrapStartViewBinding(@NonNull BootstrapStartView rootView,
      @NonNull TextView bootstrapStartButton, @NonNull ImageView bootstrapStartImage,
      @NonNull TextView bootstrapStartName) {
    this.root = rootView;
    this.bootstrapStartButton = bootstrapStartButton;
    this.bootstrapStartImage = bootstrapStartImage;
    this.bootstrapStartName = bootstrapStartName;
  }

  @Override
  @NonNull
  public BootstrapStartView getRoot() {
    return root;
  }

  @NonNull
  public static BootstrapStartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootstrapStartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, then adds the view afterwards,
    // so bind always receives the layout root rather than the parent; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.bootstrap_start_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapStartViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup fails and breaks out of the block, id
    // still holds the failing ID; if only the image is absent, the button has already been found
    // and the exception names bootstrap_start_image.
    missingId: {
      id = R.id.bootstrap_start_button;
      TextView bootstrapStartButton = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapStartButton == null) {
        break missingId;
      }

      id = R.id.bootstrap_start_image;
      ImageView bootstrapStartImage = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapStartImage == null) {
        break missingId;
      }

      id = R.id.bootstrap_start_name;
      TextView bootstrapStartName = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapStartName == null) {
        break missingId;
      }

      return new BootstrapStartViewBinding((BootstrapStartView) rootView, bootstrapStartButton,
          bootstrapStartImage, bootstrapStartName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
