/*
 * Binds a layout of nine required child views under a LinearLayout root. Three of them share one
 * custom row widget type, one is a switcher row, and the rest are an image, a layout and text
 * views. Both inflate methods end in bind, which searches the children one by one. bind either
 * returns a binding with every field set or throws a NullPointerException naming the first absent
 * child. The binding only stores references; the views themselves stay in the hierarchy under
 * rootView.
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
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * guestWifiBusiness, guestWifiPassword and guestWifiSns all use the
   * TitleDescriptionCheckerAndMore widget. bind gives each the type by assignment, so a view with
   * one of these ids but another class fails with ClassCastException.
   */
  @NonNull
  public final TitleDescriptionCheckerAndMore guestWifiBusiness;

  @NonNull
  public final ImageView guestWifiIcon;

  @NonNull
  public final LinearLayout guestWifiIconText;

  /**
   * guestWifiLoading, guestWifiNumbers and guestWifiRetry are plain TextViews. Any behaviour
   * attached to them is set up by the code that holds this binding.
   */
  @NonNull
  public final TextView guestWifiLoading;

  @NonNull
  public final TextView guestWifiNumbers;

  @NonNull
  public final TitleDescriptionCheckerAndMore guestWifiPassword;

  @NonNull
  public final TextView guestWifiRetry;

  @NonNull
  public final TitleDescriptionCheckerAndMore guestWifiSns;

  /**
   * The only TitleDescriptionAndSwitcher in the layout, and the last child bind searches for.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher guestWifiSwitcher;

  private GuestWifiActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionCheckerAndMore guestWifiBusiness,
      @NonNull ImageView guestWifiIcon, @NonNull LinearLayout guestWifiIconText,
      @NonNull TextView guestWifiLoading, @NonNull TextView guestWifiNumbers,
      @NonNull TitleDescriptionCheckerAndMore guestWifiPassword, @NonNull TextView guestWifiRetry,
      @NonNull TitleDescriptionCheckerAndMore guestWifiSns,
      @NonNull TitleDescriptionAndSwitcher guestWifiSwitcher) {
    this.rootView = rootView;
    this.guestWifiBusiness = guestWifiBusiness;
    this.guestWifiIcon = guestWifiIcon;
    this.guestWifiIconText = guestWifiIconText;
    this.guestWifiLoading = guestWifiLoading;
    this.guestWifiNumbers = guestWifiNumbers;
    this.guestWifiPassword = guestWifiPassword;
    this.guestWifiRetry = guestWifiRetry;
    this.guestWifiSns = guestWifiSns;
    this.guestWifiSwitcher = guestWifiSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the new root rather than the parent. Attachment happens by
    // hand below and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.guest_wifi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiActivityBinding bind(@NonNull View rootView) {
    int id;
    // Searches run in alphabetical order of the id names, from business to switcher. For example,
    // if icon and icon_text exist but loading is absent, the break leaves id at
    // guest_wifi_loading. The five later ids are never searched.
    missingId: {
      id = R.id.guest_wifi_business;
      TitleDescriptionCheckerAndMore guestWifiBusiness = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusiness == null) {
        break missingId;
      }

      id = R.id.guest_wifi_icon;
      ImageView guestWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiIcon == null) {
        break missingId;
      }

      id = R.id.guest_wifi_icon_text;
      LinearLayout guestWifiIconText = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiIconText == null) {
        break missingId;
      }

      id = R.id.guest_wifi_loading;
      TextView guestWifiLoading = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiLoading == null) {
        break missingId;
      }

      id = R.id.guest_wifi_numbers;
      TextView guestWifiNumbers = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiNumbers == null) {
        break missingId;
      }

      id = R.id.guest_wifi_password;
      TitleDescriptionCheckerAndMore guestWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiPassword == null) {
        break missingId;
      }

      id = R.id.guest_wifi_retry;
      TextView guestWifiRetry = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiRetry == null) {
        break missingId;
      }

      id = R.id.guest_wifi_sns;
      TitleDescriptionCheckerAndMore guestWifiSns = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSns == null) {
        break missingId;
      }

      id = R.id.guest_wifi_switcher;
      TitleDescriptionAndSwitcher guestWifiSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSwitcher == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded. The cast needs the layout root to be a
      // LinearLayout.
      return new GuestWifiActivityBinding((LinearLayout) rootView, guestWifiBusiness,
          guestWifiIcon, guestWifiIconText, guestWifiLoading, guestWifiNumbers, guestWifiPassword,
          guestWifiRetry, guestWifiSns, guestWifiSwitcher);
    }
    // Resolves the remembered id to its resource name so the message identifies which child was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
