/*
 * Binds the disconnect screen layout, a RelativeLayout root holding a text button, an image and a
 * text, and exposes each of them as a final field. inflate builds the view tree and hands it to
 * bind. bind resolves the three children in a fixed order and either returns a binding with all
 * three set or throws a NullPointerException naming the first id it could not find.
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

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MigrateSyncDisconnectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView migrateSyncDisconnectButton;

  @NonNull
  public final ImageView migrateSyncDisconnectImage;

  @NonNull
  public final TextView migrateSyncDisconnectText;

  private MigrateSyncDisconnectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView migrateSyncDisconnectButton, @NonNull ImageView migrateSyncDisconnectImage,
      @NonNull TextView migrateSyncDisconnectText) {
    this.rootView = rootView;
    this.migrateSyncDisconnectButton = migrateSyncDisconnectButton;
    this.migrateSyncDisconnectImage = migrateSyncDisconnectImage;
    this.migrateSyncDisconnectText = migrateSyncDisconnectText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateSyncDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateSyncDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the parent is used only for layout parameters. The view is
    // then attached below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.migrate_sync_disconnect_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateSyncDisconnectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id and then breaks out on null, so control reaches the
    // throw with id set to the failing view. For example, if the button resolves but the image
    // does not, the message names migrate_sync_disconnect_image and the text view is never
    // searched.
    missingId: {
      id = R.id.migrate_sync_disconnect_button;
      TextView migrateSyncDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (migrateSyncDisconnectButton == null) {
        break missingId;
      }

      // findChildViewById searches the descendants of rootView and returns null when none carries
      // this id.
      id = R.id.migrate_sync_disconnect_image;
      ImageView migrateSyncDisconnectImage = ViewBindings.findChildViewById(rootView, id);
      if (migrateSyncDisconnectImage == null) {
        break missingId;
      }

      id = R.id.migrate_sync_disconnect_text;
      TextView migrateSyncDisconnectText = ViewBindings.findChildViewById(rootView, id);
      if (migrateSyncDisconnectText == null) {
        break missingId;
      }

      // The constructor is reached only after all three lookups succeed. The cast fails with
      // ClassCastException if the root is some other layout type.
      return new MigrateSyncDisconnectBinding((RelativeLayout) rootView, migrateSyncDisconnectButton,
          migrateSyncDisconnectImage, migrateSyncDisconnectText);
    }
    // This line runs only on the break path, so the message reports one missing id even when
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
