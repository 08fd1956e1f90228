/*
 * Starts file transfers after checking the network, asking for confirmation on mobile data at most
 * once per ten minutes. The download path and the copy path share lastPromptTime, so confirming
 * the dialog in either one skips the dialog in both for the next ten minutes. Downloads pass
 * TransferController lists to TransferManager.start, and copies pass TransferInfo lists to
 * startRequests. The single-item helpers wrap one item in a list. On mobile data, each request
 * that starts is first given network type 1.
 */
package com.xiaomi.router.file.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferInfo;

import java.util.ArrayList;
import java.util.List;

public class TransferHelper {

    /**
     * Elapsed realtime of the last confirmed prompt. Starting at -600000 makes elapsedRealtime()
     * minus this value at least 600000 on the first call, so the first mobile-data call always
     * falls outside the window.
     */
    private static long lastPromptTime = -600000L;

    /**
     * 通过弹窗的方式，在当前为非wifi的网络下，让用户确认
     */
    public static void confirmAndDownload(Context context, final List<TransferController> requestList) {
        // Null or empty input returns without a toast or a dialog.
        if (context == null || requestList == null || requestList.isEmpty()) {
            return;
        }

        // With no network, only a toast is shown and nothing starts; the copy path has no such
        // check.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }

        // Mobile data without Wi-Fi is the only case that can prompt; any other connection starts
        // at once.
        if (!NetworkUtils.isWifi(context) && NetworkUtils.isMobile(context)) {
            // 非 wifi, 需要做提示
            if (SystemClock.elapsedRealtime() - lastPromptTime < 600000L) {
                if (!NetworkUtils.isWifi(context) && NetworkUtils.isMobile(context)) {
                    for (TransferController request: requestList) {
                        request.getRequest().setNetworkType(1);
                    }
                }
                // 10分钟内只提示一次
                TransferManager.getInstance().start(requestList);
                return;
            }
            // A single request with a known size up to 10485760 bytes (10 MiB) starts without a
            // prompt and leaves the window unchanged. For example, 5 MiB starts directly, while 0
            // bytes or 20 MiB still prompts.
            if (requestList.size() == 1) {
                    TransferInfo request = requestList.get(0).getRequest();
                    long totalBytes = request.getTotalBytes();
                    if (totalBytes > 0 && totalBytes <= 10485760L) {
                        request.setNetworkType(1);
                        TransferManager.getInstance().start(requestList);
                        return;
                    }
                }
                // Only the neutral OK button starts the transfers and records the prompt time.
                // Cancel just closes the dialog, so a declined prompt appears again on the next
                // call.
                new MLAlertDialog.MLAlertBuilder(context)
                        .setTitle3(R.string.common_attention)
                        .setMessage(R.string.file_transfer_3G_network_tip)
                        .setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (TransferController request: requestList) {
                                    request.getRequest().setNetworkType(1);
                                }
                                TransferManager.getInstance().start(requestList);
                                // Set on confirmation, so the ten-minute window counts from the
                                // click, not from when the dialog was shown.
                                lastPromptTime = SystemClock.elapsedRealtime();
                            }
                        })
                        .setPositiveButton(R.string.common_cancel, null)
                        .create()
                        .show();


        } else {
            // 当前为wifi网络
            if (!NetworkUtils.isWifi(context) && NetworkUtils.isMobile(context)) {
                for (TransferController request: requestList) {
                    request.getRequest().setNetworkType(1);
                }
            }
            TransferManager.getInstance().start(requestList);
        }
    }

    /**
     * Wraps one controller in a new list so it goes through the same checks as confirmAndDownload.
     */
    public static void confirmAndDownloadOne(Context context, TransferController transferController) {
        ArrayList<TransferController> list = new ArrayList<TransferController>();
        list.add(transferController);
        confirmAndDownload(context, list);
    }

    /**
     * Wraps one transfer in a new list so it goes through confirmAndCopyAll.
     */
    public static void confirmAndCopy(Activity activity, TransferInfo transferInfo) {
        ArrayList<TransferInfo> list = new ArrayList<TransferInfo>();
        list.add(transferInfo);
        confirmAndCopyAll(activity, list);
    }

    /**
     * Same flow as confirmAndDownload, but for TransferInfo objects passed to startRequests, with
     * no network-unavailable toast and a different dialog title.
     */
    public static void confirmAndCopyAll(Activity activity, final List<TransferInfo> transfers) {
        if (activity == null || transfers == null || transfers.isEmpty()) {
            return;
        }

        if (!NetworkUtils.isWifi(activity) && NetworkUtils.isMobile(activity)) {
            // 非 wifi, 需要做提示
            if (SystemClock.elapsedRealtime() - lastPromptTime < 600000L) {
                if (!NetworkUtils.isWifi(activity) && NetworkUtils.isMobile(activity)) {
                    for (TransferInfo transfer: transfers) {
                        transfer.setNetworkType(1);
                    }
                }
                // 10分钟内只提示一次
                TransferManager.getInstance().startRequests(transfers);
                return;
            }
            // Same 10 MiB single-request shortcut as the download path, also leaving the prompt
            // time unchanged.
            if (transfers.size() == 1) {
                TransferInfo request = transfers.get(0);
                long totalBytes = request.getTotalBytes();
                if (totalBytes > 0 && totalBytes <= 10485760L) {
                    request.setNetworkType(1);
                    TransferManager.getInstance().startRequests(transfers);
                    return;
                }
            }
            new MLAlertDialog.MLAlertBuilder(activity)
                    .setTitle3(R.string.common_hint)
                    .setMessage(R.string.file_transfer_3G_network_tip)
                    .setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (TransferInfo request : transfers) {
                                request.setNetworkType(1);
                            }
                            TransferManager.getInstance().startRequests(transfers);
                            lastPromptTime = SystemClock.elapsedRealtime();
                        }
                    })
                    .setPositiveButton(R.string.common_cancel, null)
                    .create()
                    .show();
        } else {
            // 当前为wifi网络
            if (!NetworkUtils.isWifi(activity) && NetworkUtils.isMobile(activity)) {
                for (TransferInfo transfer: transfers) {
                    transfer.setNetworkType(1);
                }
            }
            TransferManager.getInstance().startRequests(transfers);
        }

    }
}
