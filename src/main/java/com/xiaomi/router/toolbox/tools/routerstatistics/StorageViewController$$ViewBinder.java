/*
 * Connects StorageViewController's annotated fields and click handlers to views found in a source,
 * which the controller passes as its activity. Required views must exist, or binding fails.
 * Optional ones, the disk arrows, captions and disk layouts, are present only in the two-disk
 * layout and may stay null. The returned unbinder records the clickable layouts so that unbind can
 * null every field and detach the listeners, and it may be used only once.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class StorageViewController$$ViewBinder<T extends StorageViewController> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so each click view found below can be recorded on it for later detaching.
        ViewUnbinder unbinder = createUnbinder(target);
        // findRequiredView fails with the quoted field name when the id is absent, and castView
        // checks that the view is a ListView.
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.statistics_list_view, "field 'listView'"), R.id.statistics_list_view, "field 'listView'");
        target.colorBar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.storage_space_color_bar, "field 'colorBar'"), R.id.storage_space_color_bar, "field 'colorBar'");
        target.spaceBrief = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.storage_space_brief, "field 'spaceBrief'"), R.id.storage_space_brief, "field 'spaceBrief'");
        target.topContent = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.top_content, "field 'topContent'"), R.id.top_content, "field 'topContent'");
        // Null when the current layout has no such view, for example with the single-disk layout.
        target.hardDiskFlagView = (View) finder.findOptionalView(source, R.id.harddisk_layout_activated_arrow, null);
        target.extDiskFlagView = (View) finder.findOptionalView(source, R.id.extdisk_layout_activated_arrow, null);
        target.hardDiskCaption = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.harddisk_caption, null), R.id.harddisk_caption, "field 'hardDiskCaption'");
        target.extDiskCaption = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.extdisk_caption, null), R.id.extdisk_caption, "field 'extDiskCaption'");
        View view;
        // A listener is attached only when the layout exists. Debouncing drops rapid repeat taps
        // so that switchDisk is not run several times for one gesture.
        view = (View) finder.findOptionalView(source, R.id.harddisk_layout, null);
        if (view != null) {
            // Kept so clearFields can remove exactly this listener.
            unbinder.hardDiskLayout = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onHardDiskClick();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.extdisk_layout, null);
        if (view != null) {
            unbinder.extDiskLayout = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onExtDiskClick();
                }
            });
        }
        return unbinder;
    }

    /**
     * A protected hook, so a subclass binder can supply its own unbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder(target);
    }

    protected static class ViewUnbinder<T extends StorageViewController> implements Unbinder {
        View extDiskLayout;
        View hardDiskLayout;
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        /**
         * Valid once only. A second call throws because target was set to null by the first call.
         */
        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Nulls every bound field and removes the click listeners from the disk layouts that were
         * found.
         */
        protected void clearFields(T target) {
            target.listView = null;
            target.colorBar = null;
            target.spaceBrief = null;
            target.topContent = null;
            target.hardDiskFlagView = null;
            target.extDiskFlagView = null;
            target.hardDiskCaption = null;
            target.extDiskCaption = null;
            if (this.hardDiskLayout != null) {
                this.hardDiskLayout.setOnClickListener(null);
            }
            if (this.extDiskLayout != null) {
                this.extDiskLayout.setOnClickListener(null);
            }
        }
    }
}
