/*
 * Binds the migrate_sync_failed_fragment layout, rooted in a RelativeLayout, to a button text, an
 * image and two text views. The inflate overloads create the tree and delegate to bind. bind looks
 * up the four ids one after another. It either returns an instance holding all of them or throws a
 * NullPointerException naming the id it stopped at.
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

public final class MigrateSyncFailedFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView syncFailedButton;

  @NonNull
  public final ImageView syncFailedImage;

  @NonNull
  public final TextView syncFailedText;

  @NonNull
  public final TextView syncFailedTip;

  /**
   * The constructor parameters carry a migrate prefix that the fields drop; each goes to the field
   * with the same suffix.
   */
  private MigrateSyncFailedFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView migrateSyncFailedButton, @NonNull ImageView migrateSyncFailedImage,
      @NonNull TextView migrateSyncFailedText, @NonNull TextView migrateSyncFailedTip) {
    this.root = rootView;
    this.syncFailedButton = migrateSyncFailedButton;
    this.syncFailedImage = migrateSyncFailedImage;
    this.syncFailedText = migrateSyncFailedText;
    this.syncFailedTip = migrateSyncFailedTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MigrateSyncFailedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, which leaves the root detached and without
    // parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateSyncFailedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.migrate_sync_failed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateSyncFailedFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The four lookups run in field order. With migrate_sync_failed_image missing, id stays at
    // that value and the text and tip lookups are skipped.
    missingId: {
      id = R.id.migrate_sync_failed_button;
      TextView syncFailedButton = ViewBindings.findChildViewById(rootView, id);
      if (syncFailedButton == null) {
        break missingId;
      }

      id = R.id.migrate_sync_failed_image;
      ImageView syncFailedImage = ViewBindings.findChildViewById(rootView, id);
      if (syncFailedImage == null) {
        break missingId;
      }

      id = R.id.migrate_sync_failed_text;
      TextView syncFailedText = ViewBindings.findChildViewById(rootView, id);
      if (syncFailedText == null) {
        break missingId;
      }

      id = R.id.migrate_sync_failed_tip;
      TextView syncFailedTip = ViewBindings.findChildViewById(rootView, id);
      if (syncFailedTip == null) {
        break missingId;
      }

      return new MigrateSyncFailedFragmentBinding((RelativeLayout) rootView, syncFailedButton,
          syncFailedImage, syncFailedText, syncFailedTip);
    }
    // The name comes from the view's resources, so the message gives the full resource name rather
    // than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
