/*
 * Adds a newly found size to one scan row and to the result panel's running total. It then passes
 * to changeBackground whether the manager's total is strictly above its threshold.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

class ScanItemUpdateTask implements Runnable {
    final GarbageMain main;
    final int index;
    final long size;

    ScanItemUpdateTask(GarbageMain main, int index, long size) {
        this.main = main;
        this.index = index;
        this.size = size;
    }

    @Override
    public void run() {
        main.mScanInfoHolder[index].addSize(size);
        main.mResultPanelHolder.
                addTrashSize(size, main.mManager.getSelectedSize());
        main.changeBackground(
                (main.mManager.getTotalSize() >
                        main.mManager.getSizeThreshold()), true);
    }
}
