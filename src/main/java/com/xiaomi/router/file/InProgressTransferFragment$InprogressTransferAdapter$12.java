package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferTask;

/**
 * Action button for a running copy. It closes its row first, then calls stop, not pause, on the
 * captured transfer.
 */
class InProgressTransferFragment$InprogressTransferAdapter$12
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final TransferTask transfer;

  InProgressTransferFragment$InprogressTransferAdapter$12(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferTask transfer)
  {
    this.adapter = adapter;
    this.transfer = transfer;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.collapse();
    this.transfer.requestStop();
  }
}
