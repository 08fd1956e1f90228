/*
 * Holds typed references to the ten views of the mesh tree item layout, whose root is a
 * RelativeLayout. The inflate overloads build the view tree and hand its root to bind. bind looks
 * up each child by ID in a fixed order, from des first to view last, and either returns a binding
 * holding all of them or throws a NullPointerException naming the first ID it could not find.
 * Callers then read the public final fields and use getRoot to place the row in a list or
 * container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the view {@code R.layout.mesh_tree_item}.
 */
public final class MeshTreeItemBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The layout element with ID {@code des}.
   */
  @NonNull
  public final TextView description;

  /**
   * The layout element with ID {@code icon_main}.
   */
  @NonNull
  public final ImageView iconMain;

  /**
   * The layout element with ID {@code m_icon}.
   */
  @NonNull
  public final ImageView meshIcon;

  /**
   * The layout element with ID {@code m_title}.
   */
  @NonNull
  public final TextView title;

  /**
   * The layout element with ID {@code mesh_icon_layout}.
   */
  @NonNull
  public final FrameLayout meshIconLayout;

  /**
   * The layout element with ID {@code qa}.
   */
  @NonNull
  public final ImageView qaIcon;

  /**
   * The layout element with ID {@code qaLayout}.
   */
  @NonNull
  public final LinearLayout qaLayout;

  /**
   * The layout element with ID {@code tip}.
   */
  @NonNull
  public final LinearLayout tipLayout;

  /**
   * The layout element with ID {@code upnode}.
   */
  @NonNull
  public final TextView upnode;

  /**
   * The layout element with ID {@code view}.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to create an instance, and every field is set from a lookup
   * that returned non-null.
   */
  private MeshTreeItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView description,
      @NonNull ImageView iconMain, @NonNull ImageView meshIcon, @NonNull TextView title,
      @NonNull FrameLayout meshIconLayout, @NonNull ImageView qaIcon,
      @NonNull LinearLayout qaLayout, @NonNull LinearLayout tipLayout, @NonNull TextView upnode,
      @NonNull View view) {
    this.rootView = rootView;
    this.description = description;
    this.iconMain = iconMain;
    this.meshIcon = meshIcon;
    this.title = title;
    this.meshIconLayout = meshIconLayout;
    this.qaIcon = qaIcon;
    this.qaLayout = qaLayout;
    this.tipLayout = tipLayout;
    this.upnode = upnode;
    this.view = view;
  }

  /**
   * Returns the same view object that was passed to bind, already cast to RelativeLayout there.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshTreeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshTreeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the parent supply layout params for
    // the root, and makes inflate return the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.mesh_tree_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshTreeItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.des;
      // Each lookup searches below rootView; if the view with this ID has a different type, the
      // cast throws ClassCastException instead of the NullPointerException below.
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon_main;
      ImageView iconMain = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconMain == null) {
        break missingId;
      }

      id = R.id.m_icon;
      ImageView meshIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (meshIcon == null) {
        break missingId;
      }

      id = R.id.m_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.mesh_icon_layout;
      FrameLayout meshIconLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (meshIconLayout == null) {
        break missingId;
      }

      id = R.id.qa;
      ImageView qaIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qaIcon == null) {
        break missingId;
      }

      id = R.id.qaLayout;
      LinearLayout qaLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (qaLayout == null) {
        break missingId;
      }

      id = R.id.tip;
      LinearLayout tipLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.upnode;
      TextView upnode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (upnode == null) {
        break missingId;
      }

      id = R.id.view;
      // Kept as a plain View with no cast, so a view of any type carrying this ID passes.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new MeshTreeItemBinding((RelativeLayout) rootView, description, iconMain, meshIcon,
          title, meshIconLayout, qaIcon, qaLayout, tipLayout, upnode, view);
    }
    // getResourceName returns the "package:type/entry" form. Example: if des is found but
    // icon_main is not, id still holds R.id.icon_main, the remaining eight lookups are skipped,
    // and the message ends in "id/icon_main".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
