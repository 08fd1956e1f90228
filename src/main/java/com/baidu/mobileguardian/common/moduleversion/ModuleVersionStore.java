package com.baidu.mobileguardian.common.moduleversion;

import android.content.Context;

import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;

/**
 * 模块版本信息持久化存储
 */
public class ModuleVersionStore {
    
    /**
     * 记录模块版本信息
     * @param ctx
     * @param modulename 模块名
     * @param ver_code 版本号
     */
    public static void setModuleVersion(Context ctx, String modulename, int ver_code) {
        // Stored in the "moduleupdatepatch" preferences under "<modulename>_version", so module
        // "abc" maps to the key "abc_version".
        SharedPrefsManager prefs_mgr = SharedPrefsManager.getInstance();
        prefs_mgr.putInt(ctx, "moduleupdatepatch", modulename + "_" + "version", ver_code);
    }
    
    /**
     * 获取模块版本信息
     * @param ctx
     * @param modulename 模块名
     * @param default_ver 默认版本号
     * @return
     */
    public static int getModuleVersion(Context ctx, String modulename, int default_ver) {
        SharedPrefsManager prefs_mgr = SharedPrefsManager.getInstance();
        // Returns default_ver when no version has ever been recorded for this module.
        return prefs_mgr.getInt(ctx, "moduleupdatepatch", modulename + "_" + "version", default_ver);
    }
}
