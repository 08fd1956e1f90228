/*
 * Holds typed references to a storage panel with two matching entries, extdisk and harddisk, each
 * made of a caption, a row layout and an arrow image, plus an anchor view under a RelativeLayout
 * root. inflate builds the layout and passes its root to bind; bind can also be called directly on
 * a tree that already exists. bind looks up each child by id in alphabetical id order. It either
 * builds the instance or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class DoubleStorageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View anchor;

  @NonNull
  public final TextView extdiskCaption;

  @NonNull
  public final LinearLayout extdiskLayout;

  @NonNull
  public final ImageView extdiskLayoutActivatedArrow;

  @NonNull
  public final TextView harddiskCaption;

  @NonNull
  public final LinearLayout harddiskLayout;

  @NonNull
  public final ImageView harddiskLayoutActivatedArrow;

  private DoubleStorageViewBinding(@NonNull RelativeLayout rootView, @NonNull View anchor,
      @NonNull TextView extdiskCaption, @NonNull LinearLayout extdiskLayout,
      @NonNull ImageView extdiskLayoutActivatedArrow, @NonNull TextView harddiskCaption,
      @NonNull LinearLayout harddiskLayout, @NonNull ImageView harddiskLayoutActivatedArrow) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.extdiskCaption = extdiskCaption;
    this.extdiskLayout = extdiskLayout;
    this.extdiskLayoutActivatedArrow = extdiskLayoutActivatedArrow;
    this.harddiskCaption = harddiskCaption;
    this.harddiskLayout = harddiskLayout;
    this.harddiskLayoutActivatedArrow = harddiskLayoutActivatedArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleStorageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoubleStorageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the parent only supplies layout params. If it attached,
    // inflate would return the parent rather than the layout root, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.tool_router_statistics_double_storage_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since it is used directly here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoubleStorageViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run from anchor to harddisk_layout_activated_arrow, so if both captions are absent
    // the message names extdisk_caption.
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.extdisk_caption;
      TextView extdiskCaption = ViewBindings.findChildViewById(rootView, id);
      if (extdiskCaption == null) {
        break missingId;
      }

      id = R.id.extdisk_layout;
      LinearLayout extdiskLayout = ViewBindings.findChildViewById(rootView, id);
      if (extdiskLayout == null) {
        break missingId;
      }

      id = R.id.extdisk_layout_activated_arrow;
      ImageView extdiskLayoutActivatedArrow = ViewBindings.findChildViewById(rootView, id);
      if (extdiskLayoutActivatedArrow == null) {
        break missingId;
      }

      id = R.id.harddisk_caption;
      TextView harddiskCaption = ViewBindings.findChildViewById(rootView, id);
      if (harddiskCaption == null) {
        break missingId;
      }

      id = R.id.harddisk_layout;
      LinearLayout harddiskLayout = ViewBindings.findChildViewById(rootView, id);
      if (harddiskLayout == null) {
        break missingId;
      }

      id = R.id.harddisk_layout_activated_arrow;
      ImageView harddiskLayoutActivatedArrow = ViewBindings.findChildViewById(rootView, id);
      if (harddiskLayoutActivatedArrow == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root class throws ClassCastException here,
      // even after all seven children were found.
      return new DoubleStorageViewBinding((RelativeLayout) rootView, anchor, extdiskCaption,
          extdiskLayout, extdiskLayoutActivatedArrow, harddiskCaption, harddiskLayout,
          harddiskLayoutActivatedArrow);
    }
    // getResourceName turns the numeric id into a package:id/name string. For example, when
    // harddisk_layout is absent the message ends with id/harddisk_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
