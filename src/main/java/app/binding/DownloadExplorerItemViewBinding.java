/*
 * Binds a download-explorer list item layout whose root is a DownloadExplorerItemView, giving
 * typed access to its name, icon, arrow, indicators, progress bar and separator. The inflate
 * overloads inflate the layout and hand the root to bind. bind resolves nine children by id in
 * order inside a labeled block and reuses the root as itemView. The first child not found stops
 * the lookups and causes a NullPointerException naming that child's resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.download.explorer.DownloadExplorerItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadExplorerItemViewBinding implements ViewBinding {
  /**
   * The same object as itemView, since bind passes the root for both.
   */
  @NonNull
  private final DownloadExplorerItemView rootView;

  @NonNull
  public final View separateLine;

  @NonNull
  public final ImageView downloadExplorerItemArrow;

  @NonNull
  public final TextView downloadExplorerItemName;

  @NonNull
  public final TextView expIndicator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar installProgress;

  @NonNull
  public final DownloadExplorerItemView itemView;

  @NonNull
  public final TextView updateIndicator;

  @NonNull
  public final ImageView updatePost;

  @NonNull
  public final TextView waiting;

  /**
   * Private, so only bind creates instances. The first view parameter's name differs from the
   * field it fills, separateLine, and the arguments are matched by position, not by name.
   */
  private DownloadExplorerItemViewBinding(@NonNull DownloadExplorerItemView rootView,
      @NonNull View downloadExploreItemSeperateLine, @NonNull ImageView downloadExplorerItemArrow,
      @NonNull TextView downloadExplorerItemName, @NonNull TextView expIndicator,
      @NonNull ImageView icon, @NonNull ProgressBar installProgress,
      @NonNull DownloadExplorerItemView itemView, @NonNull TextView updateIndicator,
      @NonNull ImageView updatePost, @NonNull TextView waiting) {
    this.rootView = rootView;
    this.separateLine = downloadExploreItemSeperateLine;
    this.downloadExplorerItemArrow = downloadExplorerItemArrow;
    this.downloadExplorerItemName = downloadExplorerItemName;
    this.expIndicator = expIndicator;
    this.icon = icon;
    this.installProgress = installProgress;
    this.itemView = itemView;
    this.updateIndicator = updateIndicator;
    this.updatePost = updatePost;
    this.waiting = waiting;
  }

  @Override
  @NonNull
  public DownloadExplorerItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadExplorerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadExplorerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root of this layout must be a DownloadExplorerItemView, or the casts in bind throw a
    // ClassCastException.
    View root = inflater.inflate(R.layout.download_explorer_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadExplorerItemViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The resource id keeps its own spelling, which differs from the field name, so searching
      // for the field name does not find the id.
      id = R.id.download_explore_item_seperate_line;
      // Kept as a plain View with no cast, so any view type carrying this id is accepted.
      View separateLine = ViewBindings.findChildViewById(rootView, id);
      if (separateLine == null) {
        break missingId;
      }

      id = R.id.download_explorer_item_arrow;
      ImageView downloadExplorerItemArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadExplorerItemArrow == null) {
        break missingId;
      }

      id = R.id.download_explorer_item_name;
      TextView downloadExplorerItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadExplorerItemName == null) {
        break missingId;
      }

      id = R.id.exp_indicator;
      TextView expIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expIndicator == null) {
        break missingId;
      }

      // This id comes from a different generated R class than the others, so the lookup matches
      // that class's id value, and a missing view is reported under that class's resource name.
      id = butterknife.R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.install_progress;
      ProgressBar installProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (installProgress == null) {
        break missingId;
      }

      // The root itself, taken by cast rather than looked up, because findChildViewById only
      // searches below the root.
      DownloadExplorerItemView itemView = (DownloadExplorerItemView) rootView;

      id = R.id.update_indicator;
      TextView updateIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateIndicator == null) {
        break missingId;
      }

      id = R.id.update_post;
      ImageView updatePost = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (updatePost == null) {
        break missingId;
      }

      id = R.id.waiting;
      TextView waiting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. rootView goes in twice, as the root and
      // as itemView.
      return new DownloadExplorerItemViewBinding((DownloadExplorerItemView) rootView, separateLine,
          downloadExplorerItemArrow, downloadExplorerItemName, expIndicator, icon, installProgress,
          itemView, updateIndicator, updatePost, waiting);
    }
    // id is the lookup that returned null; getResourceName turns it into a name so the exception
    // message identifies the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
