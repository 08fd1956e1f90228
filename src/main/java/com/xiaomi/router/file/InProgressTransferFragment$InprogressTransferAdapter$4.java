package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.Transfer;
import com.xiaomi.router.file.transfer.TransferManager;

/**
 * Action button for a failed download. It leaves edit mode first, then calls retry; it is the only
 * listener that calls retry.
 */
class InProgressTransferFragment$InprogressTransferAdapter$4
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final Transfer transfer;

  InProgressTransferFragment$InprogressTransferAdapter$4(InProgressTransferFragment$InprogressTransferAdapter adapter, Transfer transfer)
  {
    this.adapter = adapter;
    this.transfer = transfer;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.dismissEditMode();
    TransferManager.getInstance().retry(this.transfer);
  }
}
