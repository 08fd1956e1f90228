package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The antivirus service's interface, used from every process through AVService's binder.
 */
public interface IAVManager extends IInterface {

    /**
     * Scans the packages (all apps where null) and reports to the observer; returns when the scan
     * is over, with the task's id, or -1 where it could not run.
     */
    int startScanList(List<String> packageNames, ScanObserver observer, int scanType) throws RemoteException;

    /**
     * Cancels the scan task with that id (below 0: every running scan).
     */
    void resumeScan(int taskId) throws RemoteException;
}
