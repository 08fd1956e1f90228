/*
 * Gives typed access to the views of the classic pull-to-refresh header: a rotating image, a
 * progress bar, and a text block with a title and a last-update line. inflate creates the header
 * layout unattached, can add it to a parent, and passes the root to bind. bind resolves five views
 * in a fixed order and throws an exception naming the first one it cannot find, so every field of
 * a returned binding is set. The root must be a LinearLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class PtrClassicHeaderBinding implements ViewBinding {
  /**
   * Top view of the header; getRoot exposes it under its concrete LinearLayout type through a
   * covariant return.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ptrClassicHeaderRotateView;

  @NonNull
  public final TextView ptrClassicHeaderRotateViewHeaderLastUpdate;

  @NonNull
  public final LinearLayout ptrClassicHeaderRotateViewHeaderText;

  @NonNull
  public final TextView ptrClassicHeaderRotateViewHeaderTitle;

  @NonNull
  public final ProgressBar ptrClassicHeaderRotateViewProgressbar;

  private PtrClassicHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ptrClassicHeaderRotateView,
      @NonNull TextView ptrClassicHeaderRotateViewHeaderLastUpdate,
      @NonNull LinearLayout ptrClassicHeaderRotateViewHeaderText,
      @NonNull TextView ptrClassicHeaderRotateViewHeaderTitle,
      @NonNull ProgressBar ptrClassicHeaderRotateViewProgressbar) {
    this.rootView = rootView;
    this.ptrClassicHeaderRotateView = ptrClassicHeaderRotateView;
    this.ptrClassicHeaderRotateViewHeaderLastUpdate = ptrClassicHeaderRotateViewHeaderLastUpdate;
    this.ptrClassicHeaderRotateViewHeaderText = ptrClassicHeaderRotateViewHeaderText;
    this.ptrClassicHeaderRotateViewHeaderTitle = ptrClassicHeaderRotateViewHeaderTitle;
    this.ptrClassicHeaderRotateViewProgressbar = ptrClassicHeaderRotateViewProgressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the header's root carries no layout params from a container until
   * a caller adds it somewhere.
   */
  @NonNull
  public static PtrClassicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PtrClassicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating with true would return the parent
    // rather than the header root, and bind needs the header root.
    View root = inflater.inflate(R.layout.pullrefresh_classic_default_header, parent, false);
    // parent is dereferenced here, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtrClassicHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // findChildViewById searches only below rootView, so an id placed on the root view itself
    // would count as missing.
    missingId: {
      id = R.id.ptr_classic_header_rotate_view;
      ImageView ptrClassicHeaderRotateView = ViewBindings.findChildViewById(rootView, id);
      if (ptrClassicHeaderRotateView == null) {
        break missingId;
      }

      id = R.id.ptr_classic_header_rotate_view_header_last_update;
      TextView ptrClassicHeaderRotateViewHeaderLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ptrClassicHeaderRotateViewHeaderLastUpdate == null) {
        break missingId;
      }

      id = R.id.ptr_classic_header_rotate_view_header_text;
      LinearLayout ptrClassicHeaderRotateViewHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (ptrClassicHeaderRotateViewHeaderText == null) {
        break missingId;
      }

      id = R.id.ptr_classic_header_rotate_view_header_title;
      TextView ptrClassicHeaderRotateViewHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (ptrClassicHeaderRotateViewHeaderTitle == null) {
        break missingId;
      }

      id = R.id.ptr_classic_header_rotate_view_progressbar;
      ProgressBar ptrClassicHeaderRotateViewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (ptrClassicHeaderRotateViewProgressbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order. Views of the
      // same type, such as the two TextViews, could be swapped here without a compile error.
      return new PtrClassicHeaderBinding((LinearLayout) rootView, ptrClassicHeaderRotateView,
          ptrClassicHeaderRotateViewHeaderLastUpdate, ptrClassicHeaderRotateViewHeaderText,
          ptrClassicHeaderRotateViewHeaderTitle, ptrClassicHeaderRotateViewProgressbar);
    }
    // Reached only through a break, when id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
