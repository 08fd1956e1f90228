/*
 * Click listener that bindItem attaches to the extra button of every row, whatever the status or
 * controller type; a click calls the adapter's collapse() and then pauses that row's controller.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferController;

class InProgressTransferFragment$InprogressTransferAdapter$1 implements View.OnClickListener {
    final InProgressTransferFragment$InprogressTransferAdapter adapter;
    final TransferController controller;

    InProgressTransferFragment$InprogressTransferAdapter$1(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferController controller) {
        this.adapter = adapter;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.adapter.collapse();
        this.controller.pause();
    }
}
