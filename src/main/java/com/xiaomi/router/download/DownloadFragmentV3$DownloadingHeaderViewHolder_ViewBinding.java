/*
 * Binds the downloading-list header into its holder: a total-progress TextView with no click
 * handling, plus batch-action and batch-select TextViews whose clicks go to the holder's handlers.
 * The constructor resolves each view by id under the given root and writes it into the holder's
 * field; the two clickable views are also stored here with a debouncing listener attached. unbind
 * clears the three holder fields, detaches both listeners and drops the stored views; calling it
 * again throws IllegalStateException.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DownloadFragmentV3$DownloadingHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by the first unbind; a null value here is what makes a later unbind throw.
     */
    private DownloadFragmentV3.DownloadingHeaderViewHolder target;
    private View batchActionView;
    private View batchSelectView;

    @UiThread
    public DownloadFragmentV3$DownloadingHeaderViewHolder_ViewBinding(final DownloadFragmentV3.DownloadingHeaderViewHolder downloadingHeaderViewHolder, View view) {
        this.target = downloadingHeaderViewHolder;
        // Lookup and cast happen in one call because this view gets no listener, so its raw View
        // is not kept.
        downloadingHeaderViewHolder.totalProgress = Utils.findRequiredViewAsType(view, R.id.download_downloading_header_total_progress, "field 'totalProgress'", TextView.class);
        View batchActionButton = Utils.findRequiredView(view, R.id.download_downloading_header_batch_action, "field 'batchAction' and method 'onBatchActionClick'");
        downloadingHeaderViewHolder.batchAction = Utils.castView(batchActionButton, R.id.download_downloading_header_batch_action, "field 'batchAction'", TextView.class);
        this.batchActionView = batchActionButton;
        batchActionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                downloadingHeaderViewHolder.onBatchActionClick();
            }
        });
        // Like the other lookups, this throws if the layout lacks the id.
        View batchSelectButton = Utils.findRequiredView(view, R.id.download_downloading_header_batch_select, "field 'batchSelect' and method 'onSelectAllClick'");
        downloadingHeaderViewHolder.batchSelect = Utils.castView(batchSelectButton, R.id.download_downloading_header_batch_select, "field 'batchSelect'", TextView.class);
        this.batchSelectView = batchSelectButton;
        batchSelectButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // Unlike the batch-action handler, this one receives the tapped view itself.
                downloadingHeaderViewHolder.onSelectAllClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFragmentV3.DownloadingHeaderViewHolder downloadingHeaderViewHolder = this.target;
        if (downloadingHeaderViewHolder != null) {
            this.target = null;
            downloadingHeaderViewHolder.totalProgress = null;
            downloadingHeaderViewHolder.batchAction = null;
            // Nulling the holder fields lets the header views be released even if the holder
            // outlives them.
            downloadingHeaderViewHolder.batchSelect = null;
            // Only the two clickable views were stored, so only they need their listeners removed.
            this.batchActionView.setOnClickListener(null);
            this.batchActionView = null;
            this.batchSelectView.setOnClickListener(null);
            this.batchSelectView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
