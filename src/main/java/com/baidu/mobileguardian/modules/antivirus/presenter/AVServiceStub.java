/*
 * Serves IAVManager calls in AVService's process by handing them to the AntivirusManager
 * singleton; each call runs on the binder thread that received it.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import com.baidu.mobileguardian.modules.antivirus.manager.AntivirusManager;

import java.util.List;

/**
 * AVService's binder: scans run in the service's process through its AntivirusManager.
 */
class AVServiceStub extends AVManagerStub {
    final AVService service;

    AVServiceStub(AVService service) {
        this.service = service;
    }

    @Override
    public int startScanList(List<String> packageNames, ScanObserver observer, int scanType) {
        return AntivirusManager.getInstance(service.getApplicationContext()).scan(packageNames, observer, scanType);
    }

    @Override
    public void resumeScan(int taskId) {
        // Forwards to cancel, so an id below 0 cancels every running task.
        AntivirusManager.getInstance(service.getApplicationContext()).cancel(taskId);
    }
}
