/*
 * Holds typed references to a migration finish screen: a message, a button, four numbered mark and
 * description text views, and two Wi-Fi groups (24g and 5g), each a layout with SSID and password
 * text views. inflate builds R.layout.migrate_finish_activity and passes its root to bind. bind
 * resolves all seventeen children by id, in alphabetical id order, before constructing the
 * instance. If any child is absent, bind throws and no instance is made, so every public field of
 * a binding refers to a found view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MigrateFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a TextView, not a Button, so code using this field sees only TextView methods.
   */
  @NonNull
  public final TextView migrateFinishButton;

  @NonNull
  public final RelativeLayout migrateFinishContainer2;

  @NonNull
  public final TextView migrateFinishDescription1;

  @NonNull
  public final TextView migrateFinishDescription2;

  @NonNull
  public final TextView migrateFinishDescription3;

  @NonNull
  public final TextView migrateFinishDescription4;

  /**
   * Marks 1 to 4 are looked up separately from descriptions 1 to 4, and all eight must exist for
   * bind to succeed.
   */
  @NonNull
  public final TextView migrateFinishMark1;

  @NonNull
  public final TextView migrateFinishMark2;

  @NonNull
  public final TextView migrateFinishMark3;

  @NonNull
  public final TextView migrateFinishMark4;

  @NonNull
  public final TextView migrateFinishMessage;

  /**
   * Layout for the 24g group. Its SSID and password views are still looked up from the root, not
   * from this layout, so they only need to be somewhere below the root.
   */
  @NonNull
  public final LinearLayout migrateFinishWifi24g;

  @NonNull
  public final TextView migrateFinishWifi24gPassword;

  @NonNull
  public final TextView migrateFinishWifi24gSsid;

  /**
   * Same shape as the 24g group: the 5g SSID and password are found from the root, independent of
   * this layout.
   */
  @NonNull
  public final LinearLayout migrateFinishWifi5g;

  @NonNull
  public final TextView migrateFinishWifi5gPassword;

  @NonNull
  public final TextView migrateFinishWifi5gSsid;

  /**
   * Parameters follow the field order and the lookup order in bind. Most are TextViews, so
   * swapping two of them still compiles and binds each field to the other view.
   */
  private MigrateFinishBinding(@NonNull LinearLayout rootView,
      @NonNull TextView migrateFinishButton, @NonNull RelativeLayout migrateFinishContainer2,
      @NonNull TextView migrateFinishDescription1, @NonNull TextView migrateFinishDescription2,
      @NonNull TextView migrateFinishDescription3, @NonNull TextView migrateFinishDescription4,
      @NonNull TextView migrateFinishMark1, @NonNull TextView migrateFinishMark2,
      @NonNull TextView migrateFinishMark3, @NonNull TextView migrateFinishMark4,
      @NonNull TextView migrateFinishMessage, @NonNull LinearLayout migrateFinishWifi24g,
      @NonNull TextView migrateFinishWifi24gPassword, @NonNull TextView migrateFinishWifi24gSsid,
      @NonNull LinearLayout migrateFinishWifi5g, @NonNull TextView migrateFinishWifi5gPassword,
      @NonNull TextView migrateFinishWifi5gSsid) {
    this.rootView = rootView;
    this.migrateFinishButton = migrateFinishButton;
    this.migrateFinishContainer2 = migrateFinishContainer2;
    this.migrateFinishDescription1 = migrateFinishDescription1;
    this.migrateFinishDescription2 = migrateFinishDescription2;
    this.migrateFinishDescription3 = migrateFinishDescription3;
    this.migrateFinishDescription4 = migrateFinishDescription4;
    this.migrateFinishMark1 = migrateFinishMark1;
    this.migrateFinishMark2 = migrateFinishMark2;
    this.migrateFinishMark3 = migrateFinishMark3;
    this.migrateFinishMark4 = migrateFinishMark4;
    this.migrateFinishMessage = migrateFinishMessage;
    this.migrateFinishWifi24g = migrateFinishWifi24g;
    this.migrateFinishWifi24gPassword = migrateFinishWifi24gPassword;
    this.migrateFinishWifi24gSsid = migrateFinishWifi24gSsid;
    this.migrateFinishWifi5g = migrateFinishWifi5g;
    this.migrateFinishWifi5gPassword = migrateFinishWifi5gPassword;
    this.migrateFinishWifi5gSsid = migrateFinishWifi5gSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate whose root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that inflate returns the layout root. Attaching, if requested,
    // happens next, and bind always receives the LinearLayout root.
    View root = inflater.inflate(R.layout.migrate_finish_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateFinishBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first null leaves the block with id still holding that view's id, and no later id is
    // tried.
    missingId: {
      id = R.id.migrate_finish_button;
      TextView migrateFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishButton == null) {
        break missingId;
      }

      id = R.id.migrate_finish_container_2;
      RelativeLayout migrateFinishContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishContainer2 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_description_1;
      TextView migrateFinishDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishDescription1 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_description_2;
      TextView migrateFinishDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishDescription2 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_description_3;
      TextView migrateFinishDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishDescription3 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_description_4;
      TextView migrateFinishDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishDescription4 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_mark_1;
      TextView migrateFinishMark1 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishMark1 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_mark_2;
      TextView migrateFinishMark2 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishMark2 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_mark_3;
      TextView migrateFinishMark3 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishMark3 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_mark_4;
      TextView migrateFinishMark4 = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishMark4 == null) {
        break missingId;
      }

      id = R.id.migrate_finish_message;
      TextView migrateFinishMessage = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishMessage == null) {
        break missingId;
      }

      id = R.id.migrate_finish_wifi_24g;
      LinearLayout migrateFinishWifi24g = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishWifi24g == null) {
        break missingId;
      }

      id = R.id.migrate_finish_wifi_24g_password;
      TextView migrateFinishWifi24gPassword = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishWifi24gPassword == null) {
        break missingId;
      }

      id = R.id.migrate_finish_wifi_24g_ssid;
      TextView migrateFinishWifi24gSsid = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishWifi24gSsid == null) {
        break missingId;
      }

      id = R.id.migrate_finish_wifi_5g;
      LinearLayout migrateFinishWifi5g = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishWifi5g == null) {
        break missingId;
      }

      id = R.id.migrate_finish_wifi_5g_password;
      TextView migrateFinishWifi5gPassword = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishWifi5gPassword == null) {
        break missingId;
      }

      id = R.id.migrate_finish_wifi_5g_ssid;
      TextView migrateFinishWifi5gSsid = ViewBindings.findChildViewById(rootView, id);
      if (migrateFinishWifi5gSsid == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned non-null. A root that is not a
      // LinearLayout throws ClassCastException here.
      return new MigrateFinishBinding((LinearLayout) rootView, migrateFinishButton,
          migrateFinishContainer2, migrateFinishDescription1, migrateFinishDescription2,
          migrateFinishDescription3, migrateFinishDescription4, migrateFinishMark1,
          migrateFinishMark2, migrateFinishMark3, migrateFinishMark4, migrateFinishMessage,
          migrateFinishWifi24g, migrateFinishWifi24gPassword, migrateFinishWifi24gSsid,
          migrateFinishWifi5g, migrateFinishWifi5gPassword, migrateFinishWifi5gSsid);
    }
    // Example: if only migrate_finish_wifi_5g_ssid is absent, sixteen lookups succeed, id holds
    // its value, and the message ends with id/migrate_finish_wifi_5g_ssid.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of building an instance with a null field keeps the @NonNull promise on
    // every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
