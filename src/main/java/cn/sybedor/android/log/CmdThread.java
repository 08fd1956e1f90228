/*
 * Polls once a minute while the transmitter and listener are set. It turns each host's send and
 * receive records from the transmitter's speed managers into HostBase lists and passes them to
 * onSpeedReport. LogUtils.startCmdThread creates it only while logUtils.cmdThread is null.
 * Clearing that field on the counter-based and record-based exits lets a later call start a new
 * thread.
 */
package cn.sybedor.android.log;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.sybedor.android.http.KscSpeedManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

final class CmdThread extends Thread {
    final LogUtils logUtils;

    CmdThread (LogUtils config) {
        super("CmdThread");
        this.logUtils = config;
    }

    @Override
    public void run() {

        while (true) {
            try {
                // An interrupt is only printed; the loop carries on to the checks below.
                CmdThread.sleep(60*1000);//周期设置为1min
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Stops the thread once either dependency has been cleared on LogUtils.
            if (logUtils.httpTransmitter == null || logUtils.transmitListener == null)
                break;

            ArrayList<HostBase> sendHostList = new ArrayList<HostBase>();
            KscSpeedManager sendSpeed = logUtils.httpTransmitter.getSendSpeedManager();

            // The receive pass, the report and the exit checks all run only when a send speed
            // manager exists; otherwise the thread just sleeps again.
            if (sendSpeed != null) {
                HashMap<String, SparseArray<Float>> recordSend = sendSpeed.getRecords();
                Set<String> keys = recordSend.keySet() ;
                for (int i = 0;i < keys.size();i++) {
                    String key = (String) keys.toArray()[i];
                    if (!TextUtils.isEmpty(key)) {
                        HostBase base = new HostBase(key);
                        base.sendTotal = sendSpeed.getTotal(key, 60, 0);
                        base.sendCount = sendSpeed.getCount(key, 60);
                        
                        // A -1 total or count is treated as "no data" for that host, and the host
                        // is left out of the list.
                        if (base.sendTotal != -1 && base.sendCount != -1) {
                            sendHostList.add(base);
                        }
                    }
                }

                ArrayList<HostBase> recvHostList = new ArrayList<HostBase>();
                KscSpeedManager recvSpeed = logUtils.httpTransmitter.getRecvSpeedManager();
                HashMap<String, SparseArray<Float>> recordRecv = null;

                if (logUtils.httpTransmitter.getRecvSpeedManager() != null) {
                    recordRecv = recvSpeed.getRecords();
                    Set<String> recvKeys = recordRecv.keySet() ;
                    for (int i = 0;i < recvKeys.size();i++) {
                        String key = (String) recvKeys.toArray()[i];
                        if (!TextUtils.isEmpty(key)) {
                            // Send and receive entries are separate objects, so a host active both
                            // ways appears in both lists with the other direction's fields left at
                            // 0.
                            HostBase base = new HostBase(key);
                            base.recvTotal = recvSpeed.getTotal(key, 60, 0);
                            base.recvCount = recvSpeed.getCount(key, 60);
                            
                            if (base.recvTotal != -1 && base.recvCount != -1) {
                                recvHostList.add(base);
                            }
                        }
                    }
                }
                
                if (sendHostList.size() > 0 || recvHostList.size() > 0) {
                    if (logUtils.transmitListener != null)logUtils.transmitListener.onSpeedReport(sendHostList, recvHostList);
                }

                // Exits when no tasks or speed measurements are counted, or when both record maps
                // are empty.
                if(LogUtils.getTaskCount() == 0 && LogUtils.getSpeedCount() == 0) {
                    logUtils.cmdThread = null;
                    break;
                } else if ((recordRecv == null || recordRecv.size() == 0) && recordSend.size() == 0) {
                    logUtils.cmdThread = null;
                    break;
                }
            }
        }

    }
}
