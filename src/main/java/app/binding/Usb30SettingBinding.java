/*
 * Binds the layout inflated from usb_30_setting_activity, whose root is a LinearLayout holding a
 * TitleDescriptionAndSwitcher and a tip TextView, to typed fields. inflate produces the unattached
 * tree, and bind resolves both children, returning the holder or throwing with the resource name
 * of the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class Usb30SettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionAndSwitcher usb30Switcher;

  @NonNull
  public final TextView usb30Tip;

  private Usb30SettingBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndSwitcher usb30Switcher, @NonNull TextView usb30Tip) {
    this.rootView = rootView;
    this.usb30Switcher = usb30Switcher;
    this.usb30Tip = usb30Tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Usb30SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Usb30SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind casts to
    // LinearLayout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.usb_30_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Usb30SettingBinding bind(@NonNull View rootView) {
    int id;
    // The switcher is checked first, so if both children are missing the exception names
    // usb30_switcher.
    missingId: {
      id = R.id.usb30_switcher;
      TitleDescriptionAndSwitcher usb30Switcher = (TitleDescriptionAndSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (usb30Switcher == null) {
        break missingId;
      }

      id = R.id.usb30_tip;
      TextView usb30Tip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usb30Tip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new Usb30SettingBinding((LinearLayout) rootView, usb30Switcher, usb30Tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
