package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.Transfer;
import com.xiaomi.router.file.transfer.TransferManager;

/**
 * Action button for a stopped upload. It leaves edit mode first, then resumes the transfer
 * captured when the row was bound.
 */
class InProgressTransferFragment$InprogressTransferAdapter$10
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final Transfer transfer;

  InProgressTransferFragment$InprogressTransferAdapter$10(InProgressTransferFragment$InprogressTransferAdapter adapter, Transfer transfer)
  {
    this.adapter = adapter;
    this.transfer = transfer;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.dismissEditMode();
    TransferManager.getInstance().resume(this.transfer);
  }
}
