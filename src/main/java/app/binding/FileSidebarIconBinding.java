/*
 * Binds the sidebar icon layout, whose views are inflated directly into a parent the caller
 * supplies rather than under a root of their own. inflate adds the layout's views to that parent
 * and binds against it, so getRoot returns the parent. bind finds the count badge and wraps it in
 * its own nested binding, then finds the red badge.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;

public final class FileSidebarIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DownloadOngoingBadgeBinding countBadge;

  @NonNull
  public final ImageView redBadge;

  private FileSidebarIconBinding(@NonNull View rootView,
      @NonNull DownloadOngoingBadgeBinding countBadge, @NonNull ImageView redBadge) {
    this.rootView = rootView;
    this.countBadge = countBadge;
    this.redBadge = redBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FileSidebarIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked explicitly because the layout has no root of its own and must be
    // placed into an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the children end up inside parent,
    // and bind then searches parent for them.
    inflater.inflate(R.layout.file_sidebar_icon, parent);
    return bind(parent);
  }

  @NonNull
  public static FileSidebarIconBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.count_badge;
      View countBadge = ViewBindings.findChildViewById(rootView, id);
      if (countBadge == null) {
        break missingId;
      }
      DownloadOngoingBadgeBinding binding_countBadge = DownloadOngoingBadgeBinding.bind(countBadge);

      id = R.id.red_badge;
      ImageView redBadge = ViewBindings.findChildViewById(rootView, id);
      if (redBadge == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, because on the inflate path it is the
      // caller's parent, which can be any ViewGroup.
      return new FileSidebarIconBinding(rootView, binding_countBadge, redBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
