package com.xiaomi.router.file;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

/**
 * Binds the activity's views and click handlers by resource id. The fields are assigned directly,
 * so they cannot be private.
 */
public class CollectionMovieActivity$$ViewInjector<T extends CollectionMovieActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the view is absent from the layout, and castView checks the
        // view's type.
        target.mActionBarEditTop = ((ActionBarEditTop)finder.castView((View)finder.findRequiredView(source, 2131362277, "field 'mActionBarEditTop'"), 2131362277, "field 'mActionBarEditTop'"));
        target.mActionBarEditBottomMenu = ((ActionBarEditBottomMenu)finder.castView((View)finder.findRequiredView(source, 2131362273, "field 'mActionBarEditBottomMenu'"), 2131362273, "field 'mActionBarEditBottomMenu'"));
        target.mLoadingView = ((View)finder.findRequiredView(source, 2131362319, "field 'mLoadingView'"));
        target.mRefreshView = ((View)finder.findRequiredView(source, 2131362321, "field 'mRefreshView'"));
        target.mEmptyView = ((View)finder.findRequiredView(source, 2131362317, "field 'mEmptyView'"));
        target.mEmptyText = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131362318, "field 'mEmptyText'"), 2131362318, "field 'mEmptyText'"));
        target.mListView = ((ListView)finder.castView((View)finder.findRequiredView(source, 2131362473, "field 'mListView'"), 2131362473, "field 'mListView'"));
        ((View)finder.findRequiredView(source, 2131362322, "method 'onRefreshCliced'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRefreshCliced(view);
            }
        });
        ((View)finder.findRequiredView(source, 2131362696, "method 'onBtnBackCliced'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnBackCliced(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mActionBarEditTop = null;
        target.mActionBarEditBottomMenu = null;
        target.mLoadingView = null;
        target.mRefreshView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mListView = null;
    }
}
