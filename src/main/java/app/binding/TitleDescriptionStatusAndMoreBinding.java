/*
 * Binds the common_title_description_status_and_more layout, whose root is a LinearLayout, to six
 * children: description, icon, more, status, status2 and title. inflate hands the new view to
 * bind. bind resolves the ids in that order and either throws a NullPointerException naming the
 * first one not found or builds the binding. Two of the six ids are read from butterknife's R
 * class rather than the app's own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleDescriptionStatusAndMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView status2;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind after all six lookups succeed.
   */
  private TitleDescriptionStatusAndMoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull ImageView more,
      @NonNull TextView status, @NonNull TextView status2, @NonNull TextView title) {
    this.root = rootView;
    this.description = description;
    this.icon = icon;
    this.more = more;
    this.status = status;
    this.status2 = status2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitleDescriptionStatusAndMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleDescriptionStatusAndMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The following addView does, and it requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.common_title_description_status_and_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleDescriptionStatusAndMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The icon id is taken from butterknife.R, so the lookup matches only a view carrying that
      // id value.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status2;
      TextView status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      // Like icon, title is looked up with butterknife.R's id instead of an id declared in the
      // app's R.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new TitleDescriptionStatusAndMoreBinding((LinearLayout) rootView, description, icon,
          more, status, status2, title);
    }
    // For example, if more is missing, description and icon are found, the break leaves id at
    // R.id.more, and status onward are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
