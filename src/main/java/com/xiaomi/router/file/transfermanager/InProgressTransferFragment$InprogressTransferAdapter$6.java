/*
 * Click listener that bindItem attaches to the first button of an Upload whose status is in
 * progress; a click calls the adapter's collapse() and then queue() on the controller.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferController;

class InProgressTransferFragment$InprogressTransferAdapter$6 implements View.OnClickListener {
    final InProgressTransferFragment$InprogressTransferAdapter adapter;
    final TransferController controller;

    InProgressTransferFragment$InprogressTransferAdapter$6(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferController controller) {
        this.adapter = adapter;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.adapter.collapse();
        this.controller.queue();
    }
}
