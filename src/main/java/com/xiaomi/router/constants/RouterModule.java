/*
 * Static feature checks that each ask the application's router manager whether a named feature is
 * on. Nothing is cached here, so each call reflects what the manager reports at that moment. The
 * manager must already be set on the application class.
 */
package com.xiaomi.router.constants;

import com.xiaomi.router.application.XMRouterApplication;

public class RouterModule {
    public static boolean isGuestWifiEnabled() {
        return XMRouterApplication.routerManager.isFeatureEnabled("guest_wifi");
    }

    public static boolean isCategoryViewUltimateEnabled() {
        return XMRouterApplication.routerManager.isFeatureEnabled("category_view_ultimate");
    }

    public static boolean isChannelSelectEnabled() {
        return XMRouterApplication.routerManager.isFeatureEnabled("channel_select");
    }
    
    public static boolean isBarcodePluginEnabled() {
        return XMRouterApplication.routerManager.isFeatureEnabled("barcode_plugin");
    }
    
    public static boolean isShareFolderEnabled() {
    	 return XMRouterApplication.routerManager.isFeatureEnabled("share_folder");
    }
    
    public static boolean isFileTunnelEnabled() {
    	 return XMRouterApplication.routerManager.isFeatureEnabled("file_tunnel");
    }
    
    /**
     * Same lookup as the others; only the method name says "Supported" instead of "Enabled".
     */
    public static boolean isRemoteTunnelSupported() {
        return XMRouterApplication.routerManager.isFeatureEnabled("remote_tunnel");
    }

    public static boolean isBadgeEnabled() {
        return XMRouterApplication.routerManager.isFeatureEnabled("badge");
    }

    /** Whether the router lets its files be fetched even when no tunnel reaches it. */
    public static boolean isFileAccessAlwaysAllowed() {
        return XMRouterApplication.routerManager.isFeatureEnabled("file_access_always");
    }

    public static boolean isWifiSecurityEnabled() {
    	 return XMRouterApplication.routerManager.isFeatureEnabled("wifi_security");
    }
}
