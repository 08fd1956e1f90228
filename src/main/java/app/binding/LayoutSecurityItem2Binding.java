package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

/**
 * A view binding class for the layout {@code layout_security_item_2.xml}.
 * <p/>
 * The view binding class contains the necessary information to create view hierarchies for a
 * layout, and inflating returns the root of the layout. Additionally, a path is provided for each
 * view with an ID in the layout hierarchy. For example, if the layout has an {@code TextView} with
 * the id {@code title}, you can access it like this: {@code binding.title}.
 */
public final class LayoutSecurityItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named in full, though the layout ID and the constructor parameter use tdsm.
   */
  @NonNull
  public final TitleDescriptionStatusAndMore titleDescriptionStatusAndMore;

  private LayoutSecurityItem2Binding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionStatusAndMore tdsm) {
    this.rootView = rootView;
    this.titleDescriptionStatusAndMore = tdsm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSecurityItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSecurityItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_security_item_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSecurityItem2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a missing view is always reported as tdsm.
      id = R.id.tdsm;
      TitleDescriptionStatusAndMore tdsm = ViewBindings.findChildViewById(rootView, id);
      if (tdsm == null) {
        break missingId;
      }

      // Reached only when tdsm was found. Throws ClassCastException if the root is not a
      // LinearLayout.
      return new LayoutSecurityItem2Binding((LinearLayout) rootView, tdsm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
