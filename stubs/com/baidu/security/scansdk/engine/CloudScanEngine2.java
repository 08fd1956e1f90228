/*
 * Stand-in for the scan SDK's cloud client (com.baidu.security.scansdk.engine.CloudScanEngine2),
 * which sends APK digests to the vendor's scan cloud. That cloud is an outside server, so this
 * plain stand-in answers on the device instead: from the black list and white list JSON files
 * (the formats BlackWhiteList reads) in the app's files folder, "avcloudscan/blacklist.json" and
 * "avcloudscan/whitelist.json". An app that no list names is answered as safe (level 1). Answers
 * go into the SDK's AppInfoCache as the cloud's would.
 */
package com.baidu.security.scansdk.engine;

import android.content.Context;
import android.os.Handler;

import com.baidu.security.scansdk.cache.AppInfoCache;
import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;
import com.baidu.security.scansdk.model.AppInfo;
import com.baidu.security.scansdk.model.BlackWhiteList;
import com.baidu.security.scansdk.model.FileScanResult;
import com.baidu.security.scansdk.model.FileScanResultThreatInfo;
import com.baidu.security.scansdk.model.ThreatDes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CloudScanEngine2 {
    private final Context context;
    private final Handler handler;
    private int connectTimeout;
    private int readTimeout;

    public CloudScanEngine2(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public void cancel() {
        CommonConst.CANCEL = true;
    }

    /**
     * Fills in level and threats of each app; null where cancelled.
     */
    public List<AppInfo> scanApps(List<AppInfo> apps) {
        BlackWhiteList lists = loadLists();
        List<AppInfo> out = new ArrayList<AppInfo>();
        for (AppInfo app : apps) {
            if (CommonConst.CANCEL) {
                return null;
            }
            FileScanResult hit = lookUp(lists, app);
            app.malwareNames = new ArrayList<String>();
            app.malwareList = new ArrayList<ThreatDes>();
            if (hit == null) {
                app.appLevel = 1;
            } else {
                app.appLevel = toLevel(hit.riskGrade);
                if (hit.threatInfos != null) {
                    for (FileScanResultThreatInfo info : hit.threatInfos) {
                        app.malwareNames.add(info.name);
                        app.malwareList.add(toThreatDes(info));
                    }
                }
            }
            AppInfoCache.getInstance(context).saveAppInfo(app);
            out.add(app);
        }
        return out;
    }

    /**
     * The descriptions of the named malware that the black list knows.
     */
    public List<ThreatDes> queryThreatDetails(List<String> names) {
        BlackWhiteList lists = loadLists();
        List<ThreatDes> out = new ArrayList<ThreatDes>();
        if (lists.blackList == null) {
            return out;
        }
        List<FileScanResult> all = new ArrayList<FileScanResult>();
        all.addAll(lists.blackList.sfMap.values());
        all.addAll(lists.blackList.pkgMap.values());
        for (String name : names) {
            ThreatDes found = null;
            for (FileScanResult result : all) {
                if (result.threatInfos == null) {
                    continue;
                }
                for (FileScanResultThreatInfo info : result.threatInfos) {
                    if (info.name != null && info.name.equals(name)) {
                        found = toThreatDes(info);
                        break;
                    }
                }
                if (found != null) {
                    break;
                }
            }
            if (found != null) {
                AppInfoCache.getInstance(context).saveThreatInfo(found);
                out.add(found);
            }
        }
        return out;
    }

    private static FileScanResult lookUp(BlackWhiteList lists, AppInfo app) {
        if (lists.whiteList != null) {
            if (lists.whiteList.sfStrings != null && lists.whiteList.sfStrings.contains(app.md5)) {
                return null;
            }
            if (lists.whiteList.pkgStrings != null && lists.whiteList.pkgStrings.contains(app.appPackName)) {
                return null;
            }
        }
        if (lists.blackList == null) {
            return null;
        }
        FileScanResult hit = app.md5 == null ? null : lists.blackList.sfMap.get(app.md5);
        if (hit == null && app.appPackName != null) {
            hit = lists.blackList.pkgMap.get(app.appPackName);
        }
        return hit;
    }

    private BlackWhiteList loadLists() {
        File dir = new File(context.getFilesDir(), "avcloudscan");
        return new BlackWhiteList(read(new File(dir, "whitelist.json")), read(new File(dir, "blacklist.json")));
    }

    private static String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static int toLevel(LocalScanEngineConstant.RiskGrade grade) {
        if (grade == LocalScanEngineConstant.RiskGrade.MALICIOUS) {
            return 4;
        } else if (grade == LocalScanEngineConstant.RiskGrade.HIGH_RISK) {
            return 3;
        } else if (grade == LocalScanEngineConstant.RiskGrade.LOW_RISK) {
            return 2;
        }
        return 1;
    }

    private static ThreatDes toThreatDes(FileScanResultThreatInfo info) {
        ThreatDes des = new ThreatDes();
        des.name = info.name;
        des.description = info.description;
        int level = toLevel(info.rating);
        des.rating = level == 4 ? "Malicious" : level == 3 ? "HighRisk" : level == 2 ? "LowRisk" : null;
        if (info.risks != null) {
            for (LocalScanEngineConstant.Risk risk : info.risks) {
                des.risk.add(risk.name().toLowerCase());
            }
        }
        if (info.privacies != null) {
            for (LocalScanEngineConstant.PrivacyType privacy : info.privacies) {
                des.privacy.add(privacy.name().toLowerCase());
            }
        }
        return des;
    }
}
