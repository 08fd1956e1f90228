/*
 * Binds the layout_tips layout, a FrameLayout holding a close image and a tips text, to typed
 * fields. inflate builds the tree and passes it to bind, which finds the two children by id and
 * throws naming the first one missing. getRoot returns the top FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView imgClose;

  /**
   * Same object as the root, held under its own name.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView tvTips;

  private LayoutTipsBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgClose,
      @NonNull FrameLayout layout, @NonNull TextView tvTips) {
    this.root = rootView;
    this.imgClose = imgClose;
    this.layout = layout;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.imgHintDevicesCErrorClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The root itself needs no lookup, so no id is set for it and it can never be reported as
      // missing.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new LayoutTipsBinding((FrameLayout) rootView, imgClose, layout, tvTips);
    }
    // Holds the name of the imgHintDevicesCErrorClose or tv_tips id, whichever was set last before
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
