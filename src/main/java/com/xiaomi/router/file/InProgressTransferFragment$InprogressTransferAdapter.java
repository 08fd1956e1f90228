/*
 * Fills the footer of each transfer row. The status line shows a size while the task runs and a
 * status text otherwise. A cancel button that calls requestDelete is always set up. A single
 * action button is then chosen, first by state (paused) and then by the task's class and state.
 * Every footer listener captures the task bound to this row and collapses the row before it calls
 * the task.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;

import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.file.transfer.CopyTaskItem;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.UploadTask;

import java.util.List;

public class InProgressTransferFragment$InprogressTransferAdapter extends BaseTransferFragment.BaseTransferAdapter
{
  public InProgressTransferFragment$InprogressTransferAdapter(InProgressTransferFragment fragment, List<? extends TransferTask> transfers)
  {
    super(fragment, transfers);
  }

  /**
   * Reads the state once and uses it for every check below, so the text and the buttons stay
   * consistent for this bind.
   */
  @Override
  void bindExtraInfo(View view, TransferTask transfer, int position)
  {
    // The five footer views are fetched through ViewHolder.findViewCached with the row view as the
    // key.
    TextView extraInfoText = (TextView)ViewHolder.findViewCached(view, R.id.description_left);
    View actionIcon = ViewHolder.findViewCached(view, R.id.first_action_button);
    View cancelIcon = ViewHolder.findViewCached(view, R.id.first_action_button_for_extra);
    TextView actionText = (TextView)ViewHolder.findViewCached(view, R.id.first_action_text);
    TextView cancelText = (TextView)ViewHolder.findViewCached(view, R.id.first_action_text_for_extra);
    int status = transfer.getTask().getState();
    // Running tasks show their downloaded byte count, passed through formatSize. Any other state
    // shows the text that TransferStatus gives for that state.
    if (!TransferStatus.isRunning(status))
    {
      extraInfoText.setText(TransferStatus.getStatusText(this.context, status));
    }
    else
    {
      extraInfoText.setText(StringFormatUtils.formatSize(transfer.getTask().getDownloadedBytes()));
    }
    // The cancel footer ignores the state. It is bound for every task and every state, and its
    // listener calls requestDelete.
    setupFooter(cancelIcon, cancelText, 2130837743, this.context.getString(2131231390),
        new InProgressTransferFragment$InprogressTransferAdapter$1(this, transfer));
    // The paused check comes before the type checks. A paused task of any class therefore gets the
    // start action, and none of the per-class branches below see a paused task.
    if (TransferStatus.isPaused(status))
    {
      setupFooter(actionIcon, actionText, 2130837780, this.context.getString(R.string.common_start),
          new InProgressTransferFragment$InprogressTransferAdapter$2(this, transfer));
    }
    else if (transfer instanceof DeleteFileTask)
    {
      // For DeleteFileTask, a running or waiting task gets pause. Otherwise error is tested before
      // stopped, so a state that passes both checks gets the reload label. A state that passes
      // neither gets no action footer from this method.
      if (!TransferStatus.isRunning(status) && !TransferStatus.isWaiting(status))
      {
        if (TransferStatus.isError(status))
        {
          setupFooter(actionIcon, actionText, 2130837780, this.context.getString(R.string.common_reload),
              new InProgressTransferFragment$InprogressTransferAdapter$4(this, transfer));
        }
        else if (TransferStatus.isStopped(status))
        {
          setupFooter(actionIcon, actionText, 2130837780, this.context.getString(2131231400),
              new InProgressTransferFragment$InprogressTransferAdapter$5(this, transfer));
        }
      }
      else
      {
        setupFooter(actionIcon, actionText, 2130837784, this.context.getString(R.string.common_pause),
            new InProgressTransferFragment$InprogressTransferAdapter$3(this, transfer));
      }
    }
    else if (transfer instanceof UploadTask)
    {
      // Upload branch, tested in this order: waiting gives pause; running gives the cancel label
      // wired to requestStop; cancelled, error and stopped each give a button that calls
      // requestStart.
      if (TransferStatus.isWaiting(status))
      {
        setupFooter(actionIcon, actionText, 2130837784, this.context.getString(R.string.common_pause),
            new InProgressTransferFragment$InprogressTransferAdapter$6(this, transfer));
      }
      else if (TransferStatus.isRunning(status))
      {
        setupFooter(actionIcon, actionText, 2130837735, this.context.getString(R.string.common_cancel),
            new InProgressTransferFragment$InprogressTransferAdapter$7(this, transfer));
      }
      else if (TransferStatus.isCancelled(status))
      {
        setupFooter(actionIcon, actionText, 2130837780, this.context.getString(2131231400),
            new InProgressTransferFragment$InprogressTransferAdapter$8(this, transfer));
      }
      else if (TransferStatus.isError(status))
      {
        setupFooter(actionIcon, actionText, 2130837780, this.context.getString(R.string.common_reload),
            new InProgressTransferFragment$InprogressTransferAdapter$9(this, transfer));
      }
      else if (TransferStatus.isStopped(status))
      {
        setupFooter(actionIcon, actionText, 2130837780, this.context.getString(2131231400),
            new InProgressTransferFragment$InprogressTransferAdapter$10(this, transfer));
      }
    }
    else if (transfer instanceof CopyTaskItem)
    {
      // The copy branch has no cancelled or error case. Copies in those states get no action
      // footer from this method, only the cancel footer bound above.
      if (TransferStatus.isStopped(status))
      {
        setupFooter(actionIcon, actionText, 2130837780, this.context.getString(2131231400),
            new InProgressTransferFragment$InprogressTransferAdapter$11(this, transfer));
      }
      else if (TransferStatus.isRunning(status))
      {
        // A running copy shows the cancel label, but its listener calls requestStop rather than
        // requestDelete.
        setupFooter(actionIcon, actionText, 2130837735, this.context.getString(R.string.common_cancel),
            new InProgressTransferFragment$InprogressTransferAdapter$12(this, transfer));
      }
      else if (TransferStatus.isWaiting(status))
      {
        setupFooter(actionIcon, actionText, 2130837784, this.context.getString(R.string.common_pause),
            new InProgressTransferFragment$InprogressTransferAdapter$13(this, transfer));
      }
    }
  }
}
