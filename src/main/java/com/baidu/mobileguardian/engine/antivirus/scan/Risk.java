/*
 * Wraps one scan-SDK AppInfo result as a parcelable risk entry. The constructor copies the malware
 * names and APK path, then looks up packageName in AppInfoManager. A hit marks the entry
 * fromRecord and takes the display name and system flag from the installed record; otherwise the
 * path's file name is used. Threat risks are OR-ed into riskFlags and the level is set.
 * writeToParcel and RiskCreator.readRisk must keep the same field order.
 */
package com.baidu.mobileguardian.engine.antivirus.scan;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.mobileguardian.common.receiver.InstalledAppInfo;
import com.baidu.mobileguardian.common.receiver.AppInfoManager;
import com.baidu.mobileguardian.engine.antivirus.cache.AntivirusUtils;
import com.baidu.security.scansdk.model.AppInfo;
import com.baidu.security.scansdk.model.ThreatDes;

import java.io.File;

public class Risk implements Parcelable {
    public AppInfo appInfo;
    public long time;
    /**
     * -1 means unset; needsAttention treats -1, 1 and 2 as needing no attention, and ScanManager
     * persists only levels of 4 or more.
     */
    public int level = -1;
    public boolean trusted = false;
    public boolean removed = false;
    public boolean visible = true;
    public boolean flagged = false;
    public boolean fromRecord = false;
    public String packageName;
    public String apkPath;
    public String fileName = "";
    public String[] malwareNames;
    /**
     * Built by OR-ing AntivirusUtils.getRiskMask for every threat descriptor that has a risk
     * value.
     */
    public int riskFlags;
    public boolean fromLocal = false;

    public Risk() {
    }

    public Risk(Context context, AppInfo info, boolean fromLocal, String packageName) {
        this.fromLocal = fromLocal;
        // With a null info every other field keeps its default, so level stays -1 and
        // needsAttention returns false.
        if (info == null) return;

        if (info.malwareNames != null) {
            this.malwareNames = new String[info.malwareNames.size()];
            for (int i = 0; i < malwareNames.length; i++) {
                this.malwareNames[i] = info.malwareNames.get(i);
            }
        }

        // packageName must be set before loadRecord, which looks it up; an empty name skips the
        // lookup and leaves fromRecord false.
        this.packageName = packageName;
        this.fromRecord = false;
        this.apkPath = info.apkPath;

        // The path's file name is the fallback display name; loadRecord replaces it with the
        // installed app's name when a record exists.
        File file = new File(this.apkPath);
        this.fileName = file.getName();
        loadRecord(context, this.apkPath);
        this.appInfo = info;

        resolveFileName(context);
        applyThreats(info);
    }

    /**
     * Sets level to 32 whenever info is non-null, even with an empty malware list; 32 passes
     * needsAttention and the level 4 persistence threshold.
     */
    private void applyThreats(AppInfo info) {
        if (info != null) {
            if ((info.malwareList != null) && (!info.malwareList.isEmpty())) {
                int i = info.malwareList.size();
                for (int j = 0; j < i; j++) {
                    ThreatDes threatDes = info.malwareList.get(j);
                    if (threatDes.risk != null) {
                        this.riskFlags = (this.riskFlags | AntivirusUtils.getRiskMask(threatDes.risk));
                    }
                }
            }
            this.level = 32;
        }
    }

    /**
     * Acts only when fileName is still empty: a record-backed entry asks AppInfoManager again, and
     * a file entry takes the path's last segment.
     */
    private void resolveFileName(Context context) {
        if (TextUtils.isEmpty(fileName)) {
            if (fromRecord) {
                InstalledAppInfo installedApp = AppInfoManager.getInstance(context.getApplicationContext()).getAppInfo(packageName);
                if (installedApp != null) {
                    fileName = installedApp.getName();
                }
            } else {
                File file = new File(apkPath);
                fileName = file.getName();
            }
        }
    }

    private void loadRecord(Context context, String path) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AppInfoManager manager = AppInfoManager.getInstance(context);
        InstalledAppInfo record = manager.getAppInfo(packageName);
        if (record != null) {
            packageName = record.getPackageName();
            fileName = record.getName();
            flagged = record.isSystemApp();
            fromRecord = true;
        }
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    /**
     * Dismissed once the user trusts it or ScanManager marks it removed.
     */
    public boolean isDismissed() {
        return trusted || removed;
    }

    /**
     * appInfo and fromLocal are not written, so a risk read back from a parcel has a null appInfo
     * and fromLocal false.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(level);
        out.writeInt(trusted ? 1 : 0);
        out.writeInt(removed ? 1 : 0);
        out.writeInt(visible ? 1 : 0);
        out.writeInt(flagged ? 1 : 0);
        out.writeString(packageName);
        out.writeString(apkPath);
        out.writeLong(time);
        out.writeInt(fromRecord ? 1 : 0);
        out.writeString(fileName);
        out.writeInt(riskFlags);
        // The count goes first so the reader can allocate a matching String[] for readStringArray;
        // a null array writes 0 and reads back as null.
        if (malwareNames != null) {
            out.writeInt(malwareNames.length);
            out.writeStringArray(malwareNames);
        }else{
            out.writeInt(0);
        }
    }

    public boolean isLocal(){
        return fromLocal;
    }

    public static final Parcelable.Creator<Risk> CREATOR = new RiskCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean needsAttention()
    {
        return (this.level != 1) && (this.level != 2) && (this.level != -1);
    }
}
