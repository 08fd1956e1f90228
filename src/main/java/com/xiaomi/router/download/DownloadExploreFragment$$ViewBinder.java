/*
 * Butter Knife view binding for DownloadExploreFragment. bind looks up the list and new-indicator
 * views in the source and writes them into the fragment's fields, then attaches debouncing click
 * listeners to the add-item and search views that call the fragment's handlers. The returned
 * unbinder keeps those two views so unbind can clear the fields and remove the listeners.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DownloadExploreFragment$$ViewBinder<T extends DownloadExploreFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object
            source) {
        ExploreUnbinder<T> viewInjector = createUnbinder(target);

        View view;
        // findRequiredView throws if the id is missing; the description string names the field in
        // that error. castView checks that the view has the expected type.
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.site_list_view, "field 'mListView'"),
                R.id.site_list_view, "field 'mListView'");
        target.mNewIndicator = (View) finder.findRequiredView(source, R.id.new_indicator, "field 'mNewIndicator'");
        view = (View) finder.findRequiredView(source, R.id.download_add_item_view, "method 'onAddItemClick'");
        // Kept on the unbinder so that unbind can remove this click listener.
        viewInjector.addItemView = view;
        // Butter Knife's debouncing listener ignores a rapid repeated click while one is being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onAddItemClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.search_resource_btn, "method 'onSearchResourceClick'");
        viewInjector.searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onSearchResourceClick();
            }
        });

        return viewInjector;
    }

    /**
     *
     * @param target DownloadExploreFragment
     */
    protected ExploreUnbinder<T> createUnbinder(T target) {
        // A protected factory, so a subclass binder can return an extended unbinder.
        return new ExploreUnbinder<T>(target);
    }

    protected static class ExploreUnbinder<T extends DownloadExploreFragment>  implements Unbinder {
        private T target;

        View addItemView;
        View searchView;

        protected ExploreUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * Protected so subclasses can clear extra bindings, ideally by calling this method too.
         */
        protected void unbindViews(T target) {
            target.mListView = null;
            target.mNewIndicator  = null;
            addItemView.setOnClickListener(null);
            searchView.setOnClickListener(null);
        }
    }

}
