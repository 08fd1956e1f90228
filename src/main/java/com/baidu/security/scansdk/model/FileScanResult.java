/*
 * Carries the outcome of scanning one file: a result code, an overall risk grade, optional
 * per-threat details, and the engine's JSON reply kept as text. The constructor sets the basics
 * and a SAFE grade; the producer fills in threat details afterwards, as
 * BlackWhiteList.appInfoToResult does, and toString flattens everything for logs.
 */
package com.baidu.security.scansdk.model;

import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.PrivacyType;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.Risk;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.RiskGrade;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.Style;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * File scanning results
 */
public class FileScanResult implements Serializable {

    /** serial version id */
    private static final long serialVersionUID = -2805157272724495156L;

    /** file path to be scaned */
    public String path;

    /** result code, see LocalScanEngineConstant.FileScanResultCode */
    public int resultCode;

    /**
     * Stays null unless a producer fills it; appInfoToResult creates it only when at least one
     * threat was resolved, so readers must check for null.
     */
    public List<FileScanResultThreatInfo> threatInfos;

    /* scan result after threat is parsed, default is safe */
    public LocalScanEngineConstant.RiskGrade riskGrade;

    /**
     * JSON text of the scan result, null when none was given
     */
    public String jsonResult;

    /**
     * Construction method.
     * 
     * @param path
     *            file to scan path
     * @param resultCode
     *            scan result
     * @param jsonRet
     *            scan result as JSON, may be null
     */
    public FileScanResult(String path, int resultCode, JSONObject jsonRet) {
        this.path = path;
        this.resultCode = resultCode;
        // The JSON is kept in its String form, which Java serialization handles along with the
        // other fields; a null reply leaves the field null.
        if (jsonRet != null) {
            this.jsonResult = jsonRet.toString();
        } else {
            this.jsonResult = null;
        }
        // Every new result starts as SAFE whatever resultCode says, so a producer reporting a
        // threat must set riskGrade itself.
        this.riskGrade = LocalScanEngineConstant.RiskGrade.SAFE;
    }

    /**
     * Produces one bracketed line; jsonResult and riskGrade print as null when unset, and
     * threatInfos is left out when null or empty.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("path=" + path + ";");
        sb.append("resultCode=" + resultCode + ";");
        sb.append("jsonResult=" + jsonResult + ";");
        sb.append("riskGrade=" + riskGrade + ";");
        if (threatInfos != null && threatInfos.size() > 0) {
            sb.append("threatInfos=[");
            for (FileScanResultThreatInfo fileScanResultThreatInfo : threatInfos) {
                sb.append("[");
                // Each threat prints its name, its rating when set, then every privacy, risk,
                // style and action in list order, with nothing for a null or empty list.
                sb.append("info=" + fileScanResultThreatInfo.name + ";");
                if (fileScanResultThreatInfo.rating != null) {
                    sb.append("rating=" + fileScanResultThreatInfo.rating.toString() + ";");
                }
                if (fileScanResultThreatInfo.privacies != null && fileScanResultThreatInfo.privacies.size() > 0) {
                    for (LocalScanEngineConstant.PrivacyType privacyType : fileScanResultThreatInfo.privacies) {
                        sb.append("privacy=" + privacyType.toString() + ";");
                    }
                }
                if (fileScanResultThreatInfo.risks != null && fileScanResultThreatInfo.risks.size() > 0) {
                    for (LocalScanEngineConstant.Risk risk : fileScanResultThreatInfo.risks) {
                        sb.append("risk=" + risk.toString() + ";");
                    }
                }
                if (fileScanResultThreatInfo.styles != null && fileScanResultThreatInfo.styles.size() > 0) {
                    for (LocalScanEngineConstant.Style style : fileScanResultThreatInfo.styles) {
                        sb.append("style=" + style.toString() + ";");
                    }
                }
                if (fileScanResultThreatInfo.actions != null && fileScanResultThreatInfo.actions.size() > 0) {
                    for (String action : fileScanResultThreatInfo.actions) {
                        sb.append("action=" + action + ";");
                    }
                }
                sb.append("]");
            }
            sb.append("]");
        }
        sb.append("]");
        return sb.toString();
    }
}
