/*
 * Click listener that bindItem attaches to the first button of a Copy whose status is started; a
 * click calls the adapter's collapse() and then requestCancel() on that row's controller.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferController;

class InProgressTransferFragment$InprogressTransferAdapter$12 implements View.OnClickListener {
    final InProgressTransferFragment$InprogressTransferAdapter adapter;
    final TransferController controller;

    InProgressTransferFragment$InprogressTransferAdapter$12(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferController controller) {
        this.adapter = adapter;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.adapter.collapse();
        this.controller.requestCancel();
    }
}
