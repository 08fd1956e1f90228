/*
 * Turns finished transfer batches into one local notification per host. onTasksAdded sorts each
 * batch by status. Some hosts are only checked for cleanup, and others feed a per-host
 * TaskTrackInfo. Once a host has no group tasks left, its tally becomes a notification and is
 * dropped. The other callbacks do nothing.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.module.localnotifcation.LocalNotificationHelper;

import java.util.HashMap;
import java.util.HashSet;

public class GlobalTransferMonitor implements TransferManager$GlobalTransferListener {
    private HashMap<String, GlobalTransferMonitor$TaskTrackInfo> trackInfos;

    private Context context;

    public GlobalTransferMonitor(Context context) {
        this.context = context;
        trackInfos = new HashMap<>();
    }

    private GlobalTransferMonitor$TaskTrackInfo getTrackInfo(String host) {
        // Null or empty hosts get no tracker, so their transfers are never counted.
        if (TextUtils.isEmpty(host)) return null;

        GlobalTransferMonitor$TaskTrackInfo trackInfo;
        // A tracker is created and stored on first use, so merely asking for one registers the
        // host.
        if (trackInfos.containsKey(host)) {
            trackInfo = trackInfos.get(host);
        } else {
            trackInfo = new GlobalTransferMonitor$TaskTrackInfo(context);
            trackInfos.put(host, trackInfo);
        }
        return trackInfo;
    }

    @Override
    public void onTasksAdded(TransferController... taskControllers) {
        HashSet<String> notifyHosts = new HashSet<>();
        HashSet<String> updateHosts = new HashSet<>();
        for (TransferController controller : taskControllers) {
            int status = controller.getRequest().getStatus();
            String host = controller.getRequest().getHost();

            // Only terminated statuses go on. Completed, failed or suspended ones just mark the
            // host for cleanup, and the rest are tracked, with queued ones also dispatched into
            // the tally.
            if (!Status.isTerminated(status)) {
                continue;
            } else if (Status.isCompleted(status) || Status.isFailed(status) || Status.isSuspended(status)) {
                updateHosts.add(host);
                continue;
            }

            if (getTrackInfo(host) != null) {
                notifyHosts.add(host);
                if (Status.isQueued(status)) {
                    getTrackInfo(host).dispatch(controller);
                }
            }
        }

        if (!updateHosts.isEmpty()) {
            for (String host : updateHosts) {
                // A host with no remaining group tasks loses its tracker, and its counts are
                // dropped without a notification.
                boolean zero = TransferManager.getInstance().countGroupTasks(host) == 0;
                if (zero) {
                    trackInfos.remove(host);
                }
            }
        }

        if (!notifyHosts.isEmpty()) {
            for (String host : notifyHosts) {
                GlobalTransferMonitor$TaskTrackInfo trackInfo;
                boolean zero = TransferManager.getInstance().countGroupTasks(host) == 0;
                // A host removed in the loop above gets a fresh, idle tracker here, so it is not
                // notified.
                trackInfo = getTrackInfo(host);
                if (zero && trackInfo != null && !trackInfo.isIdle()) {
                    showNotification(host, trackInfo);
                }
            }
        }
    }

    private void showNotification(String host, GlobalTransferMonitor$TaskTrackInfo trackInfo) {
        TransferNotification transferNotification = new TransferNotification(context,
                trackInfo.getPushType(), host, trackInfo.getTitle(), trackInfo.getDirectory());
        LocalNotificationHelper.notifyIfAllowed(context, transferNotification);
        // Removing the tracker after notifying makes the next batch for this host start counting
        // from zero.
        trackInfos.remove(host);
    }

    @Override
    public void onProgress(TransferController controller, long total, long bytesPerSecond) {

    }

    @Override
    public void onTasksStarted(TransferController... taskControllers) {
    }

    @Override
    public void onTasksPaused(TransferController... taskControllers) {

    }
}
