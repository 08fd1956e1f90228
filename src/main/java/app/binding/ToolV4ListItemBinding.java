/*
 * Binds the views of a tool grid item whose root is a ToolGridItemView: an icon and its container,
 * a title, an info text, a text indicator, an upgrade image, a progress bar and two border views.
 * inflate creates the item layout, can attach it, and passes the root to bind. bind looks up ten
 * child views in order and throws an exception with the first absent id. It takes toolItem from
 * the root itself, so toolItem and getRoot refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.view.ToolGridItemView;

public final class ToolV4ListItemBinding implements ViewBinding {
  /**
   * Same object as toolItem; getRoot returns it with its custom view type.
   */
  @NonNull
  private final ToolGridItemView rootView;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View bottomBorder;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final TextView itemInfoTv;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final View rightBorder;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolGridItemView toolItem;

  @NonNull
  public final FrameLayout toolItemContentLayout;

  @NonNull
  public final ImageView upgradeIndicator;

  private ToolV4ListItemBinding(@NonNull ToolGridItemView rootView, @NonNull View bottomBorder,
      @NonNull ImageView icon, @NonNull FrameLayout iconContainer, @NonNull TextView indicator,
      @NonNull TextView itemInfoTv, @NonNull ProgressBar progressbar, @NonNull View rightBorder,
      @NonNull TextView title, @NonNull ToolGridItemView toolItem,
      @NonNull FrameLayout toolItemContentLayout, @NonNull ImageView upgradeIndicator) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.indicator = indicator;
    this.itemInfoTv = itemInfoTv;
    this.progressbar = progressbar;
    this.rightBorder = rightBorder;
    this.title = title;
    this.toolItem = toolItem;
    this.toolItemContentLayout = toolItemContentLayout;
    this.upgradeIndicator = upgradeIndicator;
  }

  @Override
  @NonNull
  public ToolGridItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolV4ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolV4ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the item root, which bind
    // casts to ToolGridItemView.
    View root = inflater.inflate(R.layout.tool_v4_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolV4ListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_border;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      // The icon and title ids come from the butterknife library's R class; the other ids come
      // from the app's R class.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconContainer;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.item_info_tv;
      TextView itemInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (itemInfoTv == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.right_border;
      View rightBorder = ViewBindings.findChildViewById(rootView, id);
      if (rightBorder == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // toolItem is the root itself, so it is cast instead of looked up; findChildViewById
      // searches only the root's children and would return null for the root's own id. A root of
      // another type throws ClassCastException here, before the remaining lookups run.
      ToolGridItemView toolItem = (ToolGridItemView) rootView;

      id = R.id.tool_item_content_layout;
      FrameLayout toolItemContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolItemContentLayout == null) {
        break missingId;
      }

      id = R.id.upgrade_indicator;
      ImageView upgradeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (upgradeIndicator == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the binding's root and toolItem are the same
      // object.
      return new ToolV4ListItemBinding((ToolGridItemView) rootView, bottomBorder, icon,
          iconContainer, indicator, itemInfoTv, progressbar, rightBorder, title, toolItem,
          toolItemContentLayout, upgradeIndicator);
    }
    // id holds the id of the failed lookup. The root cast does not change id, so a failed cast
    // surfaces as a ClassCastException and never as this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
