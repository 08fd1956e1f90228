/*
 * Static entry points of the scan SDK, covering the SDK version read from a bundled properties
 * asset, token settings and a cache of installed apps. sdkInit sets the debug flag, then starts a
 * low-priority thread that hashes each installed package and fills AppInfoCache with package
 * details and signature SHA1, looked up by that hash. The shared isRunningInit flag keeps sdkInit
 * from starting a new pass while one is running.
 */
package com.baidu.security.scansdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.common.LoggerUtils;
import com.baidu.security.scansdk.common.SHA1Util;
import com.baidu.security.scansdk.config.SdkPreferences;
import com.baidu.security.scansdk.cache.AppInfoCache;
import com.baidu.security.scansdk.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class SDKDetail {

    /**
     * Set to true at the start of the background pass and to false at its end; sdkInit reads it to
     * decide whether to start another pass.
     */
    protected static boolean isRunningInit = false;

    /**
     * @return 当前SDK的版本
     */
    public static String getSDKVersion(Context paramContext) {
        // Returned as is when the asset cannot be opened or read, and in that case nothing is
        // stored.
        String sdkVer = "";
        InputStream is = null;
        try {
            Properties properties = new Properties();
            AssetManager assetManager = paramContext.getAssets();
            is = assetManager.open("avcloudscan_build.properties");
            properties.load(is);
            // Properties.getProperty returns null when the key is absent, and that null is then
            // stored and returned.
            sdkVer = properties.getProperty("sdk_version");
            SdkPreferences mpf = new SdkPreferences(paramContext);
            mpf.editor.putString("sdkVersion", sdkVer);
            mpf.editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sdkVer;
    }

    /**
     * 用于设置xtoken和lcpreweight
     *
     * @param xToken        xtoken
     * @param lcpreweightEx lcPre权限+权重参数
     */
    public static void setXTokenAndLcPreSdkInit(Context paramContext, String xToken,
            String lcpreweightEx) {
        SdkPreferences mpf = new SdkPreferences(paramContext);
        mpf.editor.putString("xtoken", xToken);
        mpf.editor.commit();
        mpf.editor.putString("", lcpreweightEx);
        mpf.editor.commit();
    }

    /**
     * 初始化操作：在后台线程中缓存已安装应用的MD5与签名SHA1
     *
     * @param paramContext 调用Context
     */
    public static synchronized boolean sdkInit(Context paramContext) {

        // The thread captures only the application context, so the caller's Context is not held
        // for the length of the pass.
        final Context applicationContext = paramContext.getApplicationContext();

        // Set before the thread is built, so the DEBUG checks below, including those inside the
        // thread, use the value derived from this Context.
        setDebuggable(paramContext);

        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {

                isRunningInit = true;

                try {
                    PackageManager pm = applicationContext.getPackageManager();
                    List<PackageInfo> installedPackages = pm
                            .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
                    String md5 = "";
                    for (PackageInfo pi : installedPackages) {
                        try {
                            String apkPath = pi.applicationInfo.sourceDir;
                            md5 = CommonConst.readApk(apkPath);
                            // A package whose readApk result is empty is skipped, and nothing is
                            // cached for it.
                            if (!TextUtils.isEmpty(md5)) {
                                AppInfoCache appInfoSqlManager = AppInfoCache
                                        .getInstance(applicationContext);
                                LoggerUtils.v("avscan", "getAppInfosFromCache");
                                AppInfo appInfo = appInfoSqlManager.queryAppInfo("md5=?",
                                        new String[] { md5 });
                                // When there is no cached record for this hash, a full record is
                                // built, its signature SHA1 is computed from the same hash and APK
                                // path, and the record is saved.
                                if (appInfo == null) {

                                    appInfo = new AppInfo();

                                    appInfo.appPackName = pi.packageName;
                                    appInfo.apkVersion = pi.versionCode;
                                    appInfo.apkVersionName = pi.versionName;
                                    appInfo.apkPath = pi.applicationInfo.sourceDir;
                                    appInfo.md5 = md5;
                                    appInfo.sigSHA1 = SHA1Util
                                            .getSigSHA1(applicationContext, md5,
                                                    pi.applicationInfo.sourceDir);

                                    appInfoSqlManager.saveAppInfo(appInfo);

                                    if (CommonConst.DEBUG) {
                                        Log.i("avscan", "" + appInfo.sigSHA1 + " ; path : "
                                                + appInfo.apkPath);
                                    }

                                } else if (TextUtils.isEmpty(appInfo.sigSHA1)) {
                                    // A record that exists but lacks its signature SHA1 is
                                    // completed and saved again; a record with both is left
                                    // untouched, so later runs mostly just hash.
                                    appInfo.sigSHA1 = SHA1Util
                                            .getSigSHA1(applicationContext, md5,
                                                    pi.applicationInfo.sourceDir);
                                    appInfoSqlManager.saveAppInfo(appInfo);
                                }
                            }
                        } catch (Throwable e) {
                            // Caught per package, so one failing APK does not end the loop for the
                            // rest.
                            if (CommonConst.DEBUG) {
                                e.printStackTrace();
                                Log.i("avscan", "sdkInit exception : " + e.toString());
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Reached when listing the packages itself fails; the flag is still reset
                    // below.
                    if (CommonConst.DEBUG) {
                        e.printStackTrace();
                        Log.i("avscan", " exception : " + e.toString());
                    }
                }

                isRunningInit = false;
            }
        });

        initThread.setPriority(Thread.MIN_PRIORITY);
        if (CommonConst.DEBUG) {
            Log.i("avscan", " sdkInit thread start , isRunningInit : " + isRunningInit);
        }
        // When a pass is already running, the new thread is built but never started, and the call
        // still reports success.
        if (!isRunningInit) {
            if (CommonConst.DEBUG) {
                Log.i("avscan", " sdkInit thread start ");
            }
            initThread.start();
        }

        // The already-initialised flag is written as soon as the thread is started, before the
        // pass finishes, and the method always returns true.
        SdkPreferences mpf = new SdkPreferences(applicationContext);
        mpf.editor.putBoolean("sdk_already_init", true);
        mpf.editor.commit();

        return true;
    }

    /**
     * 根据Context设置SDK中Log的开关
     *
     * @param paramContext 调用Context
     */
    private static void setDebuggable(Context paramContext) {
        CommonConst.DEBUG = CommonConst.getDebuggable(paramContext);
    }

}
