/*
 * Binds the migrate_wifi_authorize_activity layout: a LinearLayout root with a MultiButton, a
 * description TextView, an EditText, an ImageView and a ToggleButton. The inflate overloads
 * inflate the layout and call bind. bind fetches the five children by id in that order and either
 * wraps them with the root or throws, naming the first missing id. The holder keeps no other
 * state; each field is final and set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MigrateWifiAuthorizeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiButton migrateWifiAuthorizeButton;

  @NonNull
  public final TextView migrateWifiAuthorizeDescription;

  @NonNull
  public final EditText migrateWifiAuthorizeEditor;

  @NonNull
  public final ImageView migrateWifiAuthorizeImage;

  @NonNull
  public final ToggleButton migrateWifiAuthorizeToggle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * child argument for null.
   */
  private MigrateWifiAuthorizeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MultiButton migrateWifiAuthorizeButton,
      @NonNull TextView migrateWifiAuthorizeDescription,
      @NonNull EditText migrateWifiAuthorizeEditor, @NonNull ImageView migrateWifiAuthorizeImage,
      @NonNull ToggleButton migrateWifiAuthorizeToggle) {
    this.rootView = rootView;
    this.migrateWifiAuthorizeButton = migrateWifiAuthorizeButton;
    this.migrateWifiAuthorizeDescription = migrateWifiAuthorizeDescription;
    this.migrateWifiAuthorizeEditor = migrateWifiAuthorizeEditor;
    this.migrateWifiAuthorizeImage = migrateWifiAuthorizeImage;
    this.migrateWifiAuthorizeToggle = migrateWifiAuthorizeToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateWifiAuthorizeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateWifiAuthorizeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it; addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.migrate_wifi_authorize_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateWifiAuthorizeActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Ids are checked in the order the fields are declared. For example, a layout lacking both the
    // editor and the toggle fails at the editor, because the break there skips the later lookups.
    missingId: {
      id = R.id.migrate_wifi_authorize_button;
      MultiButton migrateWifiAuthorizeButton = (MultiButton) ViewBindings.findChildViewById(rootView, id);
      if (migrateWifiAuthorizeButton == null) {
        break missingId;
      }

      id = R.id.migrate_wifi_authorize_description;
      TextView migrateWifiAuthorizeDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (migrateWifiAuthorizeDescription == null) {
        break missingId;
      }

      id = R.id.migrate_wifi_authorize_editor;
      EditText migrateWifiAuthorizeEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (migrateWifiAuthorizeEditor == null) {
        break missingId;
      }

      id = R.id.migrate_wifi_authorize_image;
      ImageView migrateWifiAuthorizeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (migrateWifiAuthorizeImage == null) {
        break missingId;
      }

      id = R.id.migrate_wifi_authorize_toggle;
      ToggleButton migrateWifiAuthorizeToggle = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (migrateWifiAuthorizeToggle == null) {
        break missingId;
      }

      return new MigrateWifiAuthorizeActivityBinding((LinearLayout) rootView,
          migrateWifiAuthorizeButton, migrateWifiAuthorizeDescription, migrateWifiAuthorizeEditor,
          migrateWifiAuthorizeImage, migrateWifiAuthorizeToggle);
    }
    // The message carries the full resource name rather than the raw integer, so the failing view
    // can be matched to its entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
