package com.baidu.mobileguardian.modules.garbageCollector.view;

import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;

/**
 * Told by GarbageManager how a scan and a clean go. Category ids: 0 installed apps, 1 removed
 * apps, 2 files, 3 back processes; -1 stands for all of them.
 */
public interface ScanProgressListener {
    void updateShowWording(String newWord);

    void updateProgress(double newRate);

    void updateFoundTrashesSize(int typeId, long newTotal);

    void scanFinished(int typeId);

    void disposeGarbageFinished(int typeId);

    void disposeGarbageSuccessfully(BaseTrashData data);

    void updateDataFinish();
}
