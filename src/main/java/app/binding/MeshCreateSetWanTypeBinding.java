/*
 * Binds the mesh setup step that chooses how the WAN connection is set, rooted at a FrameLayout.
 * Its typed fields cover two layout sections, PPPoE account and password editors, a toggle button,
 * next buttons, a tip and manual-setting links. inflate creates the tree and delegates to bind,
 * which runs eleven lookups in a fixed order and throws for the first id not found. The binding
 * holds references only; showing sections or reading the editors is done by its callers.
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

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshCreateSetWanTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bootstrapCheckNoneLayout;

  @NonNull
  public final LinearLayout bootstrapMeshPppoeLayout;

  /**
   * Both editors are exposed as plain EditText references; the binding neither reads nor stores
   * their text.
   */
  @NonNull
  public final EditText bootstrapPppoeAccountEditor;

  @NonNull
  public final TextView bootstrapPppoeFind;

  @NonNull
  public final TextView bootstrapPppoeNextButton;

  @NonNull
  public final EditText bootstrapPppoePasswordEditor;

  /**
   * Exposed without any listener; whatever it does to the password editor must be wired by the
   * caller.
   */
  @NonNull
  public final ToggleButton bootstrapPppoePasswordToggle;

  @NonNull
  public final TextView bootstrapWanNextButton;

  @NonNull
  public final TextView bootstrapWanTip;

  @NonNull
  public final TextView meshDhcpSetWanByManual;

  @NonNull
  public final TextView meshPppoeSetWanByManual;

  /**
   * Private so that instances come only from bind, which passes in only views it has actually
   * found.
   */
  private MeshCreateSetWanTypeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bootstrapCheckNoneLayout,
      @NonNull LinearLayout bootstrapMeshPppoeLayout,
      @NonNull EditText bootstrapPppoeAccountEditor, @NonNull TextView bootstrapPppoeFind,
      @NonNull TextView bootstrapPppoeNextButton,
      @NonNull EditText bootstrapPppoePasswordEditor,
      @NonNull ToggleButton bootstrapPppoePasswordToggle,
      @NonNull TextView bootstrapWanNextButton, @NonNull TextView bootstrapWanTip,
      @NonNull TextView meshDhcpSetWanByManual, @NonNull TextView meshPppoeSetWanByManual) {
    this.rootView = rootView;
    this.bootstrapCheckNoneLayout = bootstrapCheckNoneLayout;
    this.bootstrapMeshPppoeLayout = bootstrapMeshPppoeLayout;
    this.bootstrapPppoeAccountEditor = bootstrapPppoeAccountEditor;
    this.bootstrapPppoeFind = bootstrapPppoeFind;
    this.bootstrapPppoeNextButton = bootstrapPppoeNextButton;
    this.bootstrapPppoePasswordEditor = bootstrapPppoePasswordEditor;
    this.bootstrapPppoePasswordToggle = bootstrapPppoePasswordToggle;
    this.bootstrapWanNextButton = bootstrapWanNextButton;
    this.bootstrapWanTip = bootstrapWanTip;
    this.meshDhcpSetWanByManual = meshDhcpSetWanByManual;
    this.meshPppoeSetWanByManual = meshPppoeSetWanByManual;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshCreateSetWanTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshCreateSetWanTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater, since attach true would make inflate return the
    // parent and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_mesh_create_set_wan_type_layout, parent, false);
    // Calling with true and a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshCreateSetWanTypeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first failure, so a layout missing several ids
    // reports only the earliest. For example, without bootstrap_pppoe_find and bootstrap_wan_tip,
    // only bootstrap_pppoe_find is named.
    missingId: {
      id = R.id.bootstrap_check_none_layout;
      // The search covers the root's children and their descendants but not the root itself, and
      // it takes the first match in child order.
      LinearLayout bootstrapCheckNoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapCheckNoneLayout == null) {
        break missingId;
      }

      id = R.id.bootstrap_mesh_pppoe_layout;
      LinearLayout bootstrapMeshPppoeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapMeshPppoeLayout == null) {
        break missingId;
      }

      id = R.id.bootstrap_pppoe_account_editor;
      // If the view with this id is not an EditText, the assignment throws ClassCastException
      // rather than breaking to the missing-id path.
      EditText bootstrapPppoeAccountEditor = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapPppoeAccountEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_pppoe_find;
      TextView bootstrapPppoeFind = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapPppoeFind == null) {
        break missingId;
      }

      id = R.id.bootstrap_pppoe_next_button;
      TextView bootstrapPppoeNextButton = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapPppoeNextButton == null) {
        break missingId;
      }

      id = R.id.bootstrap_pppoe_password_editor;
      EditText bootstrapPppoePasswordEditor = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapPppoePasswordEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_pppoe_password_toggle;
      ToggleButton bootstrapPppoePasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapPppoePasswordToggle == null) {
        break missingId;
      }

      id = R.id.bootstrap_wan_next_button;
      TextView bootstrapWanNextButton = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWanNextButton == null) {
        break missingId;
      }

      id = R.id.bootstrap_wan_tip;
      TextView bootstrapWanTip = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapWanTip == null) {
        break missingId;
      }

      id = R.id.mesh_dhcp_set_wan_by_manual;
      TextView meshDhcpSetWanByManual = ViewBindings.findChildViewById(rootView, id);
      if (meshDhcpSetWanByManual == null) {
        break missingId;
      }

      id = R.id.mesh_pppoe_set_wan_by_manual;
      TextView meshPppoeSetWanByManual = ViewBindings.findChildViewById(rootView, id);
      if (meshPppoeSetWanByManual == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the FrameLayout cast is the last check and
      // fails for any other root type.
      return new MeshCreateSetWanTypeBinding((FrameLayout) rootView, bootstrapCheckNoneLayout,
          bootstrapMeshPppoeLayout, bootstrapPppoeAccountEditor, bootstrapPppoeFind,
          bootstrapPppoeNextButton, bootstrapPppoePasswordEditor, bootstrapPppoePasswordToggle,
          bootstrapWanNextButton, bootstrapWanTip, meshDhcpSetWanByManual,
          meshPppoeSetWanByManual);
    }
    // The id still holds the value set just before the failing lookup, so getResourceName yields
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
