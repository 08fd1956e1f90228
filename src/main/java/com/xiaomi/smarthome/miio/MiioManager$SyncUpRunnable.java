/*
 * Builds and sends one syncUp batch on the HandlerThread that syncUp started. The targets map
 * chooses which stored rows go up: key "all" takes every row that both querySyncAll methods return
 * and ignores its value, "device" and "subDevice" take the rows for the listed ids, and any other
 * key is ignored. A row becomes a delete command when its delFlag is 1 and a modify command
 * otherwise. The rows are remembered by command sequence, so MiioManager$SyncUpRunnable$1 can
 * apply the per-command answers and fill pendingIds before sendSuccess hands them to
 * MiioManager$10.
 */
package com.xiaomi.smarthome.miio;

import android.os.Handler;

import com.xiaomi.smarthome.framework.sync.BaseSyncUpCommand;
import com.xiaomi.smarthome.framework.sync.SyncUpCommandFactory;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class MiioManager$SyncUpRunnable implements Runnable {
    /**
     * Maps a command sequence to the device row it was built from; filled in run and read by the
     * reply handler.
     */
    Map<Integer, MiioDeviceRecord> deviceRecords = new HashMap();
    /**
     * Does the same for sub-device rows; a sequence is looked up here only when deviceRecords
     * lacks it.
     */
    Map<Integer, MiioSubDeviceRecord> subDeviceRecords = new HashMap();
    Handler handler;
    private Map<String, List<Long>> targets;
    /**
     * Ids whose commands the cloud rejected: did for devices and sdId for sub-devices. The list is
     * sent as the obj of message 1.
     */
    List<Long> pendingIds;
    final MiioManager manager;

    MiioManager$SyncUpRunnable(MiioManager miioManager, Map<String, List<Long>> map, Handler handler) {
        this.manager = miioManager;
        this.pendingIds = new ArrayList();
        this.targets = map;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<BaseSyncUpCommand> commands = new ArrayList();
        List<MiioDeviceRecord> deviceList = new ArrayList();
        List<MiioSubDeviceRecord> subDeviceList = new ArrayList();

        // 遍历同步目标
        for (Map.Entry<String, List<Long>> entry : this.targets.entrySet()) {
            if (((String) entry.getKey()).equals("all")) {
                deviceList.addAll(MiioDeviceRecord.querySyncAll());
                subDeviceList.addAll(MiioSubDeviceRecord.querySyncAll());
            } else {
                if (((String) entry.getKey()).equals("device")) {
                    deviceList.addAll(MiioDeviceRecord.querySyncSome((List) entry.getValue()));
                } else {
                    if (((String) entry.getKey()).equals("subDevice")) {
                        subDeviceList.addAll(MiioSubDeviceRecord.querySyncSome((List) entry.getValue()));
                    }
                }
            }
        }
        // 遍历所有的设备
        for (MiioDeviceRecord miioDeviceRecord : deviceList) {
            // 如果是删除标志
            if (miioDeviceRecord.delFlag == 1) {
                // 删除设备命令
                BaseSyncUpCommand command = SyncUpCommandFactory.create("delDevice");
                // A type the factory does not produce gives null, and then the row is skipped with
                // no command and no pending id.
                if (command != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("did", miioDeviceRecord.did);
                        command.setData(jsonObject);
                    } catch (JSONException e) {
                        // If the payload cannot be built, the row is skipped and never reaches
                        // commands or deviceRecords.
                        continue;
                    }
                    commands.add(command);
                    // Keyed by command.sequence so MiioManager$SyncUpRunnable$1 can find the row again.
                    this.deviceRecords.put(Integer.valueOf(command.sequence), miioDeviceRecord);
                }
            }
            // 修改设备命令
            else {
                BaseSyncUpCommand command2 = SyncUpCommandFactory.create("modDevice");
                if (command2 != null) {
                    try {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("did", miioDeviceRecord.did);
                        // A modify command carries the row's did and its current token.
                        jsonObject2.put("token", miioDeviceRecord.token);
                        command2.setData(jsonObject2);
                    } catch (JSONException e2) {
                        continue;
                    }
                    commands.add(command2);
                    this.deviceRecords.put(Integer.valueOf(command2.sequence), miioDeviceRecord);
                }
            }
        }
        // 遍历所有子设备
        for (MiioSubDeviceRecord record:subDeviceList){
            if(record.delFlag == 1){
                BaseSyncUpCommand command1 = SyncUpCommandFactory.create("delSubDevice");
                if(command1 != null){
                    try {
                        JSONObject json = new JSONObject();
                        // Sub-device commands send the parent's pdId as did and the sub-device's
                        // sdId as sdid.
                        json.put("did",record.pdId);
                        json.put("sdid",record.sdId);
                        command1.setData(json);
                    }catch (JSONException e){
                        continue;
                    }
                    commands.add(command1);
                    // Sub-device rows are keyed by sequence like device rows; the reply handler
                    // relies on each command in a batch having its own sequence.
                    this.subDeviceRecords.put(Integer.valueOf(command1.sequence), record);
                }
            }else {
                BaseSyncUpCommand command2 = SyncUpCommandFactory.create("modSubDevice");
                if (command2 != null) {
                    try {
                        JSONObject json2 =new JSONObject();
                        json2.put("did",record.pdId);
                        json2.put("sdid",record.sdId);
                        json2.put("sdmodel",record.sdModel);
                        json2.put("sdname",record.sdName);
                        // sdCodes is stored as JSON text and sent as an object; text that does not
                        // parse as a JSON object throws JSONException and the row is skipped.
                        json2.put("sdcodes",new JSONObject(record.sdCodes));
                        command2.setData(json2);
                    }catch (JSONException e4){
                        continue;
                    }
                        commands.add(command2);
                        this.subDeviceRecords.put(Integer.valueOf(command2.sequence), record);
                    }
                }
            }
        // With nothing to send there is no cloud call, and message 1 goes out at once with an
        // empty pendingIds.
        if (commands.isEmpty()) {
            Miio.init("none ClientCommand");
            sendSuccess();
            return;
        }
        // 推送同步命令列表
        this.manager.sendCommands(commands, new MiioManager$SyncUpRunnable$1(this));
    }

    final void sendSuccess() {
        // pendingIds is sent as it is, so the receiver gets this runnable's own list.
        this.handler.obtainMessage(1, this.pendingIds).sendToTarget();
    }

    final void sendFailure() {
        this.handler.sendEmptyMessage(2);
    }
}
