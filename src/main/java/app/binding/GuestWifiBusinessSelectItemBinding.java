/*
 * Binds the views of the guest_wifi_business_select_item layout: a LinearLayout root holding two
 * TextViews and an ImageView, exposed as final fields. Both inflate overloads lead into bind,
 * which looks up each child by ID and builds the binding only when all three are found. Otherwise
 * it throws a NullPointerException naming the first absent ID. The fields are set once in the
 * private constructor, so a binding always refers to a single view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiBusinessSelectItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the passed view to LinearLayout,
   * so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guestWifiBusinessSelectItemDescription;

  @NonNull
  public final ImageView guestWifiBusinessSelectItemMore;

  @NonNull
  public final TextView guestWifiBusinessSelectItemTitle;

  private GuestWifiBusinessSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView guestWifiBusinessSelectItemDescription,
      @NonNull ImageView guestWifiBusinessSelectItemMore,
      @NonNull TextView guestWifiBusinessSelectItemTitle) {
    this.rootView = rootView;
    this.guestWifiBusinessSelectItemDescription = guestWifiBusinessSelectItemDescription;
    this.guestWifiBusinessSelectItemMore = guestWifiBusinessSelectItemMore;
    this.guestWifiBusinessSelectItemTitle = guestWifiBusinessSelectItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiBusinessSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout params from a parent and
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiBusinessSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the call returns the layout's own
    // root rather than the parent, while a non-null parent still supplies layout params; the root
    // is then added by hand.
    View root = inflater.inflate(R.layout.guest_wifi_business_select_item, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiBusinessSelectItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names the first:
      // with the description present but the more icon absent, id ends as
      // guest_wifi_business_select_item_more.
      id = R.id.guest_wifi_business_select_item_description;
      TextView guestWifiBusinessSelectItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessSelectItemDescription == null) {
        break missingId;
      }

      id = R.id.guest_wifi_business_select_item_more;
      ImageView guestWifiBusinessSelectItemMore = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessSelectItemMore == null) {
        break missingId;
      }

      id = R.id.guest_wifi_business_select_item_title;
      TextView guestWifiBusinessSelectItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessSelectItemTitle == null) {
        break missingId;
      }

      return new GuestWifiBusinessSelectItemBinding((LinearLayout) rootView,
          guestWifiBusinessSelectItemDescription, guestWifiBusinessSelectItemMore,
          guestWifiBusinessSelectItemTitle);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:id/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
