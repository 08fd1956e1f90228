/*
 * Binds the router status item layout: a loading ProgressBar, detail and title texts, and a
 * RegionCoordView icon under a RouterStatusItem root. inflate creates
 * R.layout.client_router_status_item and passes it to bind. bind looks the four children up in
 * order and builds the binding only if all exist. Otherwise it throws NullPointerException with
 * the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.client.status.RouterStatusItem;
import com.xiaomi.router.client.view.RegionCoordView;

public final class RouterStatusItemBinding implements ViewBinding {
  /**
   * Typed as the custom root class, so getRoot returns it without a cast at the caller.
   */
  @NonNull
  private final RouterStatusItem root;

  @NonNull
  public final ProgressBar routerLoading;

  @NonNull
  public final TextView routerStatusDetail;

  /**
   * A custom view type; the view at router_status_icon must be a RegionCoordView or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RegionCoordView routerStatusIcon;

  @NonNull
  public final TextView routerStatusTitle;

  private RouterStatusItemBinding(@NonNull RouterStatusItem rootView,
      @NonNull ProgressBar routerLoading, @NonNull TextView routerStatusDetail,
      @NonNull RegionCoordView routerStatusIcon, @NonNull TextView routerStatusTitle) {
    this.root = rootView;
    this.routerLoading = routerLoading;
    this.routerStatusDetail = routerStatusDetail;
    this.routerStatusIcon = routerStatusIcon;
    this.routerStatusTitle = routerStatusTitle;
  }

  @Override
  @NonNull
  public RouterStatusItem getRoot() {
    return root;
  }

  @NonNull
  public static RouterStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies LayoutParams; a true flag with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.client_router_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterStatusItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block through any break skips the return and reaches the exception. id
    // then holds the lookup that failed.
    missingId: {
      id = R.id.router_loading;
      ProgressBar routerLoading = ViewBindings.findChildViewById(rootView, id);
      if (routerLoading == null) {
        break missingId;
      }

      id = R.id.router_status_detail;
      TextView routerStatusDetail = ViewBindings.findChildViewById(rootView, id);
      if (routerStatusDetail == null) {
        break missingId;
      }

      id = R.id.router_status_icon;
      RegionCoordView routerStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (routerStatusIcon == null) {
        break missingId;
      }

      id = R.id.router_status_title;
      TextView routerStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (routerStatusTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RouterStatusItem.
      return new RouterStatusItemBinding((RouterStatusItem) rootView, routerLoading,
          routerStatusDetail, routerStatusIcon, routerStatusTitle);
    }
    // For example, if only router_status_icon is missing, id is R.id.router_status_icon at the
    // break, router_status_title is never looked up, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
