/*
 * Binds the tool_v4_grid_item_view layout, whose root is a ToolGridItemView. It gives typed fields
 * for the item's borders, icon, icon container, indicators, progress bar, title and content frame.
 * inflate builds the layout and passes the root to bind. bind looks up each child by ID in a fixed
 * order, drawing IDs from two R classes, and throws a NullPointerException naming the first ID not
 * found. The root is exposed both through getRoot and through the toolItem field.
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

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.view.ToolGridItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolV4GridItemViewBinding implements ViewBinding {
  @NonNull
  private final ToolGridItemView root;

  /**
   * Typed as plain View, as is rightBorder, so any view class carrying the ID is accepted.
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
  public final ProgressBar progressbar;

  @NonNull
  public final View rightBorder;

  @NonNull
  public final TextView title;

  /**
   * Same object as root: bind assigns it from the cast root rather than by ID lookup.
   */
  @NonNull
  public final ToolGridItemView toolItem;

  @NonNull
  public final FrameLayout toolItemContentLayout;

  @NonNull
  public final ImageView upgradeIndicator;

  private ToolV4GridItemViewBinding(@NonNull ToolGridItemView rootView,
      @NonNull View bottomBorder, @NonNull ImageView icon, @NonNull FrameLayout iconContainer,
      @NonNull TextView indicator, @NonNull ProgressBar progressbar, @NonNull View rightBorder,
      @NonNull TextView title, @NonNull ToolGridItemView toolItem,
      @NonNull FrameLayout toolItemContentLayout, @NonNull ImageView upgradeIndicator) {
    this.root = rootView;
    this.bottomBorder = bottomBorder;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.indicator = indicator;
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
    return root;
  }

  @NonNull
  public static ToolV4GridItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolV4GridItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then calls addView only when attachToParent is true, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.tool_v4_grid_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolV4GridItemViewBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id holding that ID. For example, if progressbar is missing,
    // bottom_border, icon, iconContainer and indicator were found, id equals R.id.progressbar at
    // the break, and the message names it.
    missingId: {
      id = R.id.bottom_border;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      // The icon and title IDs come from the butterknife R class while the rest use the imported
      // R; each lookup needs the layout's view to carry exactly that integer.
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

      // A cast with no lookup, placed between title and tool_item_content_layout; a root that is
      // not a ToolGridItemView throws ClassCastException here, before the last two lookups run.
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

      // The root is cast again for the root field, so root and toolItem end up as the same
      // reference.
      return new ToolV4GridItemViewBinding((ToolGridItemView) rootView, bottomBorder, icon,
          iconContainer, indicator, progressbar, rightBorder, title, toolItem, toolItemContentLayout,
          upgradeIndicator);
    }
    // Runs only after a break; getResourceName turns the failing id into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
