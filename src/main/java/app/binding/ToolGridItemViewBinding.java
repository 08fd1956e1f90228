/*
 * Binds the views of one tool grid cell whose root is a ToolGridItemView: an icon in a container,
 * a title, a text indicator, an upgrade image, a progress bar, a content layout and two border
 * views. The inflate overloads create the cell and pass its root to bind. bind resolves every
 * child by id in a fixed order and throws on the first one it cannot find. The finished binding
 * exposes the cell's views as final fields, and toolItem and getRoot give the same root object.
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

/**
 * ViewBinding implementation for {@code R.layout.tool_grid_item_view}.
 */
public final class ToolGridItemViewBinding implements ViewBinding {
  /**
   * Holds the same object as toolItem; both come from the single view passed to bind.
   */
  @NonNull
  private final ToolGridItemView rootView;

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

  @NonNull
  public final ToolGridItemView toolItem;

  @NonNull
  public final FrameLayout toolItemContentLayout;

  @NonNull
  public final ImageView upgradeIndicator;

  private ToolGridItemViewBinding(@NonNull ToolGridItemView rootView,
      @NonNull View bottomBorder, @NonNull ImageView icon, @NonNull FrameLayout iconContainer,
      @NonNull TextView indicator, @NonNull ProgressBar progressbar, @NonNull View rightBorder,
      @NonNull TextView title, @NonNull ToolGridItemView toolItem,
      @NonNull FrameLayout toolItemContentLayout, @NonNull ImageView upgradeIndicator) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static ToolGridItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached cell with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolGridItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the cell itself is returned; with attachToParent true, the cell is
    // added to a parent that must not be null.
    View root = inflater.inflate(R.layout.tool_grid_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolGridItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break leaves id naming the first child that was
    // not found.
    missingId: {
      id = R.id.bottom_border;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      // This id comes from the butterknife package's R class rather than the app's, so the lookup
      // succeeds only if the layout's view carries that same id value; title below works the same
      // way.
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

      // Taken from the root itself rather than looked up, so it can never be reported missing. id
      // still holds the title id here, but no break follows before it is reassigned.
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

      // Reached only when every lookup succeeded; the root must be a ToolGridItemView for these
      // casts.
      return new ToolGridItemViewBinding((ToolGridItemView) rootView, bottomBorder, icon,
          iconContainer, indicator, progressbar, rightBorder, title, toolItem,
          toolItemContentLayout, upgradeIndicator);
    }
    // For example, a cell without upgrade_indicator passes all earlier checks, breaks at the last
    // one, and the message ends with upgrade_indicator's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
