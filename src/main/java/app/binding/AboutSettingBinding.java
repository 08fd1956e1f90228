/*
 * Binds the about-settings layout to typed references: its root LinearLayout, three label
 * TextViews with their row containers, and two action TextViews. Callers either inflate through
 * one of the inflate overloads, which build the view tree and hand it to bind, or pass an already
 * inflated tree straight to bind. bind resolves every child by id up front. If any view is absent
 * it throws a NullPointerException naming the first missing id, so every public field of a built
 * instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutSettingBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is rootView from bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView routerLocation;

  @NonNull
  public final LinearLayout routerLocationItem;

  @NonNull
  public final TextView routerName;

  @NonNull
  public final LinearLayout routerNameItem;

  @NonNull
  public final TextView routerRomVersion;

  @NonNull
  public final LinearLayout routerRomVersionItem;

  @NonNull
  public final TextView settingCheckUpdate;

  @NonNull
  public final TextView settingProtocol;

  /**
   * Private, so instances come only from bind, which has already checked each view for null.
   */
  private AboutSettingBinding(@NonNull LinearLayout root, @NonNull TextView routerLocation,
      @NonNull LinearLayout routerLocationItem, @NonNull TextView routerName,
      @NonNull LinearLayout routerNameItem, @NonNull TextView routerRomVersion,
      @NonNull LinearLayout routerRomVersionItem, @NonNull TextView settingCheckUpdate,
      @NonNull TextView settingProtocol) {
    this.root = root;
    this.routerLocation = routerLocation;
    this.routerLocationItem = routerLocationItem;
    this.routerName = routerName;
    this.routerNameItem = routerNameItem;
    this.routerRomVersion = routerRomVersion;
    this.routerRomVersionItem = routerRomVersionItem;
    this.settingCheckUpdate = settingCheckUpdate;
    this.settingProtocol = settingProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AboutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static AboutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards lets the parent supply layout params
    // during inflation, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.about_setting_activity_origin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break out of the block it still names the
    // view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the return and reaches the
    // throw below. Lookups run in field order, so if both router_name and router_rom_version are
    // absent, the message names router_name.
    missingId: {
      id = R.id.router_location;
      TextView routerLocation = ViewBindings.findChildViewById(rootView, id);
      if (routerLocation == null) {
        break missingId;
      }

      id = R.id.router_location_item;
      LinearLayout routerLocationItem = ViewBindings.findChildViewById(rootView, id);
      if (routerLocationItem == null) {
        break missingId;
      }

      id = R.id.router_name;
      TextView routerName = ViewBindings.findChildViewById(rootView, id);
      if (routerName == null) {
        break missingId;
      }

      id = R.id.router_name_item;
      LinearLayout routerNameItem = ViewBindings.findChildViewById(rootView, id);
      if (routerNameItem == null) {
        break missingId;
      }

      id = R.id.router_rom_version;
      TextView routerRomVersion = ViewBindings.findChildViewById(rootView, id);
      if (routerRomVersion == null) {
        break missingId;
      }

      id = R.id.router_rom_version_item;
      LinearLayout routerRomVersionItem = ViewBindings.findChildViewById(rootView, id);
      if (routerRomVersionItem == null) {
        break missingId;
      }

      id = R.id.setting_check_update;
      TextView settingCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (settingCheckUpdate == null) {
        break missingId;
      }

      id = R.id.setting_protocol;
      TextView settingProtocol = ViewBindings.findChildViewById(rootView, id);
      if (settingProtocol == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout; a tree whose root is any other type gets a
      // ClassCastException here.
      return new AboutSettingBinding((LinearLayout) rootView, routerLocation, routerLocationItem,
          routerName, routerNameItem, routerRomVersion, routerRomVersionItem, settingCheckUpdate,
          settingProtocol);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
