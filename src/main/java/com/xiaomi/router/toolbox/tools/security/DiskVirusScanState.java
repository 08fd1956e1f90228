/*
 * Holds one virus scan snapshot: an integer status, progress numbers and arrays of file entries.
 * copyState gives the presenter a separate object to hand to the view.
 */
package com.xiaomi.router.toolbox.tools.security;

import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;

public class DiskVirusScanState {
    // -1 reset, 0 idle, 1 scanning, 2 finished, 3 error, 4 disabled
    private int status = 0;
    private int percent;
    private int virusNum;
    private long totalScanned;
    /**
     * Both arrays start empty rather than null, though the setters store whatever they are given.
     */
    private VirusScanResultResponse.VirusInfo[] scanningFiles = new VirusScanResultResponse.VirusInfo[0];
    private VirusScanResultResponse.VirusInfo[] foundVirus = new VirusScanResultResponse.VirusInfo[0];

    /**
     * Returns copyState's result rather than calling Object.clone, so the class needs no
     * Cloneable.
     */
    @Override
    public Object clone() {
        return copyState();
    }

    public DiskVirusScanState(int status) {
        this.status = status;
    }

    public boolean isScanning() {
        return status == 1;
    }

    public boolean isFinished() {
        return status == 2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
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
     * The copy is shallow: scalar fields are independent, but both arrays are the same instances,
     * so changes inside an array show in every copy. The presenter relies on the separate status,
     * for example rendering 2 while its own state moves to 0.
     */
    public DiskVirusScanState copyState() {
        DiskVirusScanState state = new DiskVirusScanState(status);
        state.setPercent(percent);
        state.setVirusNum(virusNum);
        state.setTotalScanned(totalScanned);
        state.setScanningFiles(scanningFiles);
        state.setFoundVirus(foundVirus);
        return state;
    }
}
