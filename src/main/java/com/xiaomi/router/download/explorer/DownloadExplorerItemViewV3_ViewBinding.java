/*
 * Binds the item view DownloadExplorerItemViewV3 to its own children, using the view as both
 * target and search root. Nine child views are looked up by id beneath it and stored in its
 * fields. The item_view child gets a debounced click listener that calls the target's onClick. The
 * binding keeps the target and the clickable child so unbind can null the nine fields and remove
 * the listener; a second unbind throws.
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

public class DownloadExplorerItemViewV3_ViewBinding implements Unbinder {
    private DownloadExplorerItemViewV3 target;
    private View itemView;

    @UiThread
    public DownloadExplorerItemViewV3_ViewBinding(DownloadExplorerItemViewV3 target) {
        // The view itself serves as the search root, so its children must already be inflated when
        // this runs.
        this(target, target);
    }

    @UiThread
    public DownloadExplorerItemViewV3_ViewBinding(final DownloadExplorerItemViewV3 target, View source) {
        this.target = target;
        target.mToolItemIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mToolItemIcon'", ImageView.class);
        target.mWaiting = Utils.findRequiredViewAsType(source, R.id.waiting, "field 'mWaiting'", TextView.class);
        target.mToolItemName = Utils.findRequiredViewAsType(source, R.id.download_explorer_item_name, "field 'mToolItemName'", TextView.class);
        target.mInstallProgress = Utils.findRequiredViewAsType(source, R.id.install_progress, "field 'mInstallProgress'", ProgressBar.class);
        // Views that need no specific widget type are looked up with findRequiredView and stored
        // uncast.
        target.mDownloadExplorerItemArrow = Utils.findRequiredView(source, R.id.download_explorer_item_arrow, "field 'mDownloadExplorerItemArrow'");
        target.mDownloadExplorerSeperateLine = Utils.findRequiredView(source, R.id.download_explore_item_seperate_line, "field 'mDownloadExplorerSeperateLine'");
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.exp_indicator, "field 'mIndicator'", TextView.class);
        target.mUpdateIndicator = Utils.findRequiredView(source, R.id.update_indicator, "field 'mUpdateIndicator'");
        target.mUpdatePost = Utils.findRequiredViewAsType(source, R.id.update_post, "field 'mUpdatePost'", ImageView.class);
        View view;
        // The description names only the method, so this view is kept in itemView and not stored
        // on the target.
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
        // The local copy keeps the fields reachable after this.target is nulled to guard against a
        // repeated call.
        DownloadExplorerItemViewV3 target = this.target;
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

        itemView.setOnClickListener(null);
        itemView = null;
    }
}
