/*
 * Binds the migrate power confirm activity layout, a LinearLayout root, to a MultiButton and an
 * ImageView. Both inflate overloads end in bind, which finds the button and then the image before
 * constructing the binding, so neither field is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MigratePowerConfirmActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiButton migratePowerConfirmButton;

  @NonNull
  public final ImageView migratePowerConfirmImage;

  /**
   * Private, so every instance comes from bind after both children were found.
   */
  private MigratePowerConfirmActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MultiButton migratePowerConfirmButton, @NonNull ImageView migratePowerConfirmImage) {
    this.rootView = rootView;
    this.migratePowerConfirmButton = migratePowerConfirmButton;
    this.migratePowerConfirmImage = migratePowerConfirmImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigratePowerConfirmActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached with its XML layout parameters
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigratePowerConfirmActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false for layout parameters only, so the inflated
    // root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.migrate_power_confirm_activity, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigratePowerConfirmActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The button is checked first, so if both children are absent only the button's id is
      // reported.
      id = R.id.migrate_power_confirm_button;
      MultiButton migratePowerConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (migratePowerConfirmButton == null) {
        break missingId;
      }

      id = R.id.migrate_power_confirm_image;
      // The declared type is ImageView, so a view of another class with this id throws
      // ClassCastException rather than the missing-view exception.
      ImageView migratePowerConfirmImage = ViewBindings.findChildViewById(rootView, id);
      if (migratePowerConfirmImage == null) {
        break missingId;
      }

      return new MigratePowerConfirmActivityBinding((LinearLayout) rootView,
          migratePowerConfirmButton, migratePowerConfirmImage);
    }
    // Only a break reaches this line, so id is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
