package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.transfer.Transfer;
import com.xiaomi.router.file.transfer.TransferManager;

/**
 * Action button for any paused transfer, of any kind. It leaves edit mode first, then resumes the
 * captured transfer.
 */
class InProgressTransferFragment$InprogressTransferAdapter$2
  implements View.OnClickListener
{
  final InProgressTransferFragment$InprogressTransferAdapter adapter;
  final Transfer transfer;

  InProgressTransferFragment$InprogressTransferAdapter$2(InProgressTransferFragment$InprogressTransferAdapter adapter, Transfer transfer)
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
