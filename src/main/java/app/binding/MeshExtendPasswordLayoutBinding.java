/*
 * Binds the mesh-extend password layout to typed references. Its RelativeLayout root holds an SSID
 * TextView, an input container with a password EditText and a ToggleButton, an error TextView and
 * an action TextView. The inflate overloads create the tree and pass it to bind. bind resolves the
 * six ids in order and throws a NullPointerException naming the first missing one, so every field
 * of a built instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshExtendPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * A TextView bound to the bootstrap_wifi_button id; no Button type is involved.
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
  public final TextView meshExtendPsdSsidTv;

  /**
   * Private: instances come only from bind, after all six lookups succeed.
   */
  private MeshExtendPasswordLayoutBinding(@NonNull RelativeLayout root,
      @NonNull TextView bootstrapWifiButton, @NonNull TextView bootstrapWifiError,
      @NonNull LinearLayout bootstrapWifiInputContainer,
      @NonNull EditText bootstrapWifiPasswordEditor,
      @NonNull ToggleButton bootstrapWifiPasswordToggle, @NonNull TextView meshExtendPsdSsidTv) {
    this.root = root;
    this.bootstrapWifiButton = bootstrapWifiButton;
    this.bootstrapWifiError = bootstrapWifiError;
    this.bootstrapWifiInputContainer = bootstrapWifiInputContainer;
    this.bootstrapWifiPasswordEditor = bootstrapWifiPasswordEditor;
    this.bootstrapWifiPasswordToggle = bootstrapWifiPasswordToggle;
    this.meshExtendPsdSsidTv = meshExtendPsdSsidTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeshExtendPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflation only for layout params. When attachToParent is true it must
   * be non-null, since addView is called on it.
   */
  @NonNull
  public static MeshExtendPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mesh_extend_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshExtendPasswordLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the message after the block names the view that was missing.
    int id;
    // Any null lookup breaks to the error path. For example, if the editor is present but the
    // toggle is missing, the lookups stop at bootstrap_wifi_password_toggle and
    // mesh_extend_psd_ssid_tv is never looked up.
    missingId: {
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

      id = R.id.mesh_extend_psd_ssid_tv;
      TextView meshExtendPsdSsidTv = ViewBindings.findChildViewById(rootView, id);
      if (meshExtendPsdSsidTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here; any other root type throws ClassCastException.
      return new MeshExtendPasswordLayoutBinding((RelativeLayout) rootView, bootstrapWifiButton,
          bootstrapWifiError, bootstrapWifiInputContainer, bootstrapWifiPasswordEditor,
          bootstrapWifiPasswordToggle, meshExtendPsdSsidTv);
    }
    // Converts the remembered numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
