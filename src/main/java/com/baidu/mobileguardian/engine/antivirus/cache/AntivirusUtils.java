package com.baidu.mobileguardian.engine.antivirus.cache;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the antivirus engine: risk masks and filters, the apps to scan, and clean-up.
 *
 * Risk levels are bits (4 malware, 8 and up other risk kinds, 32 for a cloud result with threats);
 * a mask selects the levels it has bits for. Trust values: 0 selects untrusted risks, 5 trusted
 * ones, any other value both; removed or invisible risks are never selected.
 */
public class AntivirusUtils {
    public static final int TRUST_UNTRUSTED = 0;
    public static final int TRUST_TRUSTED = 5;
    /** Scan type that takes system apps in as well. */
    public static final int SCAN_TYPE_WITH_SYSTEM = 16;

    /**
     * The mask of the level type and every higher level bit (up to 128): 16 gives 240.
     */
    public static int getRiskMask(int type) {
        if (type <= 0) {
            return 0;
        }
        return 0xFF & ~(Integer.highestOneBit(type) - 1);
    }

    /**
     * One bit per known risk name (bit i for LocalScanEngineConstant.Risk ordinal i).
     */
    public static int getRiskMask(List<String> riskNames) {
        int mask = 0;
        if (riskNames == null) {
            return mask;
        }
        for (String name : riskNames) {
            for (LocalScanEngineConstant.Risk risk : LocalScanEngineConstant.Risk.values()) {
                if (risk.name().equalsIgnoreCase(name)) {
                    mask |= 1 << risk.ordinal();
                }
            }
        }
        return mask;
    }

    private static boolean matches(Risk risk, int mask, int trusted) {
        if (risk.removed || !risk.visible || (risk.level & mask) == 0) {
            return false;
        }
        if (trusted == TRUST_UNTRUSTED) {
            return !risk.trusted;
        }
        if (trusted == TRUST_TRUSTED) {
            return risk.trusted;
        }
        return true;
    }

    public static int countRisks(List<Risk> risks, int mask, int trusted) {
        int count = 0;
        for (Risk risk : risks) {
            if (matches(risk, mask, trusted)) {
                count++;
            }
        }
        return count;
    }

    public static List<Risk> filterRisks(List<Risk> risks, int mask, int trusted) {
        List<Risk> out = new ArrayList<Risk>();
        for (Risk risk : risks) {
            if (matches(risk, mask, trusted)) {
                out.add(risk);
            }
        }
        return out;
    }

    /**
     * The risk of that level for the package (or, for a file risk, the path).
     */
    public static Risk findRisk(List<Risk> risks, int level, String key, boolean fromLocal) {
        if (key == null) {
            return null;
        }
        for (Risk risk : risks) {
            if (risk.level == level && risk.isLocal() == fromLocal
                    && (key.equals(risk.packageName) || key.equals(risk.apkPath))) {
                return risk;
            }
        }
        for (Risk risk : risks) {
            if (risk.level == level && (key.equals(risk.packageName) || key.equals(risk.apkPath))) {
                return risk;
            }
        }
        return null;
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static Drawable getAppIcon(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(packageName);
    }

    /**
     * APK path to package name of the apps to scan: the named packages, or where none are named
     * the installed apps (system apps only for SCAN_TYPE_WITH_SYSTEM).
     */
    public static Map<String, String> getLabelsByType(Context context, List<String> packages, int type) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        PackageManager pm = context.getPackageManager();
        if (packages != null) {
            for (String pkg : packages) {
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    out.put(info.sourceDir, info.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    if (isFileExists(pkg)) {
                        out.put(pkg, null);
                    }
                }
            }
            return out;
        }
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            boolean system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (info.sourceDir == null || (system && type != SCAN_TYPE_WITH_SYSTEM)) {
                continue;
            }
            out.put(info.sourceDir, info.packageName);
        }
        return out;
    }

    /**
     * Stops this app's other services running in the scan's process once the scan is over.
     */
    public static void stopRunningServices(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
            ComponentName service = info.service;
            if (info.pid == pid && service != null && context.getPackageName().equals(service.getPackageName())
                    && !service.getClassName().endsWith(".AVService")) {
                context.stopService(new Intent().setComponent(service));
            }
        }
    }

    /**
     * Lets every process reload the cached risks.
     */
    public static void refreshMemDataIfScreenOn(Context context) {
        context.getContentResolver().notifyChange(RiskCache.CACHE_URI, null);
    }
}
