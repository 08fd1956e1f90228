/*
 * Attaches a CollectionMovieActivity to its layout. Seven views are stored in activity fields, and
 * two more get debounced click listeners that forward the clicked view to onRefreshCliced and
 * onBtnBackCliced. The two listener views are held by this binding so unbind can detach their
 * listeners after clearing the activity fields. unbind is single-use and throws if called again.
 */
package com.xiaomi.router.file.movie;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class CollectionMovieActivity_ViewBinding implements Unbinder {
    private CollectionMovieActivity target;

    /**
     * The refresh icon is held here rather than on the activity, so unbind can reach it to remove
     * its listener.
     */
    private View viewRefreshIcon;

    private View viewReturnButton;

    @UiThread
    public CollectionMovieActivity_ViewBinding(CollectionMovieActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionMovieActivity_ViewBinding(final CollectionMovieActivity target, View source) {
        this.target = target;

        View view;
        target.mActionBarEditTop = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'mActionBarEditTop'", ActionBarEditTop.class);
        target.mActionBarEditBottomMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'mActionBarEditBottomMenu'", ActionBarEditBottomMenu.class);
        // These three use the untyped lookup, so any view class at the id is accepted.
        target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mRefreshView = Utils.findRequiredView(source, R.id.common_white_refresh_view, "field 'mRefreshView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.file_collection_movie_list_view, "field 'mListView'", ListView.class);
        // For a method binding the error text names the handler, so a missing refresh icon is
        // reported as 'onRefreshCliced' rather than as a field.
        view = Utils.findRequiredView(source, R.id.common_white_refresh_icon, "method 'onRefreshCliced'");
        viewRefreshIcon = view;
        // The debouncing listener ignores further clicks until the main thread has processed the
        // current one, so a quick double tap triggers one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefreshCliced(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.module_a_3_return_btn, "method 'onBtnBackCliced'");
        viewReturnButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackCliced(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionMovieActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionBarEditTop = null;
        target.mActionBarEditBottomMenu = null;
        target.mLoadingView = null;
        target.mRefreshView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mListView = null;

        // Removing the listener ends its hold on the activity, which would otherwise stay
        // reachable through these views after the fields above are cleared.
        viewRefreshIcon.setOnClickListener(null);
        viewRefreshIcon = null;
        viewReturnButton.setOnClickListener(null);
        viewReturnButton = null;
    }
}
