/*
 * Holds one snapshot of a virus scan: a status code, progress numbers, and arrays of the files
 * being scanned and the viruses found. The controller mutates one instance and passes copies made
 * by clone to the view.
 */
package com.xiaomi.router.toolbox.tools.security;

import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;

public class VirusScanState {
    public static final int STATUS_ABORTED = 5;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NONE = -1;
    public static final int STATUS_READY = 0;
    public static final int STATUS_SCANNING = 1;
    public static final int STATUS_STOPPED = 4;
    private int percent;
    private int virusNum;
    private long totalScanned;
    /**
     * Both arrays start empty rather than null, so a fresh state holds no null arrays.
     */
    private VirusScanResultResponse.VirusInfo[] scanningFiles = new VirusScanResultResponse.VirusInfo[0];
    private VirusScanResultResponse.VirusInfo[] foundVirus = new VirusScanResultResponse.VirusInfo[0];
    private int status;

    public VirusScanState(int status) {
        this.status = status;
    }

    /**
     * Shallow copy: the arrays are shared by reference with the source, so changing an element
     * shows in both, while replacing an array through a setter does not.
     */
    @Override
    public VirusScanState clone() {
        VirusScanState state = new VirusScanState(this.status);
        state.setPercent(this.percent);
        state.setVirusNum(this.virusNum);
        state.setTotalScanned(this.totalScanned);
        state.setScanningFiles(this.scanningFiles);
        state.setFoundVirus(this.foundVirus);
        return state;
    }

    public VirusScanResultResponse.VirusInfo[] getFoundVirus() {
        return this.foundVirus;
    }

    public int getPercent() {
        return this.percent;
    }

    public VirusScanResultResponse.VirusInfo[] getScanningFiles() {
        return this.scanningFiles;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTotalScanned() {
        return this.totalScanned;
    }

    public int getVirusNum() {
        return this.virusNum;
    }

    /**
     * Compares with the literal 2 (STATUS_DONE), and isScanning likewise compares with 1
     * (STATUS_SCANNING).
     */
    public boolean isFinished() {
        return this.status == 2;
    }

    public boolean isScanning() {
        return this.status == 1;
    }

    public void setFoundVirus(VirusScanResultResponse.VirusInfo[] foundVirus) {
        this.foundVirus = foundVirus;
    }

    public void setPercent(int mPercent) {
        this.percent = mPercent;
    }

    public void setScanningFiles(VirusScanResultResponse.VirusInfo[] mScanningFiles) {
        this.scanningFiles = mScanningFiles;
    }

    public void setStatus(int mStatus) {
        this.status = mStatus;
    }

    public void setTotalScanned(long mTotalScanned) {
        this.totalScanned = mTotalScanned;
    }

    public void setVirusNum(int mVirusNum) {
        this.virusNum = mVirusNum;
    }
}
