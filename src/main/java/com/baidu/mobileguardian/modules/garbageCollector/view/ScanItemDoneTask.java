/*
 * Marks the scan row at index as finished and counts it in mFinishedTime; index must lie within
 * mScanInfoHolder.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

class ScanItemDoneTask implements Runnable{
    final GarbageMain main;
    final int index;

    ScanItemDoneTask(GarbageMain main, int index) {
        this.main = main;
        this.index = index;
    }

    @Override
    public void run() {
        main.mScanInfoHolder[index].setScanFinished();
        main.mFinishedTime++;
    }
}
