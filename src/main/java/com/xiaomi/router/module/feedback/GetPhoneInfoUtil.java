/*
 * Reports the phone's brand, model, Android release and app version name, and names the vendor ROM
 * by looking for known keys in the system build.prop. One lazily created instance loads build.prop
 * into a Properties object in its constructor. isEmui, isFlyme, getMiVersion and getRomType read
 * that copy, while isMiui asks BuildProp instead. getRomType checks MIUI, then Flyme, then EMUI,
 * and returns the first match with its version value.
 */
package com.xiaomi.router.module.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class GetPhoneInfoUtil {
    /**
     * Loaded once by the constructor; if build.prop cannot be opened or read, it stays empty or
     * partly filled, so key checks return false or null instead of throwing.
     */
    private Properties buildProperties;
    /**
     * volatile lets the double-checked getInstance hand other threads a fully constructed object.
     */
    public static volatile GetPhoneInfoUtil instance = null;

    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";
    private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String PROP_BUILD_DISPLAY_ID = "ro.build.display.id";
    private static final String PROP_FLYME_ICON = "persist.sys.use.flyme.icon";
    private static final String PROP_FLYME_SETUP = "ro.meizu.setupwizard.flyme";
    private static final String PROP_FLYME_PUBLISHED = "ro.flyme.published";

    public enum  ROM_TYPE {
        MIUI_ROM,
        FLYME_ROM,
        EMUI_ROM,
        OTHER_ROM
    }

    private GetPhoneInfoUtil() {
        if (buildProperties == null) {
            buildProperties = new Properties();
        }
        // Errors are only printed; the stream is closed in finally whether or not the load
        // succeeded.
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            buildProperties.load(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static GetPhoneInfoUtil getInstance() {
        // The outer check skips locking once the instance exists; the inner one, under the class
        // lock, stops two threads that both saw null from each building one.
        if(instance == null) {
            synchronized (GetPhoneInfoUtil.class) {
                if(instance == null) {
                    instance= new GetPhoneInfoUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取手机品牌
     */
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * The MIUI version name from build.prop ("V12" and the like), or an empty string elsewhere.
     */
    public String getMiVersion() {
        String version = buildProperties.getProperty(PROP_MIUI_VERSION_NAME);
        return version == null ? "" : version;
    }

    /**
     * 获取android系统版本号
     */
    public String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取app versionName
     */
    public String getAppVersionName(Context context) {
        // Stays "" if the package lookup throws; versionName itself can be null when the package
        // declares none.
        String appVersionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    /**
     * MIUI is detected through BuildProp's read of build.prop. Any one of the three keys
     * counts, and an IOException reports false.
     */
    public boolean isMiui() {
        boolean result = false;
        try{
            BuildProp reader = BuildProp.getInstance();
            // Short-circuits on the first key found, so the remaining lookups are skipped.
            boolean isMiuiIdentify = reader.getPropertyOrDefault(PROP_MIUI_VERSION_CODE, null) != null
                    || reader.getPropertyOrDefault(PROP_MIUI_VERSION_NAME, null) != null
                    || reader.getPropertyOrDefault(PROP_MIUI_STORAGE, null) != null;
            result = isMiuiIdentify;
        }catch(IOException e){
            /*ignore*/
        }
        return result;
    }

    public boolean isEmui(){
        // Only the key's presence is checked, not its value.
        return buildProperties.containsKey(PROP_EMUI_API_LEVEL);
    }

    public boolean isFlyme(){
        return buildProperties.containsKey(PROP_FLYME_ICON)
                || buildProperties.containsKey(PROP_FLYME_SETUP)
                || buildProperties.containsKey(PROP_FLYME_PUBLISHED);
    }

    /**
     * A device that matches more than one family reports the first in MIUI, Flyme, EMUI order. The
     * text is the enum name, a space and the matching property, which becomes "null" when that
     * property is missing.
     */
    public String getRomType() {
        if(isMiui()){
            return ROM_TYPE.MIUI_ROM + " " + buildProperties.getProperty(PROP_MIUI_VERSION_NAME);
        }else if(isFlyme()){
            return ROM_TYPE.FLYME_ROM + " " + buildProperties.getProperty(PROP_BUILD_DISPLAY_ID);
        }else if(isEmui()){
            return ROM_TYPE.EMUI_ROM + " " + buildProperties.getProperty(PROP_EMUI_API_LEVEL);
        }
        // With no match, only the enum name is returned, without a version.
        return ROM_TYPE.OTHER_ROM + "";
    }
}
