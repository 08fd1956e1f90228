/*
 * Binds the router_list_choose_item layout, a FrameLayout row holding a checkbox, an icon, a name
 * text and a progress bar. inflate builds the layout and passes its root to bind. bind looks up
 * the four children in order and either builds the binding or throws a NullPointerException naming
 * the first ID it could not find.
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

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RouterListChooseItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar routerCheckingProgress;

  private RouterListChooseItemBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView icon, @NonNull TextView name,
      @NonNull ProgressBar routerCheckingProgress) {
    this.root = rootView;
    this.checkbox = checkbox;
    this.icon = icon;
    this.name = name;
    this.routerCheckingProgress = routerCheckingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static RouterListChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterListChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and calls addView only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.router_list_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterListChooseItemBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id holding that ID. For example, if name is missing,
    // checkbox and icon were found, id equals R.id.name at the break, and the thrown message names
    // name.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // This ID comes from the R class in the butterknife package, unlike the other IDs here; the
      // lookup succeeds only if the icon view in the layout carries that same integer.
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

      // The root is cast to FrameLayout, so a root of another class throws ClassCastException
      // after all four children were found.
      return new RouterListChooseItemBinding((FrameLayout) rootView, checkbox, icon, name,
          routerCheckingProgress);
    }
    // Reached only through a break; getResourceName turns the failing id into a readable name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
