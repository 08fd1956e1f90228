/*
 * Holds one snapshot of a virus scan: a state code, progress percent, virus count, items scanned,
 * and the files being scanned and viruses found. VirusScanManager keeps one mutable instance and
 * hands copies to its listener. Later setter calls on the manager's instance therefore leave those
 * copies unchanged.
 */
package com.xiaomi.router.toolbox.tools.security;

import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;

public class ScanStatus {

    /**
     * State codes. Only SCANNING and FINISHED have their own query methods; the others are checked
     * through getState.
     */
    public static final int STATE_INVALID = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELLED = 4;
    public static final int STATE_STOPPED = 5;

    private int state = STATE_IDLE;

    private int percent;
    private int virusNum;
    private long totalScanned;
    /**
     * Both arrays start empty rather than null, so a status never filled from a response still
     * returns arrays.
     */
    private VirusScanResultResponse.VirusInfo[] scanningFiles = new VirusScanResultResponse.VirusInfo[0];
    private VirusScanResultResponse.VirusInfo[] foundVirus = new VirusScanResultResponse.VirusInfo[0];

    public ScanStatus(int state) {
        this.state = state;
    }

    public boolean isScanning() {
        return state == STATE_SCANNING;
    }

    public boolean isFinished() {
        return state == STATE_FINISHED;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getVirusNum() {
        return virusNum;
    }

    public void setVirusNum(int virusNum) {
        this.virusNum = virusNum;
    }

    public long getTotalScanned() {
        return totalScanned;
    }

    public void setTotalScanned(long totalScanned) {
        this.totalScanned = totalScanned;
    }

    public VirusScanResultResponse.VirusInfo[] getScanningFiles() {
        return scanningFiles;
    }

    public void setScanningFiles(VirusScanResultResponse.VirusInfo[] scanningFiles) {
        this.scanningFiles = scanningFiles;
    }

    public VirusScanResultResponse.VirusInfo[] getFoundVirus() {
        return foundVirus;
    }

    public void setFoundVirus(VirusScanResultResponse.VirusInfo[] foundVirus) {
        this.foundVirus = foundVirus;
    }

    /**
     * A shallow copy: it shares the same two arrays. Copies stay independent only if those arrays
     * are replaced, not modified in place.
     */
    public ScanStatus copy() {
        ScanStatus copy = new ScanStatus(state);
        copy.setPercent(percent);
        copy.setVirusNum(virusNum);
        copy.setTotalScanned(totalScanned);
        copy.setScanningFiles(scanningFiles);
        copy.setFoundVirus(foundVirus);
        return copy;
    }

    /**
     * Returns copy() and never throws, although the class does not implement Cloneable.
     */
    @Override public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
