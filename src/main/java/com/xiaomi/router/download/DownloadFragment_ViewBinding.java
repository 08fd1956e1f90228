/*
 * Binds a DownloadFragment's three tab labels, its two title-bar icons and its CustomViewPager.
 * Each of the five clickable views is fetched once and cast into its typed fragment field. Each is
 * also kept in a matching field here and given a debounced listener that calls a no-argument
 * handler. unbind clears the six fragment fields, then removes the five listeners through the
 * references held in this object.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CustomViewPager;

public class DownloadFragment_ViewBinding implements Unbinder {
    private DownloadFragment target;
    /**
     * There is one reference per clickable view. unbind relies on all five being set, and the
     * constructor either sets them all or throws.
     */
    private View exploreView;
    private View downloadingView;
    private View downloadedView;
    private View moreView;
    private View xunleiView;

    @UiThread
    public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
        this.target = target;

        // Fetching with findRequiredView and then castView lets one lookup serve both the TextView
        // field and the click listener.
        View view = Utils.findRequiredView(source, R.id.download_explore, "field 'mDownloadExplore' and method 'onExplore'");
        target.mDownloadExplore = Utils.castView(view, R.id.download_explore, "field 'mDownloadExplore'", TextView.class);
        exploreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handlers take no arguments, so the clicked view p0 is discarded.
                target.onExplore();
            }
        });
        view = Utils.findRequiredView(source, R.id.download_downloading, "field 'mDownloadDownloading' and method 'onDownloading'");
        target.mDownloadDownloading = Utils.castView(view, R.id.download_downloading, "field 'mDownloadDownloading'", TextView.class);
        downloadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloading();
            }
        });
        view = Utils.findRequiredView(source, R.id.download_downloaded, "field 'mDownloadDownloaded' and method 'onDownloaded'");
        target.mDownloadDownloaded = Utils.castView(view, R.id.download_downloaded, "field 'mDownloadDownloaded'", TextView.class);
        downloadedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloaded();
            }
        });
        // The title-bar icons are cast to ImageView rather than TextView; a different widget type
        // at this id fails in castView.
        view = Utils.findRequiredView(source, R.id.title_bar_more, "field 'mTitleBarMore' and method 'onMore'");
        target.mTitleBarMore = Utils.castView(view, R.id.title_bar_more, "field 'mTitleBarMore'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_bar_xunlei, "field 'mXunleiBtn' and method 'onXunleiClick'");
        target.mXunleiBtn = Utils.castView(view, R.id.title_bar_xunlei, "field 'mXunleiBtn'", ImageView.class);
        xunleiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onXunleiClick();
            }
        });
        // The pager is bound last and gets no listener. Binding stops at the first missing id,
        // which leaves any later fields unset even though earlier listeners are already attached.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownloadExplore = null;
        target.mDownloadDownloading = null;
        target.mDownloadDownloaded = null;
        target.mTitleBarMore = null;
        target.mXunleiBtn = null;
        target.mViewPager = null;

        // Each view's listener is removed, so tapping a view that outlives this binding no longer
        // calls the fragment.
        exploreView.setOnClickListener(null);
        exploreView = null;
        downloadingView.setOnClickListener(null);
        downloadingView = null;
        downloadedView.setOnClickListener(null);
        downloadedView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        xunleiView.setOnClickListener(null);
        xunleiView = null;
    }
}
