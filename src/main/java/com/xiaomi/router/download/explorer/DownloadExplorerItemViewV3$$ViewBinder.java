/*
 * Finds each child view of a DownloadExplorerItemViewV3 by id, casts it, and writes it to the
 * matching target field. It also connects item_view clicks, through a debouncing listener, to
 * target.onClick. The returned ViewBindings holds the target and the clicked view, so unbind can
 * later null every field and remove the listener. Fields are usable only between bind and unbind,
 * and unbind may be called just once.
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

public class DownloadExplorerItemViewV3$$ViewBinder<T extends DownloadExplorerItemViewV3> implements ViewBinder<T> {
    /**
     * Assigns all bound fields before it returns, so the target can use them as soon as the call
     * completes.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before the lookups so the clickable view can be stored on it during binding.
        ViewBindings<T> viewBindings = createUnbinder(target);

        // An absent id or a view of another type fails at this point, and the quoted text names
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
        // Stored on the bindings object instead of the target, because it is needed only to clear
        // the listener on unbind.
        viewBindings.itemView = ((View) finder.findRequiredView(source, R.id.item_view, "method 'onClick'"));
        // The debouncing listener ignores a quick second click, so one double tap opens the tool
        // only once.
        viewBindings.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View item) {
                target.onClick();
            }
        });
        return viewBindings;
    }

    /**
     * Overridable so a subclass binder can supply a ViewBindings that keeps extra references.
     */
    protected ViewBindings<T> createUnbinder(T target) {
        return new ViewBindings<>(target);
    }

    /**
     * Keeps the target until unbind; a null target means the bindings are already released.
     */
    protected static class ViewBindings<T extends DownloadExplorerItemViewV3> implements Unbinder {
        private T target;
        View itemView;

        protected ViewBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind twice finds target null and throws rather than clearing the fields
            // again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Fields are cleared before the target is dropped, because releaseViews needs that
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

            // Removing the listener drops the anonymous listener's reference to the target.
            this.itemView.setOnClickListener(null);
        }
    }
}
