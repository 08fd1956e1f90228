/*
 * Gates file transfer starts and resumes on the current network before handing them to the
 * TransferManager singleton. The single-item methods wrap their argument in a one-element list and
 * reuse the list methods, which share one flow. With Wi-Fi, or with no mobile link, items pass
 * straight through. On mobile alone, a confirmation dialog appears at most once per ten-minute
 * window, a lone file of known size up to 10 MB skips it, and every item sent over mobile gets
 * flag 1 first. The static lastPromptTime records the last confirmation.
 */
package com.xiaomi.router.file.transfer;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.Toast;

import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferRequest;

import java.util.ArrayList;
import java.util.List;

public class TransferManagerNetworkProxy {
    /**
     * Starts at minus one interval so the first check always prompts: at elapsedRealtime 5,000 ms
     * the elapsed value is 605,000, past the 600,000 ms window.
     */
    static long lastPromptTime = -1 * TransferManagerNetworkProxy.PromptInterval;

    private static final long PromptInterval = 10 * 60 * 1000; // 10分钟提示间隔
    private static final int LimitSizeForMobile = 10 * 1024 * 1024; // 10MB

    public static void startTransfer(Activity activity, TransferRequest request) {
        List<TransferRequest> requests = new ArrayList<TransferRequest>();
        requests.add(request);

        startTransfers(activity, requests);
    }

    public static void startTransfers(final Activity activity, final List<TransferRequest> requests) {
        if (activity == null || requests == null || requests.isEmpty()) {
            return;
        }
        // Only mobile without Wi-Fi is gated; otherwise the requests are submitted unflagged, and
        // no connectivity check at all is made here.
        if (!NetworkUtils.isWifiConnected(activity) && NetworkUtils.isMobileConnected(activity)) {
            long elapsed = SystemClock.elapsedRealtime() - lastPromptTime;
            if (elapsed >= PromptInterval) {
                // A single file whose size is known and at most 10,485,760 bytes (for example 4
                // MB) goes through without a dialog; a size of 0 or less, or several requests,
                // falls through to the prompt. This shortcut does not reset lastPromptTime.
                if (requests.size() == 1) {
                    TransferRequest request = requests.get(0);
                    long fileSize = request.getTotalBytes();
                    if (fileSize > 0 && fileSize <= LimitSizeForMobile) {
                        request.setFlags(1);
                        TransferManager.getInstance().submit(requests);
                        return;
                    }
                }
                // Submission waits for the positive button; cancelling drops the requests and
                // leaves lastPromptTime untouched, so the next call prompts again.
                new MLAlertDialog.Builder(activity)
                        .setTitle(2131231370)
                        .setMessage(2131231825)
                        .setPositiveButton(2131231409, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (TransferRequest request : requests) {
                                    request.setFlags(1);
                                }
                                TransferManager.getInstance().submit(requests);
                                // Only a confirmation restarts the ten-minute window in which
                                // later calls skip the dialog.
                                lastPromptTime = SystemClock.elapsedRealtime();
                            }
                        })
                        .setNegativeButton(2131231357, null)
                        .create()
                        .show();
                return;
            }
            // Inside the window the earlier confirmation is reused: every request is flagged and
            // submitted without asking.
            for (TransferRequest r : requests) {
                r.setFlags(1);
            }
        }
        TransferManager.getInstance().submit(requests);
    }

    public static void resumeTransfers(final Activity activity, final List<TransferController> controllers) {
        if (activity == null || controllers == null || controllers.isEmpty()) {
            return;
        }
        // Unlike startTransfers, resuming first requires some network and shows a short toast
        // otherwise.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, 2131231407, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isWifiConnected(activity) && NetworkUtils.isMobileConnected(activity)) {
            long elapsed = SystemClock.elapsedRealtime() - lastPromptTime;
            if (elapsed >= PromptInterval) {
                // Same single-file shortcut as above, with the size read from the controller's
                // request; the controllers are started rather than submitted.
                if (controllers.size() == 1) {
                    TransferController controller = controllers.get(0);
                    TransferRequest request = controller.getRequest();
                    long fileSize = request.getTotalBytes();
                    if (fileSize > 0 && fileSize <= LimitSizeForMobile) {
                        request.setFlags(1);
                        TransferManager.getInstance().start(controllers);
                        return;
                    }
                }
                new MLAlertDialog.Builder(activity)
                        .setTitle(2131231355)
                        .setMessage(2131231825)
                        .setPositiveButton(2131231409, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (TransferController controller : controllers) {
                                    controller.getRequest().setFlags(1);
                                }
                                TransferManager.getInstance().start(controllers);
                                lastPromptTime = SystemClock.elapsedRealtime();
                            }
                        })
                        .setNegativeButton(2131231357, null)
                        .create()
                        .show();
                return;
            }
            for (TransferController controller : controllers) {
                controller.getRequest().setFlags(1);
            }
        }
        TransferManager.getInstance().start(controllers);
    }

    public static void resumeTransfer(Activity activity, TransferController controller) {
        List<TransferController> controllers = new ArrayList<TransferController>();
        controllers.add(controller);

        resumeTransfers(activity, controllers);
    }
}
