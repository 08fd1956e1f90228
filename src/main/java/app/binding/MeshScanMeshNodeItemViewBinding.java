/*
 * Keeps typed references to the six child views of the mesh_scan_mesh_node_item_view layout under
 * a RelativeLayout root. Callers either inflate the layout, optionally adding it to a parent, or
 * pass an existing view to bind; both paths end in the private constructor. bind requires every
 * one of the ids m_icon, m_mac, m_tip, m_title, qa and view. It stops with a named
 * NullPointerException at the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MeshScanMeshNodeItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView mIcon;

  @NonNull
  public final TextView mMac;

  @NonNull
  public final TextView mTip;

  @NonNull
  public final TextView mTitle;

  @NonNull
  public final ImageView qaImage;

  /**
   * Typed as plain View, so the view with id view may be of any class, and no cast failure can
   * occur for it.
   */
  @NonNull
  public final View dividerView;

  /**
   * The parameters qa and view are stored in qaImage and dividerView; these field names differ
   * from the ids R.id.qa and R.id.view that bind looks up.
   */
  private MeshScanMeshNodeItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mIcon, @NonNull TextView mMac, @NonNull TextView mTip,
      @NonNull TextView mTitle, @NonNull ImageView qa, @NonNull View view) {
    this.root = rootView;
    this.mIcon = mIcon;
    this.mMac = mMac;
    this.mTip = mTip;
    this.mTitle = mTitle;
    this.qaImage = qa;
    this.dividerView = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeshScanMeshNodeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshScanMeshNodeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_scan_mesh_node_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshScanMeshNodeItemViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.m_icon;
      ImageView mIcon = ViewBindings.findChildViewById(rootView, id);
      if (mIcon == null) {
        break missingId;
      }

      id = R.id.m_mac;
      TextView mMac = ViewBindings.findChildViewById(rootView, id);
      if (mMac == null) {
        break missingId;
      }

      id = R.id.m_tip;
      TextView mTip = ViewBindings.findChildViewById(rootView, id);
      if (mTip == null) {
        break missingId;
      }

      id = R.id.m_title;
      TextView mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }

      id = R.id.qa;
      ImageView qaImage = ViewBindings.findChildViewById(rootView, id);
      if (qaImage == null) {
        break missingId;
      }

      id = R.id.view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and the arguments follow the constructor's order,
      // with qaImage and dividerView last.
      return new MeshScanMeshNodeItemViewBinding((RelativeLayout) rootView, mIcon, mMac, mTip,
          mTitle, qaImage, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
