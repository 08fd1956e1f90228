/*
 * Completed-transfer adapter that adds per-row extras to the base transfer adapter. For each row
 * it shows the completion time and wires an open and a delete footer button, each with a new
 * listener that captures that row's transfer. fragment2 lets those listeners reach the fragment
 * for its activity, context and delete dialog.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.file.transfer.core.TransferTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class CompletedTransferFragment$CompletedTransferAdapter extends BaseTransferFragment.BaseTransferAdapter
{

    /**
     * The same fragment is also passed to the superclass; this field keeps its concrete type so
     * listeners can call showDeleteDialog and getAppContext.
     */
    final CompletedTransferFragment fragment2;
    /**
     * One formatter per adapter, minute precision in the device's default time zone;
     * SimpleDateFormat is not thread-safe, so formatting must stay on one thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public CompletedTransferFragment$CompletedTransferAdapter(CompletedTransferFragment completedtransferfragment, BaseTransferFragment basetransferfragment, List<? extends TransferTask> list)
    {
        super(basetransferfragment, list);
        fragment2 = completedtransferfragment;
    }

    @Override
    void bindExtraInfo(View view, TransferTask transfer, int i)
    {
        TextView textview = (TextView)ViewHolder.findViewCached(view, R.id.transfer_completed_item_time);
        View view1 = ViewHolder.findViewCached(view, R.id.transfer_completed_item_open);
        View view2 = ViewHolder.findViewCached(view, R.id.transfer_completed_item_delete);
        TextView textview1 = (TextView)ViewHolder.findViewCached(view, R.id.transfer_completed_item_open_text);
        TextView textview2 = (TextView)ViewHolder.findViewCached(view, R.id.transfer_completed_item_delete_text);
        // getTotalBytes() holds the completion time in epoch milliseconds.
        textview.setText(dateFormat.format(new Date(transfer.getTask().getTotalBytes())));
        // New listeners are made on every bind because recycled row views show a different
        // transfer each time.
        setupFooter(view1, textview1, R.drawable.transfer_completed_list_item_open_icon, context.getString(R.string.transfer_item_open),
                new CompletedTransferFragment$CompletedTransferAdapter$1(this, transfer));
        setupFooter(view2, textview2, R.drawable.transfer_completed_list_item_delete_icon, context.getString(R.string.common_delete),
                new CompletedTransferFragment$CompletedTransferAdapter$2(this, transfer));
    }
}
