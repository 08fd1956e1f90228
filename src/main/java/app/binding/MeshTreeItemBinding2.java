/*
 * Binds the mesh_tree_item_v2 layout, whose root must be a RelativeLayout, to ten typed, non-null
 * child views. The inflate overloads inflate the layout and hand its root to bind. bind resolves
 * the ten children one by one and throws on the first missing id, so a returned binding never
 * holds a null field. Several field names differ from their layout ids, so the lookup order in
 * bind, not the field order, decides which id is reported when more than one is missing.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshTreeItemBinding2 implements ViewBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView mainIcon;

  @NonNull
  public final FrameLayout meshIconLayout;

  /**
   * The inflated root, kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView qaIcon;

  @NonNull
  public final LinearLayout qaLayout;

  @NonNull
  public final TextView title;

  /**
   * Bound to the id view; its declared type is plain View, so bind applies no cast to it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView upnodeText;

  /**
   * Parameters arrive in bind's lookup order, which differs from the field declaration order; each
   * one is stored unchanged.
   */
  private MeshTreeItemBinding2(@NonNull RelativeLayout rootView, @NonNull TextView description,
      @NonNull ImageView mainIcon, @NonNull ImageView icon, @NonNull TextView title,
      @NonNull FrameLayout meshIconLayout, @NonNull ImageView qaIcon, @NonNull LinearLayout qaLayout,
      @NonNull LinearLayout tipLayout, @NonNull TextView upnodeText, @NonNull View divider) {
    this.rootView = rootView;
    this.description = description;
    this.mainIcon = mainIcon;
    this.icon = icon;
    this.title = title;
    this.meshIconLayout = meshIconLayout;
    this.qaIcon = qaIcon;
    this.qaLayout = qaLayout;
    this.tipLayout = tipLayout;
    this.upnodeText = upnodeText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshTreeItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshTreeItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only derives layout params from parent and returns the
    // item root itself, which bind requires; attaching is done by addView when asked.
    View root = inflater.inflate(R.layout.mesh_tree_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshTreeItemBinding2 bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw below, carrying the id that failed.
    missingId: {
      // Each id assignment comes before its lookup so that a break reports exactly the lookup that
      // failed.
      id = R.id.des;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.des);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon_main;
      ImageView mainIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_main);
      if (mainIcon == null) {
        break missingId;
      }

      id = R.id.m_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.m_icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.m_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.m_title);
      if (title == null) {
        break missingId;
      }

      id = R.id.mesh_icon_layout;
      FrameLayout meshIconLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.mesh_icon_layout);
      if (meshIconLayout == null) {
        break missingId;
      }

      id = R.id.qa;
      ImageView qaIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.qa);
      if (qaIcon == null) {
        break missingId;
      }

      id = R.id.qaLayout;
      LinearLayout qaLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.qaLayout);
      if (qaLayout == null) {
        break missingId;
      }

      id = R.id.tip;
      LinearLayout tipLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.tip);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.upnode;
      TextView upnodeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.upnode);
      if (upnodeText == null) {
        break missingId;
      }

      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, R.id.view);
      if (divider == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a missing child is reported before
      // a wrong root type would raise ClassCastException.
      return new MeshTreeItemBinding2((RelativeLayout) rootView, description, mainIcon, icon, title,
          meshIconLayout, qaIcon, qaLayout, tipLayout, upnodeText, divider);
    }
    // Example: if des, icon_main, m_icon and m_title resolve but mesh_icon_layout does not, id
    // holds mesh_icon_layout and the exception message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
