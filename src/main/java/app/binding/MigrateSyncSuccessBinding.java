/*
 * Binds a success screen with a RelativeLayout root holding a TextView used as a button, an image
 * and two text views. inflate inflates the layout, attaches it only on request and passes the root
 * to bind. bind resolves the four children by id and throws NullPointerException with the resource
 * name of the first missing one. A binding is therefore built only when all four exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MigrateSyncSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView migrateSyncSuccessButton;

  @NonNull
  public final ImageView migrateSyncSuccessImage;

  @NonNull
  public final TextView migrateSyncSuccessText;

  @NonNull
  public final TextView migrateSyncSuccessTip;

  private MigrateSyncSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView migrateSyncSuccessButton, @NonNull ImageView migrateSyncSuccessImage,
      @NonNull TextView migrateSyncSuccessText, @NonNull TextView migrateSyncSuccessTip) {
    this.rootView = rootView;
    this.migrateSyncSuccessButton = migrateSyncSuccessButton;
    this.migrateSyncSuccessImage = migrateSyncSuccessImage;
    this.migrateSyncSuccessText = migrateSyncSuccessText;
    this.migrateSyncSuccessTip = migrateSyncSuccessTip;
  }

  /**
   * Returns RelativeLayout, narrower than the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateSyncSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument overload with no parent and false, so the result is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateSyncSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent lend layout params without adding the view twice when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.migrate_sync_success_fragment, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent; a null one throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateSyncSuccessBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    // Children are checked button, image, text, then tip, so a missing button is reported even if
    // later views are also absent.
    missingId: {
      id = R.id.migrate_sync_success_button;
      TextView migrateSyncSuccessButton = ViewBindings.findChildViewById(rootView, id);
      if (migrateSyncSuccessButton == null) {
        break missingId;
      }

      id = R.id.migrate_sync_success_image;
      // An ImageView is expected; a view of another class under this id fails with
      // ClassCastException instead of the missing-view error.
      ImageView migrateSyncSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (migrateSyncSuccessImage == null) {
        break missingId;
      }

      id = R.id.migrate_sync_success_text;
      TextView migrateSyncSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (migrateSyncSuccessText == null) {
        break missingId;
      }

      id = R.id.migrate_sync_success_tip;
      TextView migrateSyncSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (migrateSyncSuccessTip == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException for any other root type.
      return new MigrateSyncSuccessBinding((RelativeLayout) rootView, migrateSyncSuccessButton,
          migrateSyncSuccessImage, migrateSyncSuccessText, migrateSyncSuccessTip);
    }
    // For example, if only migrate_sync_success_tip is absent, the three earlier lookups pass and
    // the message names the tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
