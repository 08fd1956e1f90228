/*
 * Serves scan requests from a remote client over the GarbageCollectorStub binder interface and
 * reports results through an IRemoteProgressListener. start builds a fresh ProgressInfoParser and
 * GcTaskScheduler, registers the shared TrashCleaner and one ScanCallback, and dispatches the
 * task. The scheduler then hands text lines to ScanCallback, which parses them into scanResult and
 * calls dispatchEvent. A non-null scanner marks an active scan, and stop or a new start resets
 * scanner, scanId and scanResult together while listener is kept.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain.remoteService;

import android.content.Context;
import android.os.RemoteException;

import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.GarbageCollector.GcTaskScheduler;
import com.baidu.mobileguardian.engine.GarbageCollector.IndexedPartInfo;
import com.baidu.mobileguardian.engine.GarbageCollector.PartLineListener;
import com.baidu.mobileguardian.engine.GarbageCollector.PartTimesInfo;
import com.baidu.mobileguardian.engine.GarbageCollector.ProgressInfoParser;
import com.baidu.mobileguardian.engine.GarbageCollector.cleaner.TrashCleaner;
import com.baidu.mobileguardian.modules.garbageCollector.domain.ipc.GarbageCollectorStub;
import com.baidu.mobileguardian.modules.garbageCollector.domain.ipc.IRemoteProgressListener;

import java.util.LinkedList;
import java.util.List;

public class GarbageCollectSession extends GarbageCollectorStub {
    /**
     * Package-private so ScanCallback can fill it; while it is null, which is before the first
     * start and after stop, ScanCallback drops incoming lines.
     */
    ProgressInfoParser scanResult;
    private Context context;
    private IRemoteProgressListener listener;
    private GcTaskScheduler scanner = null;
    /**
     * -1 when no scan is active, otherwise the type given to start, which is also the id passed to
     * stopTasks when start cancels a previous scan.
     */
    private int scanId = -1;
    PartLineListener callback = new ScanCallback(this);
    /**
     * Built once and reused by every scan, so dispatchEvent reads trash data from the same cleaner
     * the scheduler was given.
     */
    private TrashCleaner trashCleaner;

    public GarbageCollectSession(Context context) {
        this.context = context;
        trashCleaner = new TrashCleaner(context);

    }

    @Override
    public void start(int type, IRemoteProgressListener listener) {

        // A scan still marked active is cancelled and its state reset first, so only one scheduler
        // feeds this session at a time.
        if (scanner != null) {
            GuardianLog.logVerbose("GarbageCollectSession", "Last scan didnot finish, we should cancel last one.");
            scanner.stopTasks(this.scanId);
            scanner = null;
            this.scanId = -1;
            scanResult = null;
        }
        GuardianLog.logVerbose("GarbageCollectSession", "ScanTrash begins");

        this.scanId = type;
        this.listener = listener;
        // The parser exists before dispatch, so lines arriving during the scan pass ScanCallback's
        // null check.
        scanResult = new ProgressInfoParser();
        scanner = new GcTaskScheduler();

        List<PartLineListener> callbacks = new LinkedList<>();
        callbacks.add(callback);

        scanner.registerTasks(type, trashCleaner, trashCleaner, callbacks);
        scanner.dispatch(type, 1, false);
        GuardianLog.logVerbose("GarbageCollectSession", "ScanTrash is over");
    }

    @Override
    public void stop(int id) {
        if (scanner != null) {
            GuardianLog.logVerbose("GarbageCollectSession", "stop scan trash");
            // Cancels with the caller's id rather than scanId; with no active scan the call does
            // nothing.
            scanner.stopTasks(id);
            scanner = null;
            this.scanId = -1;
            scanResult = null;
        }
    }

    @Override
    public boolean isRunning() {
        return scanner != null;
    }

    // 将解析后的扫描进度转发给远程监听者
    final void dispatchEvent(int type) {
        // Reads the event from scanResult right after ScanCallback has added a line, and needs
        // listener to have been set by start. Any exception, including a RemoteException from a
        // dead client or a failed cast below, is printed and swallowed, so the callback returns
        // normally.
        try {
            switch (type) {
                case 2:
                    listener.onProgressUpdate(type, scanResult.getCurrentPart().text, scanResult.getProgress());
                    break;
                case 8:
                    // Types 8 and 7 forward progress except when the current id is 64.
                    if (scanResult.getCurrentId() != 64) {
                        listener.onProgressUpdate(type, scanResult.getCurrentPart().text,
                                scanResult.getProgress());
                    }
                    break;
                case 7:
                    if (scanResult.getCurrentId() != 64) {
                        listener.onProgressUpdate(type, scanResult.getCurrentPart().text,
                                scanResult.getProgress());
                    }
                    // Type 7 then reports cleaned sizes. Id 64 sends its IndexedPartInfo index and
                    // lastBytes, id 2 sends each non-zero entry of times with sub-type 2, 15 or
                    // 16, and any other id sends lastBytes with sub-type -1. For times {0, 512,
                    // 0}, only one onSizeCleaned call goes out, carrying 15 and 512.
                    if (scanResult.getCurrentId() != 2
                            && scanResult.getCurrentId() != 64) {
                        scanResult.getCurrentPart();
                        listener.onSizeCleaned(type,
                                scanResult.getCurrentId(), -1, scanResult.getCurrentPart().lastBytes);

                    } else if (scanResult.getCurrentId() == 2) {
                        PartTimesInfo part = (PartTimesInfo) scanResult.getCurrentPart();
                        if (part.times[0] != 0) {
                            listener.onSizeCleaned(type,
                                    scanResult.getCurrentId(), 2, part.times[0]);
                        }
                        if (part.times[1] != 0) {
                            listener.onSizeCleaned(type,
                                    scanResult.getCurrentId(), 15, part.times[1]);
                        }
                        if (part.times[2] != 0) {
                            listener.onSizeCleaned(type,
                                    scanResult.getCurrentId(), 16, part.times[2]);
                        }
                    } else if (scanResult.getCurrentId() == 64) {
                        IndexedPartInfo id = (IndexedPartInfo) scanResult.getCurrentPart();
                        listener.onSizeCleaned(type,
                                scanResult.getCurrentId(), id.index, id.lastBytes);
                    }
                    break;
                case 6:
                    // Type 6 sends one result per category type of the current id, using
                    // onAppTrashFound for id 2 and onTrashFound for every other id.
                    int[] types = TrashCleaner.getCategoryTypes(scanResult.getCurrentId());
                    for (int index = 0; index < types.length; index++) {
                        if (scanResult.getCurrentId() != 2) {

                            listener.onTrashFound(scanResult.getCurrentId(),
                                    types[index], trashCleaner.getTrashData(scanResult.getCurrentId(), types[index]));
                            GuardianLog.logVerbose("GarbageCollectSession", String.format(
                                    "%d,%d \u5783\u573e\uff1a%d", scanResult.getCurrentId(),
                                    types[index], trashCleaner.getTrashData(scanResult.getCurrentId(),
                                            types[index]).size()));
                        } else {
                            listener.onAppTrashFound(
                                    scanResult.getCurrentId(),
                                    types[index],
                                    trashCleaner.getAppTrashData(scanResult.getCurrentId(),
                                            types[index]));
                        }
                    }
                    break;
                case 9:
                    listener.onProgressUpdate(type, scanResult.getCurrentPart().text, scanResult.getProgress());
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
