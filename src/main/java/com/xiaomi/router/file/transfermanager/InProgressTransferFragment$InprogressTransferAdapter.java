/*
 * Binds one transfer row: a summary line and two action buttons, whose behaviour depends on the
 * request status and on whether the controller is a Download, Upload or Copy. bindItem first fills
 * the summary, with a reason or status text for requests that are not started and a wait or speed
 * text for started ones. It then wires the buttons through setupAction, each with a small click
 * listener. Every listener calls collapse() and then acts on the controller with pause, queue,
 * start or requestCancel, or resumes through TransferManagerNetworkProxy with the adapter's
 * activity. Views are found with ViewHolder.findViewCached on the row view.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.file.transfer.Copy;
import com.xiaomi.router.file.transfer.Download;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.Upload;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferRequest;

import java.util.List;

public class InProgressTransferFragment$InprogressTransferAdapter extends BaseTransferFragment$BaseTransferAdapter {
    public InProgressTransferFragment$InprogressTransferAdapter(InProgressTransferFragment fragment, List<TransferController> controllers) {
        super(fragment, controllers);
    }

    /**
     * The status is read once at the start and drives both the summary and the button choice, so
     * the row shows the status as it was at bind time.
     */
    @Override
    void bindItem(View convertView, final TransferController controller, int position) {
        TextView summaryText = (TextView)ViewHolder.findViewCached(convertView, R.id.description_left);
        View firstButton = ViewHolder.findViewCached(convertView, R.id.first_action_button);
        View extraButton = ViewHolder.findViewCached(convertView, R.id.first_action_button_for_extra);
        TextView firstButtonText = (TextView)ViewHolder.findViewCached(convertView, R.id.first_action_text);
        TextView extraButtonText = (TextView)ViewHolder.findViewCached(convertView, R.id.first_action_text_for_extra);
        int status = controller.getRequest().getStatus();
        // Requests that are not started get a text based on their status; started requests show
        // throughput instead.
        if(!Status.isStarted(status)) {
            String statusText = null;
            int textColor = 0;
            if(Status.isRejected(status)) {
                // For a rejected request the value from getPriority picks the reason: 1001 not
                // enough space, 1002 target missing, 1003 source file missing, 1004 file not
                // cacheable, 1009 file already exists, and any other value the default reason.
                int transferredBytes = controller.getRequest().getPriority();
                if(transferredBytes == 1001) {
                    statusText = this.activity.getString(R.string.transfer_summary_error_reason_not_enough_space);
                } else if(transferredBytes == 1002) {
                    statusText = this.activity.getString(R.string.transfer_summary_error_reason_target_not_exist);
                } else if(transferredBytes == 1004) {
                    statusText = this.activity.getString(R.string.transfer_summary_error_reason_file_uncachable);
                } else if(transferredBytes == 1003) {
                    statusText = this.activity.getString(R.string.transfer_summary_error_reason_source_file_not_exist);
                } else if(transferredBytes == 1009) {
                    statusText = this.activity.getString(R.string.transfer_summary_error_reason_file_has_been_exist);
                } else {
                    statusText = this.activity.getString(R.string.transfer_summary_error_reason_default);
                }

                // Rejected reasons are shown in dark red; every other summary text, including the
                // started case below, uses dark gray.
                textColor = this.activity.getResources().getColor(R.color.dark_red);
            } else {
                statusText = Status.getStatusText(this.activity, status);
                textColor = this.activity.getResources().getColor(R.color.dark_gray);
            }

            summaryText.setText(statusText);
            summaryText.setTextColor(textColor);
        } else {
            TransferRequest request = controller.getRequest();
            long transferredBytes = request.getTransferredBytes();
            long speed = request.getSpeed();
            String statusText = null;
            // The wait text shows only when both values are zero: a started request with 0 bytes
            // and speed 0 shows wait, while 0 bytes at speed 512 shows formatSpeed(512).
            if(transferredBytes == 0L && speed == 0L) {
                statusText = this.activity.getString(R.string.transfer_wait);
            } else {
                statusText = StringFormatUtils.formatSpeed(controller.getRequest().getSpeed());
            }

            summaryText.setText(statusText);
            summaryText.setTextColor(this.activity.getResources().getColor(R.color.dark_gray));
        }

        // The extra button is set up on every row before the status checks, and its listener
        // pauses the controller.
        this.setupAction(extraButton, extraButtonText, R.drawable.storage_toolbar_icon_delete, this.activity.getString(2131231390),
                new InProgressTransferFragment$InprogressTransferAdapter$1(this, controller));
        // The completed test comes before the type checks, so a completed Download, Upload or Copy
        // always gets the resume listener.
        if(Status.isCompleted(status)) {
            this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_start, this.activity.getString(R.string.common_start),
                    new InProgressTransferFragment$InprogressTransferAdapter$2(this, controller));
        } else if(controller instanceof Download) {
            // A Download that is neither started nor in progress gets reload if failed and the
            // start label if rejected; in any other status this block leaves the first button as
            // it was.
            if(!Status.isStarted(status) && !Status.isInProgress(status)) {
                if(Status.isFailed(status)) {
                    this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_start, this.activity.getString(R.string.common_reload),
                            new InProgressTransferFragment$InprogressTransferAdapter$4(this, controller));
                } else if(Status.isRejected(status)) {
                    this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_start, this.activity.getString(2131231400),
                            new InProgressTransferFragment$InprogressTransferAdapter$5(this, controller));
                }
            } else {
                // A Download that is started or in progress shows pause, but its listener calls
                // queue().
                this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_pause, this.activity.getString(R.string.common_pause),
                        new InProgressTransferFragment$InprogressTransferAdapter$3(this, controller));
            }
        } else if(controller instanceof Upload) {
            // Upload tests run in order and the first match wins: in progress then pause via
            // queue(), started then cancel, suspended or rejected then resume, failed then reload;
            // any other status leaves the first button unchanged.
            if(Status.isInProgress(status)) {
                this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_pause, this.activity.getString(R.string.common_pause),
                        new InProgressTransferFragment$InprogressTransferAdapter$6(this, controller));
            } else if(Status.isStarted(status)) {
                this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_cancel, this.activity.getString(R.string.common_cancel),
                        new InProgressTransferFragment$InprogressTransferAdapter$7(this, controller));
            } else if(Status.isSuspended(status)) {
                this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_start, this.activity.getString(2131231400),
                        new InProgressTransferFragment$InprogressTransferAdapter$8(this, controller));
            } else if(Status.isFailed(status)) {
                this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_start, this.activity.getString(R.string.common_reload),
                        new InProgressTransferFragment$InprogressTransferAdapter$9(this, controller));
            } else if(Status.isRejected(status)) {
                this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_start, this.activity.getString(2131231400),
                        new InProgressTransferFragment$InprogressTransferAdapter$10(this, controller));
            }
        } else if(controller instanceof Copy) {
            // A Copy that is started gets cancel and one that is in progress gets pause, and both
            // listeners call requestCancel(); any other status not rejected or suspended leaves
            // the button unchanged.
            if(!Status.isRejected(status) && !Status.isSuspended(status)) {
                if(Status.isStarted(status)) {
                    this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_cancel, this.activity.getString(R.string.common_cancel),
                            new InProgressTransferFragment$InprogressTransferAdapter$12(this, controller));
                } else if(Status.isInProgress(status)) {
                    this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_pause, this.activity.getString(R.string.common_pause),
                            new InProgressTransferFragment$InprogressTransferAdapter$13(this, controller));
                }
            } else {
                // A rejected or suspended Copy calls start() on the controller directly, not the
                // network proxy.
                this.setupAction(firstButton, firstButtonText, R.drawable.storage_toolbar_icon_start, this.activity.getString(2131231400),
                        new InProgressTransferFragment$InprogressTransferAdapter$11(this, controller));
            }
        }

    }
}
