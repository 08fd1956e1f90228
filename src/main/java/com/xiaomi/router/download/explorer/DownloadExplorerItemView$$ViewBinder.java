/*
 * Looks up each child view of a DownloadExplorerItemView by id, casts it, and stores it in the
 * matching field of the target. It also routes clicks on item_view through a debouncing listener
 * to target.onClick. The returned ViewBindings remembers the target and the clicked view, so a
 * later unbind can null every field and detach the listener. Fields are valid only between bind
 * and unbind, and unbind may run just once.
 */
package com.xiaomi.router.download.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DownloadExplorerItemView$$ViewBinder<T extends DownloadExplorerItemView> implements ViewBinder<T> {
    /**
     * Assigns every bound field before returning, so the target can use any of them as soon as
     * this call ends.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first so the clickable view can be recorded on it while binding proceeds.
        ViewBindings<T> viewBindings = createUnbinder(target);

        // A missing id or a view of the wrong type fails here, and the quoted description names
        // the field in the error.
        target.mToolItemIcon = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'mToolItemIcon'"), R.id.icon, "field 'mToolItemIcon'"));
        target.mWaiting = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.waiting, "field 'mWaiting'"), R.id.waiting, "field 'mWaiting'"));
        target.mToolItemName = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.download_explorer_item_name, "field 'mToolItemName'"), R.id.download_explorer_item_name, "field 'mToolItemName'"));
        target.mInstallProgress = ((ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.install_progress, "field 'mInstallProgress'"), R.id.install_progress, "field 'mInstallProgress'"));
        target.mDownloadExplorerItemArrow = ((View) finder.findRequiredView(source, R.id.download_explorer_item_arrow, "field 'mDownloadExplorerItemArrow'"));
        target.mDownloadExplorerSeperateLine = ((View) finder.findRequiredView(source, R.id.download_explore_item_seperate_line, "field 'mDownloadExplorerSeperateLine'"));
        target.mIndicator = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.exp_indicator, "field 'mIndicator'"), R.id.exp_indicator, "field 'mIndicator'"));
        target.mUpdateIndicator = ((View) finder.findRequiredView(source, R.id.update_indicator, "field 'mUpdateIndicator'"));
        target.mUpdatePost = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.update_post, "field 'mUpdatePost'"), R.id.update_post, "field 'mUpdatePost'"));
        // Kept on the bindings object rather than on the target, because only this object needs
        // it, to clear the listener at unbind.
        viewBindings.itemView = ((View) finder.findRequiredView(source, R.id.item_view, "method 'onClick'"));
        // The debouncing base class drops a rapid repeat click, so onClick does not open the tool
        // twice from one double tap.
        viewBindings.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View item) {
                target.onClick();
            }
        });
        return viewBindings;
    }

    /**
     * Overridable so a subclass binder can return its own ViewBindings holding more references.
     */
    protected ViewBindings<T> createUnbinder(T target) {
        return new ViewBindings<>(target);
    }

    /**
     * Holds the target until unbind; a null target marks bindings that were already released.
     */
    protected static class ViewBindings<T extends DownloadExplorerItemView> implements Unbinder {
        private T target;
        View itemView;

        protected ViewBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws instead of nulling fields again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Fields are released before target is dropped, since releaseViews needs the target
            // reference.
            releaseViews(target);
            target = null;
        }

        protected void releaseViews(T target) {
            target.mToolItemIcon = null;
            target.mWaiting = null;
            target.mToolItemName = null;
            target.mInstallProgress = null;
            target.mDownloadExplorerItemArrow = null;
            target.mDownloadExplorerSeperateLine = null;
            target.mIndicator = null;
            target.mUpdateIndicator = null;
            target.mUpdatePost = null;

            // Detaching the listener removes the anonymous listener's hold on the target.
            this.itemView.setOnClickListener(null);
        }
    }
}
