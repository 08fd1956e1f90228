/*
 * Each method is one Binder transaction; RemoteProgressListenerStub holds both the receiving side
 * and the proxy that writes the parcels.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.AppTrashData;
import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;

import java.util.List;

/**
 * Told, across processes, how a garbage scan in GarbageCollectService goes.
 */
public interface IRemoteProgressListener extends IInterface {

    void onProgressUpdate(int type, String text, int progress) throws RemoteException;

    void onSizeCleaned(int type, int id, int subtype, long bytes) throws RemoteException;

    /**
     * The found-trash methods take id before type, unlike onProgressUpdate and onSizeCleaned,
     * which take type first.
     */
    void onTrashFound(int id, int type, List<BaseTrashData> trash) throws RemoteException;

    void onAppTrashFound(int id, int type, List<AppTrashData> trash) throws RemoteException;
}
