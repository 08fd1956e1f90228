/*
 * Handles the "delete" footer of a completed row: it collapses the footer and passes a one-element
 * list with this row's transfer to the fragment's delete dialog, the same dialog used by
 * multi-select delete.
 */
package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferTask;

import java.util.ArrayList;
import java.util.List;

class CompletedTransferFragment$CompletedTransferAdapter$2
    implements View.OnClickListener
{

    final TransferTask transfer;

    final CompletedTransferFragment$CompletedTransferAdapter adapter;

    CompletedTransferFragment$CompletedTransferAdapter$2(CompletedTransferFragment$CompletedTransferAdapter completedtransferadapter, TransferTask transfer1)
    {
        adapter = completedtransferadapter;
        transfer = transfer1;
    }

    @Override
    public void onClick(View view)
    {
        adapter.collapse();
        List<TransferTask> arraylist = new ArrayList<TransferTask>();
        arraylist.add(transfer);
        adapter.fragment2.showDeleteDialog(arraylist);
    }
}
