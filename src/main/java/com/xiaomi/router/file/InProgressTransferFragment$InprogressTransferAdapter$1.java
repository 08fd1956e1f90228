package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.Transfer;
import com.xiaomi.router.file.transfer.TransferManager;

/**
 * Per-row cancel button. It leaves edit mode first, then cancels the transfer captured when the
 * row was bound.
 */
class InProgressTransferFragment$InprogressTransferAdapter$1
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final Transfer transfer;

  InProgressTransferFragment$InprogressTransferAdapter$1(InProgressTransferFragment$InprogressTransferAdapter adapter, Transfer transfer)
  {
    this.adapter = adapter;
    this.transfer = transfer;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.dismissEditMode();
    TransferManager.getInstance().cancel(this.transfer, false);
  }
}
