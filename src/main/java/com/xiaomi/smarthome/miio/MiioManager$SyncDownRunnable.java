/*
 * Posted by syncDown to its own HandlerThread. It collects every stored device row and sub-device
 * row, whatever their flags, and sends them in one list to the cloud with remoteApi.syncDown.
 * MiioManager$SyncDownRunnable$1 handles the reply and calls sendSuccess or sendFailure, which
 * post code 1 or 2 to the MiioManager$6 handler.
 */
package com.xiaomi.smarthome.miio;

import android.os.Handler;

import com.xiaomi.smarthome.miio.db.BaseDBRecord;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

import java.util.ArrayList;
import java.util.List;

class MiioManager$SyncDownRunnable implements Runnable {
    Handler handler;
    final MiioManager manager;

    MiioManager$SyncDownRunnable(MiioManager miioManager, Handler handler) {
        this.manager = miioManager;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<MiioDeviceRecord> queryAll = MiioDeviceRecord.queryAll();
        List<MiioSubDeviceRecord> queryAll2 = MiioSubDeviceRecord.queryAll();
        List<BaseDBRecord> arrayList = new ArrayList<>();
        if (!(queryAll == null || queryAll.isEmpty())) {
            arrayList.addAll(queryAll);
        }
        if (!(queryAll2 == null || queryAll2.isEmpty())) {
            arrayList.addAll(queryAll2);
        }
        // An empty list is reported to Miio.init but is still sent.
        if (arrayList.isEmpty()) {
            Miio.init("none db record");
        }
        this.manager.remoteApi.syncDown(arrayList, new MiioManager$SyncDownRunnable$1(this));
    }

    final void sendSuccess() {
        this.handler.sendEmptyMessage(1);
    }

    final void sendFailure() {
        this.handler.sendEmptyMessage(2);
    }
}
