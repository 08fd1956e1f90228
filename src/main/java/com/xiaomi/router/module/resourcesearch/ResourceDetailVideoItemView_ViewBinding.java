/*
 * Binds a video list item view to its own child views: the title and size text, a selection
 * checkbox, a download button and the item's root container. Download button taps go to
 * onDownloadClick. The one-argument constructor passes the item view as both target and search
 * root, so the children must be inflated into it first. The download button is also stored on the
 * binding so unbind can detach its listener.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ResourceDetailVideoItemView_ViewBinding implements Unbinder {
    private ResourceDetailVideoItemView target;
    private View downloadBtnView;

    @UiThread
    public ResourceDetailVideoItemView_ViewBinding(ResourceDetailVideoItemView target) {
        // target doubles as source, so the lookups search the item view's own subtree.
        this(target, target);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ResourceDetailVideoItemView resourceDetailVideoItemView = this.target;
        if (resourceDetailVideoItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        resourceDetailVideoItemView.mVideoTitle = null;
        resourceDetailVideoItemView.mSizeInfo = null;
        resourceDetailVideoItemView.mListItemSelector = null;
        resourceDetailVideoItemView.mDownloadBtn = null;
        resourceDetailVideoItemView.mVideoItemView = null;
        // Clearing the listener drops its captured reference to the item view.
        this.downloadBtnView.setOnClickListener(null);
        this.downloadBtnView = null;
    }

    @UiThread
    public ResourceDetailVideoItemView_ViewBinding(final ResourceDetailVideoItemView target, View source) {
        this.target = target;
        target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field 'mVideoTitle'", TextView.class);
        target.mSizeInfo = Utils.findRequiredViewAsType(source, R.id.sizeInfo, "field 'mSizeInfo'", TextView.class);
        target.mListItemSelector = Utils.findRequiredViewAsType(source, R.id.list_item_selector, "field 'mListItemSelector'", CheckBox.class);
        // One lookup feeds both the field and the click listener; castView throws if the view at
        // download_btn is not a TextView.
        View view = Utils.findRequiredView(source, R.id.download_btn, "field 'mDownloadBtn' and method 'onDownloadClick'");
        target.mDownloadBtn = Utils.castView(view, R.id.download_btn, "field 'mDownloadBtn'", TextView.class);
        this.downloadBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onDownloadClick();
            }
        });
        // Kept as a plain View, so any widget type at videoItem is accepted.
        target.mVideoItemView = Utils.findRequiredView(source, R.id.videoItem, "field 'mVideoItemView'");
    }
}
