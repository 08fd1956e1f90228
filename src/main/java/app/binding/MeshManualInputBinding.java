/*
 * Gives typed access to a manual Wi-Fi input screen rooted in a FrameLayout: an SSID editor, a
 * password editor with a toggle button, an input container, an action text and a tip. Both inflate
 * overloads end in bind, which also serves views inflated elsewhere. bind fetches six children by
 * id in a fixed order and stops at the first missing one, throwing with its resource name. The
 * constructor therefore only receives views that were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class MeshManualInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bootstrapWifiButton;

  @NonNull
  public final LinearLayout bootstrapWifiInputContainer;

  @NonNull
  public final EditText bootstrapWifiPasswordEditor;

  /**
   * This ToggleButton sits beside the password editor; this class only stores it and attaches no
   * listener.
   */
  @NonNull
  public final ToggleButton bootstrapWifiPasswordToggle;

  @NonNull
  public final EditText bootstrapWifiSsidEditor;

  @NonNull
  public final TextView tvTip;

  private MeshManualInputBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bootstrapWifiButton,
      @NonNull LinearLayout bootstrapWifiInputContainer,
      @NonNull EditText bootstrapWifiPasswordEditor,
      @NonNull ToggleButton bootstrapWifiPasswordToggle,
      @NonNull EditText bootstrapWifiSsidEditor, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.bootstrapWifiButton = bootstrapWifiButton;
    this.bootstrapWifiInputContainer = bootstrapWifiInputContainer;
    this.bootstrapWifiPasswordEditor = bootstrapWifiPasswordEditor;
    this.bootstrapWifiPasswordToggle = bootstrapWifiPasswordToggle;
    this.bootstrapWifiSsidEditor = bootstrapWifiSsidEditor;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no container supplies layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here, and the false argument leaves attaching to the check
    // below.
    View root = inflater.inflate(R.layout.fragment_mesh_manual_input_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshManualInputBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    // Lookups run in field declaration order, so changing the order changes which id is reported
    // when several views are missing.
    missingId: {
      id = R.id.bootstrap_wifi_button;
      TextView bootstrapWifiButton = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiButton == null) {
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
      // A view under this id that is not a ToggleButton fails here with ClassCastException, not
      // with the missing-view error.
      ToggleButton bootstrapWifiPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiPasswordToggle == null) {
        break missingId;
      }

      id = R.id.bootstrap_wifi_ssid_editor;
      EditText bootstrapWifiSsidEditor = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWifiSsidEditor == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new MeshManualInputBinding((FrameLayout) rootView, bootstrapWifiButton,
          bootstrapWifiInputContainer, bootstrapWifiPasswordEditor, bootstrapWifiPasswordToggle,
          bootstrapWifiSsidEditor, tvTip);
    }
    // For example, if both the SSID editor and tv_tip are missing, id stops at
    // bootstrap_wifi_ssid_editor, because tv_tip is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
