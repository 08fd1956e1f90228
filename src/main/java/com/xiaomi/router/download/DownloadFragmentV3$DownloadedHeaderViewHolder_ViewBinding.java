/*
 * Binds the downloaded-list header's two TextViews into the holder and sends their clicks to the
 * holder's handlers, then undoes that wiring on unbind. For each view, the constructor finds it by
 * id under the given root, casts it into the holder's field, keeps the raw view in this object,
 * and attaches a debouncing click listener. unbind works once per binding; a second call throws.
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

public class DownloadFragmentV3$DownloadedHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, so it also serves as the flag that
     * detects a repeated unbind.
     */
    private DownloadFragmentV3.DownloadedHeaderViewHolder target;
    private View clearHistoryView;
    private View batchSelectView;

    @UiThread
    public DownloadFragmentV3$DownloadedHeaderViewHolder_ViewBinding(final DownloadFragmentV3.DownloadedHeaderViewHolder downloadedHeaderViewHolder, View view) {
        this.target = downloadedHeaderViewHolder;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method in that error message.
        View clearHistoryButton = Utils.findRequiredView(view, R.id.download_downloaded_header_clear_history, "field 'clearHistory' and method 'onClearHistoryClick'");
        downloadedHeaderViewHolder.clearHistory = Utils.castView(clearHistoryButton, R.id.download_downloaded_header_clear_history, "field 'clearHistory'", TextView.class);
        // Kept only so unbind can later detach the listener from this exact view.
        this.clearHistoryView = clearHistoryButton;
        // DebouncingOnClickListener ignores repeated clicks delivered before it re-enables itself
        // on the main thread, so a quick double tap runs the handler once.
        clearHistoryButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                downloadedHeaderViewHolder.onClearHistoryClick();
            }
        });
        View batchSelectButton = Utils.findRequiredView(view, R.id.download_downloaded_header_batch_select, "field 'batchSelect' and method 'onSelectAllClick'");
        downloadedHeaderViewHolder.batchSelect = Utils.castView(batchSelectButton, R.id.download_downloaded_header_batch_select, "field 'batchSelect'", TextView.class);
        this.batchSelectView = batchSelectButton;
        batchSelectButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                downloadedHeaderViewHolder.onSelectAllClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFragmentV3.DownloadedHeaderViewHolder downloadedHeaderViewHolder = this.target;
        if (downloadedHeaderViewHolder != null) {
            this.target = null;
            downloadedHeaderViewHolder.clearHistory = null;
            downloadedHeaderViewHolder.batchSelect = null;
            // Removing the listeners stops the views from holding the anonymous listeners, which
            // capture the holder.
            this.clearHistoryView.setOnClickListener(null);
            this.clearHistoryView = null;
            this.batchSelectView.setOnClickListener(null);
            this.batchSelectView = null;
            return;
        }
        // Reached only when target is already null, meaning unbind has already run on this
        // binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
