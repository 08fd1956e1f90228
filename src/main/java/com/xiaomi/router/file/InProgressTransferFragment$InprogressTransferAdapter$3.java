package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.core.TransferTask;

/**
 * Action button for a running or waiting download. It closes its row first, then pauses the
 * transfer captured at bind time.
 */
class InProgressTransferFragment$InprogressTransferAdapter$3
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final TransferTask transfer;

  InProgressTransferFragment$InprogressTransferAdapter$3(InProgressTransferFragment$InprogressTransferAdapter adapter, TransferTask transfer)
  {
    this.adapter = adapter;
    this.transfer = transfer;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.collapse();
    this.transfer.requestPause();
  }
}
