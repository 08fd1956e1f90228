/*
 * Binds a FrameLayout-rooted form layout with ten child views: three EditTexts, two ToggleButtons,
 * a CheckBox, two LinearLayout containers and two TextViews. The inflate overloads inflate the
 * layout and pass the root to bind. bind looks up each child by ID in a fixed order and builds the
 * binding only when all ten are present; otherwise it throws with the first missing ID. The class
 * only holds the views and attaches no listeners or state to them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * All ten public fields are final and non-null, because bind reaches the private constructor only
 * after every lookup succeeds.
 */
public final class FragmentMeshCreatePasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox bootstrapWifiAdminCheckbox;

  @NonNull
  public final LinearLayout bootstrapWifiAdminContainer;

  @NonNull
  public final EditText bootstrapWifiAdminPasswordEditor;

  @NonNull
  public final ToggleButton bootstrapWifiAdminPasswordToggle;

  /**
   * Declared as a TextView, so only TextView methods are available without a cast, even if the
   * layout uses a subclass for this ID.
   */
  @NonNull
  public final TextView bootstrapWifiButton;

  @NonNull
  public final TextView bootstrapWifiError;

  @NonNull
  public final LinearLayout bootstrapWifiInputContainer;

  @NonNull
  public final EditText bootstrapWifiPasswordEditor;

  @NonNull
  public final ToggleButton bootstrapWifiPasswordToggle;

  @NonNull
  public final EditText bootstrapWifiSsidEditor;

  /**
   * Several parameters share a type: three EditTexts, two ToggleButtons, two LinearLayouts and two
   * TextViews. Swapped arguments of the same type would still compile, so the call at the end of
   * bind must keep exactly this order, which matches the order the fields are declared in.
   */
  private FragmentMeshCreatePasswordBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox bootstrapWifiAdminCheckbox,
      @NonNull LinearLayout bootstrapWifiAdminContainer,
      @NonNull EditText bootstrapWifiAdminPasswordEditor,
      @NonNull ToggleButton bootstrapWifiAdminPasswordToggle,
      @NonNull TextView bootstrapWifiButton, @NonNull TextView bootstrapWifiError,
      @NonNull LinearLayout bootstrapWifiInputContainer,
      @NonNull EditText bootstrapWifiPasswordEditor,
      @NonNull ToggleButton bootstrapWifiPasswordToggle, @NonNull EditText bootstrapWifiSsidEditor) {
    this.rootView = rootView;
    this.bootstrapWifiAdminCheckbox = bootstrapWifiAdminCheckbox;
    this.bootstrapWifiAdminContainer = bootstrapWifiAdminContainer;
    this.bootstrapWifiAdminPasswordEditor = bootstrapWifiAdminPasswordEditor;
    this.bootstrapWifiAdminPasswordToggle = bootstrapWifiAdminPasswordToggle;
    this.bootstrapWifiButton = bootstrapWifiButton;
    this.bootstrapWifiError = bootstrapWifiError;
    this.bootstrapWifiInputContainer = bootstrapWifiInputContainer;
    this.bootstrapWifiPasswordEditor = bootstrapWifiPasswordEditor;
    this.bootstrapWifiPasswordToggle = bootstrapWifiPasswordToggle;
    this.bootstrapWifiSsidEditor = bootstrapWifiSsidEditor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeshCreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent is used for layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeshCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mesh_create_password_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeshCreatePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and on the first null the block exits with id set to that view's
    // ID. For example, if only bootstrap_wifi_error and bootstrap_wifi_ssid_editor are missing,
    // five lookups succeed, the sixth fails, and the message names bootstrap_wifi_error.
    missingId: {
      id = R.id.bootstrap_wifi_admin_checkbox;
      // The result type is inferred from the assignment, so a view with this ID that is not a
      // CheckBox throws ClassCastException here rather than yielding null. The same holds for each
      // typed lookup below.
      CheckBox bootstrapWifiAdminCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiAdminCheckbox == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_admin_container;
      LinearLayout bootstrapWifiAdminContainer = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiAdminContainer == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_admin_password_editor;
      EditText bootstrapWifiAdminPasswordEditor = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiAdminPasswordEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_admin_password_toggle;
      ToggleButton bootstrapWifiAdminPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiAdminPasswordToggle == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_button;
      TextView bootstrapWifiButton = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiButton == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_error;
      TextView bootstrapWifiError = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiError == null) {
        break missingId;
      }

      // Both containers are only required to exist; nothing here reads or changes their children.
      id = R.id.bootstrap_wifi_input_container;
      LinearLayout bootstrapWifiInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiInputContainer == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_password_editor;
      EditText bootstrapWifiPasswordEditor = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiPasswordEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_password_toggle;
      ToggleButton bootstrapWifiPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiPasswordToggle == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_ssid_editor;
      EditText bootstrapWifiSsidEditor = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiSsidEditor == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException after all
      // ten lookups have passed.
      return new FragmentMeshCreatePasswordBinding((FrameLayout) rootView, bootstrapWifiAdminCheckbox,
          bootstrapWifiAdminContainer, bootstrapWifiAdminPasswordEditor,
          bootstrapWifiAdminPasswordToggle, bootstrapWifiButton, bootstrapWifiError,
          bootstrapWifiInputContainer, bootstrapWifiPasswordEditor, bootstrapWifiPasswordToggle,
          bootstrapWifiSsidEditor);
    }
    // The message reports the full resource name of the ID stored when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
