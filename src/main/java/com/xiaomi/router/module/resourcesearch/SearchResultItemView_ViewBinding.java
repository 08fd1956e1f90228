/*
 * Binds a search result item view to its own children: the container, poster, title and info text
 * views, a status icon and a download button. The recommend indicator and the area and category
 * text are looked up as optional and left null when absent. Taps on the status icon go to
 * onDownloadClick and taps on the download button go to onDownloadBtnClick, two separate handlers.
 * The binding stores both clickable views so unbind can detach the listeners, which capture the
 * item view.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SearchResultItemView_ViewBinding implements Unbinder {
    private SearchResultItemView target;
    private View statusView;
    private View downloadBtnView;

    @UiThread
    public SearchResultItemView_ViewBinding(SearchResultItemView target) {
        // The item view serves as its own search root, so its layout must be inflated into it
        // before binding.
        this(target, target);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SearchResultItemView searchResultItemView = this.target;
        if (searchResultItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        searchResultItemView.mSearchItemView = null;
        searchResultItemView.mRecommentIndicator = null;
        searchResultItemView.mPoster = null;
        searchResultItemView.mResourceTitle = null;
        searchResultItemView.mSizeInfo = null;
        searchResultItemView.mSourceInfo = null;
        searchResultItemView.mAreaInfo = null;
        searchResultItemView.mCategoryInfo = null;
        searchResultItemView.mStatus = null;
        searchResultItemView.mDownloadBtn = null;
        // Removing the listeners releases their captured reference to the item view.
        this.statusView.setOnClickListener(null);
        this.statusView = null;
        this.downloadBtnView.setOnClickListener(null);
        this.downloadBtnView = null;
    }

    @UiThread
    public SearchResultItemView_ViewBinding(final SearchResultItemView target, View source) {
        this.target = target;
        target.mSearchItemView = Utils.findRequiredView(source, R.id.searchItemView, "field 'mSearchItemView'");
        // Optional view: may be absent from the layout
        target.mRecommentIndicator = source.findViewById(R.id.recommend_indicator);
        target.mPoster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'mPoster'", ImageView.class);
        target.mResourceTitle = Utils.findRequiredViewAsType(source, R.id.resourceTitle, "field 'mResourceTitle'", TextView.class);
        target.mSizeInfo = Utils.findRequiredViewAsType(source, R.id.sizeInfo, "field 'mSizeInfo'", TextView.class);
        target.mSourceInfo = Utils.findRequiredViewAsType(source, R.id.sourceInfo, "field 'mSourceInfo'", TextView.class);
        // Returns null instead of throwing when areaInfo is absent, but still throws if a view
        // found there is not a TextView. Code using this field and mCategoryInfo therefore has to
        // handle null.
        target.mAreaInfo = Utils.findOptionalViewAsType(source, R.id.areaInfo, "field 'mAreaInfo'", TextView.class);
        target.mCategoryInfo = Utils.findOptionalViewAsType(source, R.id.categoryInfo, "field 'mCategoryInfo'", TextView.class);
        // The status icon must be an ImageView; its handler is onDownloadClick, not the download
        // button's handler.
        View view = Utils.findRequiredView(source, R.id.resourceStatus, "field 'mStatus' and method 'onDownloadClick'");
        target.mStatus = Utils.castView(view, R.id.resourceStatus, "field 'mStatus'", ImageView.class);
        this.statusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onDownloadClick();
            }
        });
        // Required lookup: if download_btn is missing, the exception comes after the status
        // listener has already been attached.
        View view2 = Utils.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onDownloadBtnClick'");
        target.mDownloadBtn = Utils.castView(view2, R.id.download_btn, "field 'mDownloadBtn'", TextView.class);
        this.downloadBtnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onDownloadBtnClick();
            }
        });
    }
}
