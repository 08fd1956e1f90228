/*
 * Inflates or wraps the login_select_country_activity layout and keeps its LinearLayout root and a
 * single ListView. The inflate overloads build the tree and pass it to bind. bind looks up the
 * list by ID and throws NullPointerException naming that ID if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginSelectCountryActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child field, so a binding exists only when this ListView was found.
   */
  @NonNull
  public final ListView loginSelectCountryList;

  private LoginSelectCountryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView loginSelectCountryList) {
    this.rootView = rootView;
    this.loginSelectCountryList = loginSelectCountryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSelectCountryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSelectCountryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView below does that, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.login_select_country_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSelectCountryActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the ID reported on failure can only be login_select_country_list.
      id = R.id.login_select_country_list;
      ListView loginSelectCountryList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (loginSelectCountryList == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is of another type.
      return new LoginSelectCountryActivityBinding((LinearLayout) rootView, loginSelectCountryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
