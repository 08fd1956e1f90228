/*
 * Holds one app's scan data as public fields, including its matched threat descriptions and their
 * names, and renders them for logs. BlackWhiteList fills appLevel, malwareNames and malwareList
 * from a blacklist entry and converts the result into a FileScanResult.
 */
package com.baidu.security.scansdk.model;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    public String apkPath;

    public String appLabel;

    public int appLevel;

    public String appPackName;

    public int apkVersion;

    public String apkVersionName;

    public List<ThreatDes> malwareList = new ArrayList<ThreatDes>();

    public List<String> malwareNames = new ArrayList<String>();

    public String md5;

    public String sigSHA1;

    /**
     * Builds a bracketed, semicolon-separated dump; apkVersion, apkVersionName, md5 and sigSHA1
     * are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("apkPath=" + apkPath + ";");
        sb.append("appLabel=" + appLabel + ";");
        sb.append("appLevel=" + appLevel + ";");
        sb.append("appPackName=" + appPackName + ";");
        // Each threat prints its name, then its rating when set, then every risk and privacy
        // string; nothing is printed for a null or empty list.
        if (malwareList != null && malwareList.size() > 0) {
            sb.append("malwareList=[");
            for (ThreatDes threatDes : malwareList) {
                sb.append("[");
                sb.append("info=" + threatDes.name + ";");
                if (threatDes.rating != null) {
                    sb.append("rating=" + threatDes.rating.toString() + ";");
                }
                
                if (threatDes.risk != null && threatDes.risk.size() > 0) {
                    for (String risk : threatDes.risk) {
                        sb.append("risk=" + risk.toString() + ";");
                    }
                }

                if (threatDes.privacy != null && threatDes.privacy.size() > 0) {
                    for (String privacy : threatDes.privacy) {
                        sb.append("privacy=" + privacy.toString() + ";");
                    }
                }
                
                sb.append("]");
            }
            sb.append("]");
        }
        if (malwareNames != null && malwareNames.size() > 0) {
            // List.toString adds its own brackets, so names a and b print as malwareNames=[[a,
            // b]].
            sb.append("malwareNames=[" + malwareNames.toString());
            sb.append("]");
        }
        sb.append("]");
        return sb.toString();
    }
}
