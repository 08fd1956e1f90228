/*
 * Binds the directory fragment's layout views to its package-visible fields and wires click
 * listeners; reset clears the fields again. inject runs on the inflated layout in onCreateView.
 * Each lookup uses findRequiredView, so if a view is absent from the layout, injection fails with
 * a message naming the field or method given in the string.
 */
package com.xiaomi.router.file;

import android.view.View;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.QuickReturnListView;

public class DirectoryFragment$$ViewInjector<T extends DirectoryFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The list is looked up and cast through the finder, then cast again to
        // QuickReturnListView before it is stored.
        view = finder.castView((View) finder.findRequiredView(source, R.id.file_list_view, "field 'mFileListView'"), R.id.file_list_view, "field 'mFileListView'");
        target.listView = QuickReturnListView.class.cast(view);
        view = finder.findRequiredView(source, R.id.top_bar_view, "field 'mTopBarView'");
        target.topBarView = view;
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.loadingView = view;
        view = finder.findRequiredView(source, R.id.category_empty_view, "field 'mCategoryEmptyView'");
        target.emptyView = view;
        view = finder.findRequiredView(source, R.id.place_holder_container, "field 'mPlaceHolderContainer'");
        target.headerContainer = view;
        view = finder.findRequiredView(source, R.id.place_holder_view, "field 'mPlacHolderView'");
        target.placeholderView = view;
        // The add-file button is both stored and given a listener. The four top menu items below
        // only get listeners, and all of them route to onTopbarMenuClicked.
        view = finder.findRequiredView(source, R.id.btn_add_file, "field 'mBtnAddFile' and method 'onAddFileClicked'");
        target.addFileButton = view;
        view.setOnClickListener(new DirectoryFragment$$ViewInjector$1(this, target));
        view = finder.findRequiredView(source, R.id.top_menu_upload, "method 'onTopbarMenuClicked'");
        view.setOnClickListener(new DirectoryFragment$$ViewInjector$2(this, target));
        view = finder.findRequiredView(source, R.id.top_menu_refresh, "method 'onTopbarMenuClicked'");
        view.setOnClickListener(new DirectoryFragment$$ViewInjector$3(this, target));
        view = finder.findRequiredView(source, R.id.top_menu_sort, "method 'onTopbarMenuClicked'");
        view.setOnClickListener(new DirectoryFragment$$ViewInjector$4(this, target));
        view = finder.findRequiredView(source, R.id.top_menu_edit, "method 'onTopbarMenuClicked'");
        view.setOnClickListener(new DirectoryFragment$$ViewInjector$5(this, target));
    }
    /**
     * Only the stored fields are nulled. The click listeners stay on the views, and onDestroyView
     * calls this through ButterKnife.reset.
     */
    @Override public void reset(T target) {
        target.listView = null;
        target.topBarView = null;
        target.loadingView = null;
        target.emptyView = null;
        target.headerContainer = null;
        target.placeholderView = null;
        target.addFileButton = null;
    }
}
