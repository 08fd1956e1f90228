/*
 * Holds one threat found in a file: its name, grade, description, and the privacy, risk and style
 * kinds and actions tied to it.
 */
package com.baidu.security.scansdk.model;

import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;

import java.util.List;

/**
 * One threat found in a scanned file.
 */
public class FileScanResultThreatInfo implements java.io.Serializable {
    /**
     * A fixed version lets serialized copies still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public LocalScanEngineConstant.RiskGrade rating;
    public String description;
    public List<LocalScanEngineConstant.PrivacyType> privacies;
    public List<LocalScanEngineConstant.Risk> risks;
    public List<LocalScanEngineConstant.Style> styles;
    public List<String> actions;
}
