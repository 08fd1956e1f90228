/*
 * Scans APK files named by path against a cloud service, reusing a local cache keyed by each
 * file's md5, and reports start, progress, finish, error and cancel events to a callback on the
 * main thread. scan checks setup and input, clears the shared static cancel flag, then
 * prepareScanList splits the paths into hashed APKs and entries without a hash. segmentScan sends
 * the hashed ones to scanApp in fixed-size batches, each batch trying the cache before the engine.
 * Cancelling is cooperative: doCancelPot tests CommonConst.CANCEL between steps and throws
 * InterruptedException, which scan turns into a cancelled message. getThreatInfo follows the same
 * cache-then-engine pattern for threat descriptions, and static helpers map ratings and strings to
 * enums.
 */
package com.baidu.security.scansdk.cloudscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.security.scansdk.cache.AppInfoCache;
import com.baidu.security.scansdk.config.SdkPreferences;
import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.common.LoggerUtils;
import com.baidu.security.scansdk.engine.CloudScanEngine2;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.PrivacyType;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.Risk;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant.RiskGrade;
import com.baidu.security.scansdk.model.AppInfo;
import com.baidu.security.scansdk.model.FileScanResult;
import com.baidu.security.scansdk.model.FileScanResultThreatInfo;
import com.baidu.security.scansdk.model.ThreatDes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudScanEngine {

    private Context mContext = null;
    private Handler mHandler = null;
    private CloudScanEngine2 mEngine = null;

    /**
     * Batch size for segmentScan; setSegmentScanNum turns any value of zero or below back into
     * this default of 50.
     */
    private int mSegmentScanNum = 50;

    /**
     * May be null; the handler then drops every message, so results still come back from scan but
     * no callback runs.
     */
    CloudScanCallback mCallBack = null;


    public CloudScanEngine(Context context, CloudScanCallback callBack)
    {
        // Only the application context is kept, so the engine does not hold an activity alive.
        mContext = context.getApplicationContext();
        mCallBack = callBack;

        // 0: start, 1: error, 2: cancelled, 3: finished, 4: progress
        mHandler = new Handler(mContext.getMainLooper()) {

            @Override
            public void handleMessage(android.os.Message msg) {

                // Because this check runs when the message is handled, a callback set later
                // through setCallback still receives messages already queued.
                if(mCallBack == null)
                    return;

                switch (msg.what) {
                    case 0:
                        mCallBack.onStart(msg.arg1);
                        break;
                    case 3:

                        // The result list travels in obj and the status passed is fixed at 200.
                        mCallBack.onFinish(3, (List<AppInfo>) msg.obj, 200);
                        break;

                    case 1:

                        // Error and cancel messages carry their code in arg1 and no list.
                        mCallBack.onFinish(1, null, msg.arg1);
                        break;

                    case 2:

                        mCallBack.onFinish(2, null, msg.arg1);
                        break;
                    case 4:
                        // arg1 is the index of the first app in the batch about to be scanned and
                        // arg2 the index of its last app.
                        mCallBack.onProgress(msg.arg1, msg.arg2);
                        break;
                }

            }

        };

        // The engine gets the same main-thread handler that delivers this class's own messages.
        mEngine = new CloudScanEngine2(mContext, mHandler);

    }

    public void setCallback(CloudScanCallback callBack)
    {
        mCallBack = callBack;
    }

    public List<AppInfo> scan(List<String> paths)
    {
        return scan(paths, true);
    }


    /**
     * Runs on the caller's thread and returns the same list later posted to onFinish; every
     * failure returns null after posting an error code: 1008 not initialized, 1000 no paths, 1002
     * elements not strings, 1001 no context, 1007 cancelled.
     */
    public List<AppInfo> scan(List<String> paths, boolean useCache)
    {
        SdkPreferences pref = new SdkPreferences(mContext);
        boolean isInit = pref.preferences.getBoolean("sdk_already_init", false);
        if(!isInit) {
            sendMess(1, 1008, 0, null);
            return null;
        }

        if(paths == null || paths.size() == 0) {
            sendMess(1, 1000, 0, null);
            return null;
        }
        try {
            // Only the first element's class is checked; a null first element makes getClass
            // throw, reported as error code 0 with the exception message.
            if(paths.get(0).getClass() != String.class) {
                sendMess(1, 1002, 0, null);
                return null;
            }
        } catch (Exception e) {
            sendMess(1, 0, 0, e.getMessage());
            return null;
        }

        if(mContext == null) {
            sendMess(1, 1001, 0, null);
            return null;
        }

        setDebuggable();
        // Clears a cancel request left from an earlier run, before the start message, so it cannot
        // abort this scan.
        CommonConst.CANCEL = false;
        // The start count is the raw number of paths, counting duplicates and empty paths.
        sendMess(0, paths.size(), 0, null);

        List<AppInfo> ret = null;
        try{
            List<AppInfo> appList = new ArrayList<AppInfo>();
            List<AppInfo> specialAppList = new ArrayList<AppInfo>();

            prepareScanList(paths, appList, specialAppList);
            ret = segmentScan(appList, specialAppList, mSegmentScanNum, useCache);

        } catch (InterruptedException e) {
            sendMess(2, 1007, 0, null);
            return null;
        }

        return ret;
    }

    public void cancelScan()
    {
        mEngine.cancel();
    }

    /**
     * Removes duplicate names, keeping first-seen order, before the lookup; any exception, and a
     * non-String first element, both yield null.
     */
    public List<ThreatDes> getThreatInfo(List<String> names, boolean useCache)
    {
        if(names == null || names.size() == 0) {
            return null;
        }

        if(mContext == null) {
            return null;
        }

        try {
            if (names.get(0).getClass() != String.class) {
                return null;
            }

            List<String> threatNameList = new ArrayList<String>();
            for(String s : names) {
                if(!threatNameList.contains(s))
                    threatNameList.add(s);
            }

            return getDescriptionByMalwareName(threatNameList, useCache);

        } catch (Exception e) {

        }

        return null;
    }

    public List<ThreatDes> getThreatInfo(List<String> names) {
        return getThreatInfo(names, true);
    }

    public void setConnectTimeout(int timeout)
    {
        mEngine.setConnectTimeout(timeout);
    }

    public void setReadTimeout(int timeout)
    {
        mEngine.setReadTimeout(timeout);
    }

    private void setDebuggable() {
        // Refreshed on every scan, so debug printing follows the context's current debuggable
        // state.
        CommonConst.DEBUG = CommonConst.getDebuggable(mContext);
    }

    /**
     * Values of zero or below become one minute; 5 gives 5 * 60 * 1000 = 300000 ms, and values
     * above 35791 overflow the int product and wrap to a negative number.
     */
    public synchronized void setCacheTimeOut(int minutes){
        if(minutes <= 0) {
            minutes = 1;
        }
        CommonConst.CACHE_TIMEOUT = minutes * 60 * 1000;
    }

    /**
     * Each table is cleared in its own try block, so a failure on appinfo still lets threatinfo be
     * cleared.
     */
    public void clearAllCache() {
        AppInfoCache cache = AppInfoCache.getInstance(mContext);
        try {
            cache.database.execSQL("delete from appinfo");
        } catch (Exception e) {
        }
        try {
            cache.database.execSQL("delete from threatinfo");
        } catch (Exception e) {
        }
    }

    /**
     * Clears only threat descriptions; cached app results stay.
     */
    public void clearThreateCache() {
        AppInfoCache cache = AppInfoCache.getInstance(mContext);
        try {
            cache.database.execSQL("delete from threatinfo");
        } catch (Exception e) {
        }
    }

    public void setSegmentScanNum(int num) {
        if(num <= 0) {
            num = 50;
        }

        mSegmentScanNum = num;
    }

    /**
     * Batches are cut by index % segmentNum; with 50 and 120 apps, batches end at indexes 49, 99
     * and 119, sending progress 0, 50 and 100, the first index of each batch.
     */
    private List<AppInfo> segmentScan(List<AppInfo> appList, List<AppInfo> specialAppList, int segmentNum, boolean useCache) throws InterruptedException {

        int appListSize = appList.size();

        List<AppInfo> scanList = null;

        List<AppInfo> retList = new ArrayList<AppInfo>();

        for(int index = 0; index < appListSize; index++) {

            int indexInSublist = index % segmentNum;

            if(indexInSublist == 0) {
                scanList = new ArrayList<AppInfo>();
            }

            scanList.add(appList.get(index));

            if((index == (appListSize - 1)) || indexInSublist == (segmentNum - 1)) {
                // Integer division rounds down to the batch start, e.g. 119 / 50 * 50 = 100; for a
                // full batch the branch below gives the same value, e.g. 99 - 50 + 1 = 50.
                int progress = index / segmentNum * segmentNum;
                if (indexInSublist == (segmentNum - 1)) {
                    if (index > (segmentNum - 1)) {
                        progress = index - segmentNum + 1;
                    } else {
                        progress = 0;
                    }
                }
                sendMess(4,progress,index,null);

                List<AppInfo> tempList = scanApp(scanList, useCache);
                // A failed batch aborts the whole scan with null and sends neither finish nor
                // error.
                if(tempList == null) {
                    return null;
                }
                retList.addAll(tempList);
            }
        }

        // Entries without a hash never go to the cloud and are appended after all scanned results.
        retList.addAll(specialAppList);

        for(AppInfo app : retList) {
            // Any level outside 1 to 4 becomes 1, including the 0 set for paths that are not
            // existing .apk files.
            if(app.appLevel != 1 && app.appLevel != 2 && app.appLevel != 3 && app.appLevel != 4) {
                app.appLevel = 1;
            }
        }

        // A cancel arriving after the last batch still turns the run into a cancelled scan rather
        // than a finished one.
        doCancelPot();

        sendMess(3, 0, 0, retList);
        return retList;
    }

    /**
     * Fills the two output lists: a repeated path is kept once, an empty path goes straight to
     * specialAppList, and a path whose preparation throws anything but InterruptedException is
     * dropped from both lists.
     */
    private void prepareScanList(List<String> paths, List<AppInfo> appList, List<AppInfo> specialAppList) throws InterruptedException {
        List<String> apkList = new ArrayList<String>();

        for(String path : paths) {
            // Checked once per path, so cancelling a long list stops before the next file is read.
            doCancelPot();

            AppInfo app = new AppInfo();
            app.apkPath = path;
            if(!TextUtils.isEmpty(path)) {

                if(!apkList.contains(path)) {
                    apkList.add(path);

                    try {
                        prepareInfo(app);
                    } catch (InterruptedException e) {
                        throw e;
                    } catch (Exception e) {
                        continue;
                    }

                    if (app.md5 != null) {
                        appList.add(app);
                    } else {
                        specialAppList.add(app);
                    }

                }

            }else {
                specialAppList.add(app);
            }
        }
    }

    /**
     * Sets md5 to null when the path is not an existing file ending in .apk or when hashing yields
     * nothing; prepareScanList routes such entries to specialAppList.
     */
    private void prepareInfo(AppInfo app) throws InterruptedException {
        File file = new File(app.apkPath);
        boolean found = file.exists() && file.isFile() && file.getName().endsWith(".apk");

        if (!found) {
            app.md5 = null;
            app.appLevel = 0;
            return;
        }

        String label = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            // getPackageArchiveInfo returns null for an archive it cannot parse; the resulting
            // exception is caught and the label stays empty.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(app.apkPath, PackageManager.GET_ACTIVITIES);
            app.appPackName = packageInfo.packageName;
            app.apkVersion = packageInfo.versionCode;
            app.apkVersionName = packageInfo.versionName;

            // The package name serves as label when the package is not installed, since
            // getPackageInfo then throws before loadLabel runs.
            label = packageInfo.packageName;
            ApplicationInfo applicationInfo = pm.getPackageInfo(packageInfo.packageName, 0).applicationInfo;
            label = applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        app.appLabel = label;

        doCancelPot();

        // Reading the whole APK may be slow, hence cancel checks on both sides of it.
        String md5 = CommonConst.readApk(app.apkPath);
        doCancelPot();

        if(TextUtils.isEmpty(md5)) {
            app.md5 = null;
            return;
        } else {
            app.md5 = md5;
        }

        if (CommonConst.DEBUG) {
            System.out.println(app.appLabel + ":" + app.md5 + ":" + app.apkVersion);
        }

    }

    /**
     * The flag is cleared before throwing, so one cancel request stops exactly one scan.
     */
    private void doCancelPot() throws InterruptedException {
        if (CommonConst.CANCEL) {
            CommonConst.CANCEL = false;
            throw new InterruptedException();
        }
    }

    /**
     * Returns cached results first, then engine or passthrough results; null means the engine call
     * failed, which segmentScan treats as fatal.
     */
    private List<AppInfo> scanApp(List<AppInfo> appList, boolean useCache) {
        List<AppInfo> scanList = new ArrayList<AppInfo>();
        List<AppInfo> ret = new ArrayList<AppInfo>();
        if(useCache) {
            // query appinfo from cache
            for (AppInfo appInfo : appList) {
                AppInfo appcaheInfo = null;
                try {
                    AppInfoCache cache = AppInfoCache.getInstance(mContext);
                    String md5 = appInfo.md5;
                    LoggerUtils.v("avscan", "getAppInfosFromCache");
                    appcaheInfo = cache.queryAppInfo("md5=?", new String[]{md5});
                } catch (Exception e) {
                    if (CommonConst.DEBUG) {
                        Log.i("avscan", "getAppInfosFromCache exception : "+e.getMessage());
                    }
                    e.printStackTrace();
                }
                // A cached entry with level 0 counts as a miss and is scanned again.
                if (appcaheInfo != null && appcaheInfo.appLevel != 0) {
                    if (CommonConst.DEBUG) {
                        Log.i("avscan", "appcaheInfo from cache path : " + appInfo.apkPath + " ; md5" + appInfo.md5 + " ; apkVersion"+appInfo.apkVersion);
                    }
                    // The cache is looked up by md5, so path, version and label are taken from the
                    // current file rather than from the stored record.
                    appcaheInfo.apkPath = appInfo.apkPath;
                    appcaheInfo.apkVersion = appInfo.apkVersion;
                    appcaheInfo.appLabel = appInfo.appLabel;
                    ret.add(appcaheInfo);

                } else {
                    if (CommonConst.DEBUG) {
                        Log.i("avscan", "appcaheInfo is null or appLevel == 0, add to scanlist, appcaheInfo : " + (appcaheInfo == null));
                    }
                    scanList.add(appInfo);
                }

            }
        }else{
            // Without the cache the caller's batch list itself is handed to the engine.
            scanList = appList;
        }


        if (scanList.size() != 0) {
            List<AppInfo> appListScanResult = new ArrayList<AppInfo>();
            if (CommonConst.isNetworkAvailable(mContext)) {
                appListScanResult = mEngine.scanApps(scanList);
            }else{
                appListScanResult = scanList;
            }

            if (null == appListScanResult) {
                return null;
            }
            ret.addAll(appListScanResult);
        }

        return ret;
    }



    /**
     * Cache hits come first in the result, engine answers after them; a null engine answer
     * discards the hits and returns null.
     */
    private List<ThreatDes> getDescriptionByMalwareName(List<String> names, boolean useCache) {
        List<ThreatDes> ret = new ArrayList<ThreatDes>();

        List<String> scanList = new ArrayList<String>();
        if(useCache) {
            for (String name : names) {
                ThreatDes threatinfo = null;
                try {
                    threatinfo = AppInfoCache.getInstance(mContext).queryThreatinfoByName(name, true);
                }catch (Exception e) {

                }
                if(threatinfo != null) {
                    if(CommonConst.DEBUG) {
                        System.out.println("threatinfo from cache : " + threatinfo.name + ":" + threatinfo.rating + ":" + threatinfo.description);
                    }
                    ret.add(threatinfo);
                }else {
                    scanList.add(name);
                }
            }
        }else {
            scanList = names;
        }

        if (scanList.size() != 0) {
            List<ThreatDes> threatList = mEngine.queryThreatDetails(scanList);
            if(threatList == null) {
                return null;
            }
            ret.addAll(threatList);
        }

        return ret;
    }

    /**
     * Inverse of ratingToEnum(int): MALICIOUS 4, HIGH_RISK 3, LOW_RISK 2, SAFE 1, anything else 0.
     */
    private static int riskGradeToLevel(RiskGrade riskGrade) {
        if (RiskGrade.MALICIOUS == riskGrade)
        {
            return 4;
        }
        else if (RiskGrade.HIGH_RISK == riskGrade)
        {
            return 3;
        }
        else if (RiskGrade.LOW_RISK == riskGrade)
        {
            return 2;
        }
        else if (RiskGrade.SAFE == riskGrade)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Only 1 to 4 map to a grade; every other number gives UNKNOWN.
     */
    private static RiskGrade ratingToEnum(int level) {
        if (4 == level) {
            return RiskGrade.MALICIOUS;
        }
        else if (3 == level) {
            return RiskGrade.HIGH_RISK;
        }
        else if (2 == level) {
            return RiskGrade.LOW_RISK;
        }
        else if (1 == level) {
            return RiskGrade.SAFE;
        }
        else
        {
            return RiskGrade.UNKNOWN;
        }
    }

    /**
     * Matches ignore case; an unrecognized string yields null, which AppInfoToFileScanResult adds
     * to the list like any value, at most once.
     */
    private static PrivacyType prevacyToEnum(String privacy) {
        if ("BookMark".equalsIgnoreCase(privacy)) {
            return PrivacyType.BOOK_MARK;
        } else if ("Location".equalsIgnoreCase(privacy)) {
            return PrivacyType.LOCATION;
        } else if ("SMS".equalsIgnoreCase(privacy)) {
            return PrivacyType.SMS;
        } else if ("Audio/Video".equalsIgnoreCase(privacy)) {
            return PrivacyType.AUDIO_VIDEO;
        } else if ("Contact".equalsIgnoreCase(privacy)) {
            return PrivacyType.CONTACT;
        } else if ("Calendar".equalsIgnoreCase(privacy)) {
            return PrivacyType.CALENDAR;
        } else if ("Identity".equalsIgnoreCase(privacy)) {
            return PrivacyType.IDENTITY;
        }

        return null;
    }

    /**
     * Same rule as prevacyToEnum: case-insensitive, null for any other string.
     */
    private static Risk riskToEnum(String risk) {
        if ("Privacy".equalsIgnoreCase(risk)) {
            return Risk.PRIVACY;
        } else if ("Payment".equalsIgnoreCase(risk)) {
            return Risk.PAYMENT;
        } else if ("Remote".equalsIgnoreCase(risk)) {
            return Risk.REMOTE;
        } else if ("Spread".equalsIgnoreCase(risk)) {
            return Risk.SPREAD;
        } else if ("Expense".equalsIgnoreCase(risk)) {
            return Risk.EXPENSE;
        } else if ("System".equalsIgnoreCase(risk)) {
            return Risk.SYSTEM;
        } else if ("Fraud".equalsIgnoreCase(risk)) {
            return Risk.FRAUD;
        } else if ("Rogue".equalsIgnoreCase(risk)) {
            return Risk.ROGUE;
        }

        return null;
    }

    /**
     * Named grades are checked first, then a number: "3" gives HIGH_RISK and "7" UNKNOWN, while
     * null, "abc" and "-2" (equal to the sentinel) all fall through to SAFE.
     */
    public static RiskGrade ratingToEnum(String rating) {
        if ("Malicious".equalsIgnoreCase(rating)) {
            return RiskGrade.MALICIOUS;
        } else if ("HighRisk".equalsIgnoreCase(rating)) {
            return RiskGrade.HIGH_RISK;
        } else if ("LowRisk".equalsIgnoreCase(rating)) {
            return RiskGrade.LOW_RISK;
        } else {
            int level = -2;
            try {
                level = Integer.parseInt(rating);
            } catch (Exception e) {

            }

            if (-2 != level) {
                return ratingToEnum(level);
            }
        }

        return RiskGrade.SAFE;
    }

    /**
     * resultCode starts at 1 and becomes 0 for SAFE or UNKNOWN; threatInfos stays null when the
     * malware list is empty.
     */
    private List<FileScanResult> AppInfoToFileScanResult(List<AppInfo> appList) {
        List<FileScanResult> fileScanResultList = new ArrayList<FileScanResult>();
        for(AppInfo appInfo : appList) {
            FileScanResult fileScanResult = new FileScanResult(appInfo.apkPath, 1, null);
            fileScanResult.riskGrade = CloudScanEngine.ratingToEnum(appInfo.appLevel);
            if(fileScanResult.riskGrade.equals(RiskGrade.SAFE) || fileScanResult.riskGrade.equals(RiskGrade.UNKNOWN)) {
                fileScanResult.resultCode = 0;
            }

            for(ThreatDes threatDes : appInfo.malwareList) {
                if(fileScanResult.threatInfos == null) {
                    fileScanResult.threatInfos = new ArrayList<FileScanResultThreatInfo>();
                }
                FileScanResultThreatInfo mti = new FileScanResultThreatInfo();
                mti.name = threatDes.name;
                // Uses the String overload, so textual and numeric ratings both resolve.
                mti.rating = CloudScanEngine.ratingToEnum(threatDes.rating);
                mti.description = threatDes.description;
                if(mti.privacies == null) {
                    mti.privacies = new ArrayList<LocalScanEngineConstant.PrivacyType>();
                }

                if(mti.risks == null) {
                    mti.risks = new ArrayList<LocalScanEngineConstant.Risk>();
                }

                for (String privacy : threatDes.privacy) {
                    PrivacyType pv = prevacyToEnum(privacy);
                    if(!mti.privacies.contains(pv))
                        mti.privacies.add(pv);
                }

                for (String risk : threatDes.risk) {
                    Risk r = riskToEnum(risk);
                    if(!mti.risks.contains(r))
                        mti.risks.add(r);
                }

                fileScanResult.threatInfos.add(mti);
            }
            fileScanResultList.add(fileScanResult);
        }

        return fileScanResultList;
    }

    /**
     * Messages go to the main looper, so callbacks run after this method returns and may arrive
     * after scan has already returned its list.
     */
    private void sendMess(int what, int arg1, int arg2, Object obj) {

        if (mHandler == null)
            return;

        android.os.Message msg = new android.os.Message();

        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        mHandler.sendMessage(msg);

    }

}
