/*
 * Receives the diffs a scan found; FileScanner implements it, and it is called on the scan thread.
 */
package cn.sybedor.android.service.impl.backup;

import cn.sybedor.android.provider.FileDiff;

import java.util.List;

interface IScanCallback {
	public void onScanResult(List<FileDiff> diffs);
}
