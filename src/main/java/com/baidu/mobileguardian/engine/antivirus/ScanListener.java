/*
 * Callbacks a scan task reports through: its start, progress counts, each scanned path, errors,
 * cancellation, finish and the risks it finds.
 */
package com.baidu.mobileguardian.engine.antivirus;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

import java.util.List;

/**
 * Follows one engine scan task.
 */
public interface ScanListener {
    void onScanStart();

    void onScanProgress(int count);

    void onPathScanned(String name, int progress);

    void onScanError(int progress);

    void onScanCancelled();

    void onScanFinished();

    void onRisksFound(List<Risk> risks);
}
