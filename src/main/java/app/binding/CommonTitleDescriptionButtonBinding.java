/*
 * Binds the common_title_description_and_button layout, a RelativeLayout root holding three
 * TextViews used as button, description and title. inflate builds the tree and passes its root to
 * bind. bind looks up the three IDs in order and builds the holder only when each is found;
 * otherwise it throws, naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonTitleDescriptionButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView, so whatever the layout places under R.id.button must be a TextView or
   * a subclass of it.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private CommonTitleDescriptionButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView button, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleDescriptionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleDescriptionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below runs only when requested and then needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.common_title_description_and_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleDescriptionButtonBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order of button, description, title decides which ID is reported when several are
    // absent: with description and title both missing, the message names description.
    missingId: {
      id = R.id.button;
      TextView button = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Uses the title ID from butterknife.R, so the layout's title view must be declared with
      // that ID.
      id = butterknife.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CommonTitleDescriptionButtonBinding((RelativeLayout) rootView, button, description,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
