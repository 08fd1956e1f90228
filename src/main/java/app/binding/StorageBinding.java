/*
 * Binds a LinearLayout-rooted layout with two CardViews and two ImageViews, and exposes the root
 * again as llMeshStoneView. bind looks up the four children by ID in order and throws a
 * NullPointerException naming the first one not found. Otherwise it builds the binding with the
 * root passed twice. inflate only creates the tree, attaches it when asked and then calls bind, so
 * both entry paths apply the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StorageBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final CardView cvMesh;

  @androidx.annotation.NonNull
  public final CardView cvStone;

  @androidx.annotation.NonNull
  public final ImageView ivMesh;

  @androidx.annotation.NonNull
  public final ImageView ivStone;

  /**
   * Refers to the same LinearLayout as rootView rather than a separate child.
   */
  @androidx.annotation.NonNull
  public final LinearLayout llMeshStoneView;

  private StorageBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull CardView cvMesh, @androidx.annotation.NonNull CardView cvStone,
      @androidx.annotation.NonNull ImageView ivMesh, @androidx.annotation.NonNull ImageView ivStone,
      @androidx.annotation.NonNull LinearLayout llMeshStoneView) {
    this.rootView = rootView;
    this.cvMesh = cvMesh;
    this.cvStone = cvStone;
    this.ivMesh = ivMesh;
    this.ivStone = ivStone;
    this.llMeshStoneView = llMeshStoneView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static StorageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static StorageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach disabled. The parent only supplies layout params unless attachToParent
    // is set, which requires it to be non-null.
    View root = inflater.inflate(R.layout.client_storage_layout_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static StorageBinding bind(@androidx.annotation.NonNull View rootView) {

    int id;
    // Order matters only for the error message: with cv_mesh and iv_stone both absent, id is left
    // as cv_mesh because the block exits at the first failure.
    missingId: {
      id = R.id.cv_mesh;
      CardView cvMesh = ViewBindings.findChildViewById(rootView, id);
      if (cvMesh == null) {
        break missingId;
      }

      id = R.id.cv_stone;
      CardView cvStone = ViewBindings.findChildViewById(rootView, id);
      if (cvStone == null) {
        break missingId;
      }

      id = R.id.iv_mesh;
      ImageView ivMesh = ViewBindings.findChildViewById(rootView, id);
      if (ivMesh == null) {
        break missingId;
      }

      id = R.id.iv_stone;
      ImageView ivStone = ViewBindings.findChildViewById(rootView, id);
      if (ivStone == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so this field adds no failure case to bind.
      LinearLayout llMeshStoneView = (LinearLayout) rootView;

      return new StorageBinding((LinearLayout) rootView, cvMesh, cvStone, ivMesh, ivStone, llMeshStoneView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
