/*
 * Binds the four views of a router list choose item under a FrameLayout root: a check box, an
 * icon, a name label and a progress bar. inflate creates the item layout, can attach it to a
 * parent, and hands the root to bind. bind looks up each view in turn and throws an exception
 * naming the first absent id, so a binding exists only when all four views were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class RouterListChooseItemBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar routerCheckingProgress;

  private RouterListChooseItemBinding2(@NonNull FrameLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView icon, @NonNull TextView name,
      @NonNull ProgressBar routerCheckingProgress) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.icon = icon;
    this.name = name;
    this.routerCheckingProgress = routerCheckingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterListChooseItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item's root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterListChooseItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed with attach set to false, so the inflater can build layout params for
    // the root while bind receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.router_list_choose_item_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterListChooseItemBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The icon id comes from the butterknife library's R class rather than the app's, so the
      // layout must use that same id for this lookup to succeed.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.router_checking_progress;
      ProgressBar routerCheckingProgress = ViewBindings.findChildViewById(rootView, id);
      if (routerCheckingProgress == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException instead of
      // the missing-view exception.
      return new RouterListChooseItemBinding2((FrameLayout) rootView, checkbox, icon, name,
          routerCheckingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
