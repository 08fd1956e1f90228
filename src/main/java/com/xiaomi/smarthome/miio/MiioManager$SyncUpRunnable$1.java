/*
 * Applies the cloud's per-command answers for a syncUp batch to the local database. Each result's
 * commandId is the sequence of a command built by MiioManager$SyncUpRunnable; it is looked up
 * first among device rows and then among sub-device rows. A rejected command adds the row's did or
 * sdId to pendingIds. An accepted command either removes a row marked deleted or marks the row as
 * synced. The run ends with sendSuccess, which carries pendingIds, even when some commands were
 * rejected; only a failure of the whole call goes to sendFailure.
 */
package com.xiaomi.smarthome.miio;

import com.xiaomi.smarthome.framework.api.model.SyncUpCommandBatchResult;
import com.xiaomi.smarthome.framework.api.model.SyncUpCommandResult;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

class MiioManager$SyncUpRunnable$1 implements MiioAsyncResponseHandler<SyncUpCommandBatchResult> {
    final MiioManager$SyncUpRunnable runnable;

    MiioManager$SyncUpRunnable$1(MiioManager$SyncUpRunnable miioManager$SyncUpRunnable) {
        this.runnable = miioManager$SyncUpRunnable;
    }

    @Override
    public void onSuccess(SyncUpCommandBatchResult syncUpCommandBatchResult) {
        handleSyncUpResult(syncUpCommandBatchResult);
    }

    @Override
    public void onFailure(MiioError miioError) {
        this.runnable.sendFailure();
    }

    public void handleSyncUpResult(SyncUpCommandBatchResult syncUpCommandBatchResult) {
        // One server timestamp for the whole batch becomes the lastModified of every row that is
        // updated below.
        long timestamp = syncUpCommandBatchResult.timestamp;
        // Example: in a batch where the result for device did 42 fails and the other results
        // succeed, the run ends with pendingIds [42], which syncDevice's handler turns into
        // onFailure.
        for (SyncUpCommandResult syncUpCommandResult : syncUpCommandBatchResult.results) {
            if (!syncUpCommandResult.isSuccess()) {
                // 失败的记录收集其id
                MiioDeviceRecord miioDeviceRecord = (MiioDeviceRecord) this.runnable.deviceRecords.get(Integer.valueOf(syncUpCommandResult.commandId));
                // A failed result whose sequence matches no row adds nothing to pendingIds.
                if (miioDeviceRecord != null) {
                    this.runnable.pendingIds.add(Long.valueOf(miioDeviceRecord.did));
                } else {
                    MiioSubDeviceRecord miioSubDeviceRecord = (MiioSubDeviceRecord) this.runnable.subDeviceRecords.get(Integer.valueOf(syncUpCommandResult.commandId));
                    if (miioSubDeviceRecord != null) {
                        this.runnable.pendingIds.add(Long.valueOf(miioSubDeviceRecord.sdId));
                    }
                }
            } else {
                // 成功：已删除的记录从本地移除，其余标记为已同步
                MiioDeviceRecord miioDeviceRecord = (MiioDeviceRecord) this.runnable.deviceRecords.get(Integer.valueOf(syncUpCommandResult.commandId));
                if (miioDeviceRecord != null) {
                    if (miioDeviceRecord.delFlag == 1) {
                        MiioDeviceRecord.deleteOne(miioDeviceRecord);
                        // MiioSubDeviceRecord.deleteAll is called with the same did right after
                        // the device row is removed.
                        MiioSubDeviceRecord.deleteAll(miioDeviceRecord.did);
                    } else {
                        miioDeviceRecord.lastModified = timestamp;
                        // Resetting syncFlag to 0 undoes the 1 that addDevice, removeDevice and
                        // the sub-device edits set when they change a row.
                        miioDeviceRecord.syncFlag = 0;
                        miioDeviceRecord.delFlag = 0;
                        miioDeviceRecord.update();
                    }
                } else {
                    MiioSubDeviceRecord miioSubDeviceRecord = (MiioSubDeviceRecord) this.runnable.subDeviceRecords.get(Integer.valueOf(syncUpCommandResult.commandId));
                    if (miioSubDeviceRecord != null) {
                        if (miioSubDeviceRecord.delFlag == 1) {
                            MiioSubDeviceRecord.deleteOne(miioSubDeviceRecord);
                        } else {
                            miioSubDeviceRecord.lastModified = timestamp;
                            miioSubDeviceRecord.syncFlag = 0;
                            miioSubDeviceRecord.delFlag = 0;
                            miioSubDeviceRecord.update();
                        }
                    } else {
                        // An accepted command with no matching row only calls Miio.init with a
                        // note, and the database does not change.
                        Miio.init("not find record");
                    }
                }
            }
        }
        this.runnable.sendSuccess();
    }
}
