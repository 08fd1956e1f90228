/*
 * Binds one guest Wi-Fi rent charge list item, which has a description, a name and a selection
 * icon under a LinearLayout root. inflate creates the view and forwards it to bind. bind looks up
 * the three children in order and throws with the resource name of the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class GuestWifiRentChargeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView selectedIcon;

  /**
   * Parameter names follow the layout ids while the fields use shorter names. description, name
   * and selectedIcon come from guest_wifi_rent_charge_description, guest_wifi_rent_charge_name and
   * guest_wifi_rent_charge_selected.
   */
  private GuestWifiRentChargeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView guestWifiRentChargeDescription, @NonNull TextView guestWifiRentChargeName,
      @NonNull ImageView guestWifiRentChargeSelected) {
    this.rootView = rootView;
    this.description = guestWifiRentChargeDescription;
    this.name = guestWifiRentChargeName;
    this.selectedIcon = guestWifiRentChargeSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiRentChargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the item root gets no layout params until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiRentChargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for layout params. When
    // attachToParent is true, parent must be non-null for the explicit addView below.
    View root = inflater.inflate(R.layout.guest_wifi_rent_charge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiRentChargeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the missing view. If only
    // guest_wifi_rent_charge_selected is missing, the first two lookups pass and the message names
    // that id.
    missingId: {
      id = R.id.guest_wifi_rent_charge_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guest_wifi_rent_charge_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.guest_wifi_rent_charge_selected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      return new GuestWifiRentChargeItemBinding((LinearLayout) rootView, description, name,
          selectedIcon);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
