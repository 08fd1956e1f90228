package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferTask;

/**
 * Action button for a failed download. It closes its row first, then starts the download
 * again.
 */
class InProgressTransferFragment$InprogressTransferAdapter$4
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final TransferTask transfer;

  InProgressTransferFragment$InprogressTransferAdapter$4(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferTask transfer)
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
