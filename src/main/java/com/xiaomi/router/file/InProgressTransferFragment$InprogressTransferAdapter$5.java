package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferTask;

/**
 * Action button for a stopped download. It closes its row first, then resumes the transfer
 * captured when the row was bound.
 */
class InProgressTransferFragment$InprogressTransferAdapter$5
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final TransferTask transfer;

  InProgressTransferFragment$InprogressTransferAdapter$5(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferTask transfer)
  {
    this.adapter = adapter;
    this.transfer = transfer;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.collapse();
    this.transfer.requestStart();
  }
}
