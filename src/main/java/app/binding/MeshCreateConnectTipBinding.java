/*
 * Binds a layout of three text views under a LinearLayout root. inflate builds the tree and
 * delegates to bind, which checks each id in turn and either constructs the binding or throws
 * naming the first id it could not resolve.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshCreateConnectTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meshConnectGuideDesc;

  @NonNull
  public final TextView meshConnectGuideTitle;

  @NonNull
  public final TextView meshTipNextBtn;

  private MeshCreateConnectTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meshConnectGuideDesc, @NonNull TextView meshConnectGuideTitle,
      @NonNull TextView meshTipNextBtn) {
    this.rootView = rootView;
    this.meshConnectGuideDesc = meshConnectGuideDesc;
    this.meshConnectGuideTitle = meshConnectGuideTitle;
    this.meshTipNextBtn = meshTipNextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshCreateConnectTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshCreateConnectTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_mesh_create_connet_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshCreateConnectTipBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run mesh_connect_guide_desc, mesh_connect_guide_title, then mesh_tip_next_btn, so a
    // layout missing both of the last two reports the title id.
    missingId: {
      id = R.id.mesh_connect_guide_desc;
      TextView meshConnectGuideDesc = ViewBindings.findChildViewById(rootView, id);
      if (meshConnectGuideDesc == null) {
        break missingId;
      }

      id = R.id.mesh_connect_guide_title;
      TextView meshConnectGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (meshConnectGuideTitle == null) {
        break missingId;
      }

      id = R.id.mesh_tip_next_btn;
      TextView meshTipNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (meshTipNextBtn == null) {
        break missingId;
      }

      return new MeshCreateConnectTipBinding((LinearLayout) rootView, meshConnectGuideDesc,
          meshConnectGuideTitle, meshTipNextBtn);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource, and that
    // exception then replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
