/*
 * Click listener that bindItem attaches to the first button of an Upload whose status is
 * suspended; a click calls the adapter's collapse() and then resumes the transfer through
 * TransferManagerNetworkProxy.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import com.xiaomi.router.file.transfer.TransferManagerNetworkProxy;
import com.xiaomi.router.file.transfer.core.TransferController;

class InProgressTransferFragment$InprogressTransferAdapter$8 implements View.OnClickListener {
    final InProgressTransferFragment$InprogressTransferAdapter adapter;
    final TransferController controller;

    InProgressTransferFragment$InprogressTransferAdapter$8(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferController controller) {
        this.adapter = adapter;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.adapter.collapse();
        TransferManagerNetworkProxy.resumeTransfer(this.adapter.activity, this.controller);
    }
}
