/*
 * Gives DownloadExplorerItemView its child views by searching under the item view itself. It
 * stores nine children found by id in the view's fields and hooks the item_view child so that
 * debounced clicks reach onClick. Unbind reverses both steps once, nulling the fields and
 * detaching the listener; calling it again throws.
 */
package com.xiaomi.router.download.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DownloadExplorerItemView_ViewBinding implements Unbinder {
  private DownloadExplorerItemView target;

  /**
   * Only the clickable child is kept, because it is the one view whose listener must be cleared
   * later.
   */
  private View itemView;

  @UiThread
  public DownloadExplorerItemView_ViewBinding(DownloadExplorerItemView target) {
    // Passing the view as its own source means the lookups search only its own subtree.
    this(target, target);
  }

  @UiThread
  public DownloadExplorerItemView_ViewBinding(final DownloadExplorerItemView target, View source) {
    this.target = target;

    // Each of these lookups throws if its id is absent or the view has a different type, so the
    // layout must contain all nine.
    target.mToolItemIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mToolItemIcon'", ImageView.class);
    target.mWaiting = Utils.findRequiredViewAsType(source, R.id.waiting, "field 'mWaiting'", TextView.class);
    target.mToolItemName = Utils.findRequiredViewAsType(source, R.id.download_explorer_item_name, "field 'mToolItemName'", TextView.class);
    target.mInstallProgress = Utils.findRequiredViewAsType(source, R.id.install_progress, "field 'mInstallProgress'", ProgressBar.class);
    target.mDownloadExplorerItemArrow = Utils.findRequiredView(source, R.id.download_explorer_item_arrow, "field 'mDownloadExplorerItemArrow'");
    target.mDownloadExplorerSeperateLine = Utils.findRequiredView(source, R.id.download_explore_item_seperate_line, "field 'mDownloadExplorerSeperateLine'");
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.exp_indicator, "field 'mIndicator'", TextView.class);
    target.mUpdateIndicator = Utils.findRequiredView(source, R.id.update_indicator, "field 'mUpdateIndicator'");
    target.mUpdatePost = Utils.findRequiredViewAsType(source, R.id.update_post, "field 'mUpdatePost'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_view, "method 'onClick'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadExplorerItemView target = this.target;
    // The field is nulled right after this check, which is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolItemIcon = null;
    target.mWaiting = null;
    target.mToolItemName = null;
    target.mInstallProgress = null;
    target.mDownloadExplorerItemArrow = null;
    target.mDownloadExplorerSeperateLine = null;
    target.mIndicator = null;
    target.mUpdateIndicator = null;
    target.mUpdatePost = null;

    // Clearing the listener releases the anonymous callback, which captures the item view as
    // target.
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
