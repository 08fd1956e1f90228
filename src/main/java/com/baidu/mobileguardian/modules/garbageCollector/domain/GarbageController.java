package com.baidu.mobileguardian.modules.garbageCollector.domain;

/**
 * What the screen's buttons ask of the manager, with the reports that go with them.
 */
public class GarbageController extends GarbageReporter {
    private final GarbageManager mManager;

    GarbageController(GarbageManager manager) {
        mManager = manager;
    }

    @Override
    public void reportStartFrom(String from) {
        mManager.setFromSource(from);
        super.reportStartFrom(from);
    }

    public void notifyCleanStart(long cleanSize) {
        report("cleanStart", cleanSize);
    }

    public void startClean() {
        mManager.startDispose();
    }

    public void onScanDone() {
        mManager.setState(2);
    }
}
