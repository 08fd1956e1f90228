package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferTask;

/**
 * Action button for any paused transfer, of any kind. It closes its row first, then resumes the
 * captured transfer.
 */
class InProgressTransferFragment$InprogressTransferAdapter$2
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final TransferTask transfer;

  InProgressTransferFragment$InprogressTransferAdapter$2(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferTask transfer)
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
