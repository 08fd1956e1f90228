package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.Transfer;
import com.xiaomi.router.file.transfer.TransferManager;

/**
 * Action button for a waiting copy. It leaves edit mode first, then pauses the transfer captured
 * when the row was bound.
 */
class InProgressTransferFragment$InprogressTransferAdapter$13
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final Transfer transfer;

  InProgressTransferFragment$InprogressTransferAdapter$13(InProgressTransferFragment$InprogressTransferAdapter adapter, Transfer transfer)
  {
    this.adapter = adapter;
    this.transfer = transfer;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.dismissEditMode();
    TransferManager.getInstance().pause(this.transfer);
  }
}
