/*
 * Binds the download_ongoing_badge layout, whose root is a BadgeCountView that holds one TextView.
 * Callers either inflate the layout through an inflate overload, both of which end in bind, or
 * pass an already inflated root to bind directly. bind looks up the child, and the resulting
 * object holds final references to the root and that child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.BadgeCountView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadOngoingBadgeBinding implements ViewBinding {
  @NonNull
  private final BadgeCountView rootView;

  @NonNull
  public final TextView ongoingCount;

  private DownloadOngoingBadgeBinding(@NonNull BadgeCountView rootView,
      @NonNull TextView ongoingCount) {
    this.rootView = rootView;
    this.ongoingCount = ongoingCount;
  }

  @Override
  @NonNull
  public BadgeCountView getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadOngoingBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadOngoingBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // without adding it; parent must not be null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.download_ongoing_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadOngoingBadgeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ongoing_count;
      TextView ongoingCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ongoingCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a BadgeCountView.
      return new DownloadOngoingBadgeBinding((BadgeCountView) rootView, ongoingCount);
    }
    // Reached only through the break, with id still holding R.id.ongoing_count, whose resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
