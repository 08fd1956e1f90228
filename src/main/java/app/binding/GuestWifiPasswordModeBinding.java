/*
 * Binds the guest_wifi_password_mode_fragment layout to typed fields: a description text, a guide
 * image, a TitleDescriptionAndMore row and a TitleDescriptionAndSwitcher row. The inflate
 * overloads create the tree under a LinearLayout root and pass it to bind, which finds each child
 * by id in a fixed order and constructs the binding only when all four are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public final class GuestWifiPasswordModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView guide;

  @NonNull
  public final TitleDescriptionAndMore passwordSetter;

  @NonNull
  public final TitleDescriptionAndSwitcher passwordSwitcher;

  private GuestWifiPasswordModeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView guide,
      @NonNull TitleDescriptionAndMore passwordSetter,
      @NonNull TitleDescriptionAndSwitcher passwordSwitcher) {
    this.rootView = rootView;
    this.description = description;
    this.guide = guide;
    this.passwordSetter = passwordSetter;
    this.passwordSwitcher = passwordSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiPasswordModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its XML; use the three-argument form
    // when the view will live inside a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiPasswordModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guest_wifi_password_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiPasswordModeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the missing view.
    // For example, if description and guide exist but password_setter does not, the block exits
    // with id = R.id.password_setter and password_switcher is never checked.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guide;
      ImageView guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.password_setter;
      TitleDescriptionAndMore passwordSetter = ViewBindings.findChildViewById(rootView, id);
      if (passwordSetter == null) {
        break missingId;
      }

      id = R.id.password_switcher;
      TitleDescriptionAndSwitcher passwordSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (passwordSwitcher == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a tree with another root type throws
      // ClassCastException here, after all children were found.
      return new GuestWifiPasswordModeBinding((LinearLayout) rootView, description, guide,
          passwordSetter, passwordSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
