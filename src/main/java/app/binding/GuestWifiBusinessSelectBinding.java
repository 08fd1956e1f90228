/*
 * Binds a search-and-list layout rooted in a LinearLayout: an ImageView, a ListView and an
 * EditText are found once by ID and exposed as final fields, so callers avoid repeated lookups.
 * inflate creates the layout and hands its root to bind, and bind can also be called directly on a
 * tree that is already inflated. All three views are required. bind checks them in field order and
 * throws a NullPointerException that names the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class GuestWifiBusinessSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView guestWifiBusinessSelectClear;

  @NonNull
  public final ListView guestWifiBusinessSelectListView;

  @NonNull
  public final EditText guestWifiBusinessSelectSearch;

  private GuestWifiBusinessSelectBinding(@NonNull LinearLayout root,
      @NonNull ImageView guestWifiBusinessSelectClear,
      @NonNull ListView guestWifiBusinessSelectListView,
      @NonNull EditText guestWifiBusinessSelectSearch) {
    this.root = root;
    this.guestWifiBusinessSelectClear = guestWifiBusinessSelectClear;
    this.guestWifiBusinessSelectListView = guestWifiBusinessSelectListView;
    this.guestWifiBusinessSelectSearch = guestWifiBusinessSelectSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuestWifiBusinessSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiBusinessSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout params here. Attaching happens on the next
    // lines, and calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.guest_wifi_business_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiBusinessSelectBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.guest_wifi_business_select_clear;
      ImageView guestWifiBusinessSelectClear = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessSelectClear == null) {
        break missingId;
      }

      id = R.id.guest_wifi_business_select_list_view;
      ListView guestWifiBusinessSelectListView = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessSelectListView == null) {
        break missingId;
      }

      id = R.id.guest_wifi_business_select_search;
      EditText guestWifiBusinessSelectSearch = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessSelectSearch == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new GuestWifiBusinessSelectBinding((LinearLayout) rootView,
          guestWifiBusinessSelectClear, guestWifiBusinessSelectListView,
          guestWifiBusinessSelectSearch);
    }
    // getResourceName turns the ID of the first missing view into its package-qualified resource
    // name, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
