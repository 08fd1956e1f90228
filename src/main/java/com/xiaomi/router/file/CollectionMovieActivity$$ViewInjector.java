/*
 * Binds the movie-list activity's layout to its fields and click handlers. inject looks up each
 * view by id and assigns it to the target's field, casting it to the field's type. It then
 * attaches debouncing click listeners that forward the refresh icon and the return button to the
 * activity's handlers. reset undoes the field bindings by nulling them. findRequiredView throws if
 * an id is absent from the layout, and the quoted description names the field or method in that
 * error.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class CollectionMovieActivity$$ViewInjector<T extends CollectionMovieActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks that the found view has the expected widget type, so a layout whose id
        // points at a different widget fails here rather than at first use.
        target.mActionBarEditTop = ((ActionBarEditTop)finder.castView((View)finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'mActionBarEditTop'"), R.id.remote_download_action_bar, "field 'mActionBarEditTop'"));
        target.mActionBarEditBottomMenu = ((ActionBarEditBottomMenu)finder.castView((View)finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarEditBottomMenu'"), R.id.action_bar_menu, "field 'mActionBarEditBottomMenu'"));
        target.mLoadingView = ((View)finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'"));
        target.mRefreshView = ((View)finder.findRequiredView(source, R.id.common_white_refresh_view, "field 'mRefreshView'"));
        target.mEmptyView = ((View)finder.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'"));
        target.mEmptyText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.common_white_empty_text, "field 'mEmptyText'"), R.id.common_white_empty_text, "field 'mEmptyText'"));
        target.mListView = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.file_collection_movie_list_view, "field 'mListView'"), R.id.file_collection_movie_list_view, "field 'mListView'"));
        ((View)finder.findRequiredView(source, R.id.common_white_refresh_icon, "method 'onRefreshCliced'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRefreshCliced(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.module_a_3_return_btn, "method 'onBtnBackCliced'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnBackCliced(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the seven fields are cleared; the two click listeners stay attached to their views.
        target.mActionBarEditTop = null;
        target.mActionBarEditBottomMenu = null;
        target.mLoadingView = null;
        target.mRefreshView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mListView = null;
    }
}
