package com.xiaomi.router.constants;

import com.xiaomi.router.application.XMRouterApplication;

/**
 * Feature checks. Each asks the application's routerManager for a module by its exact string key.
 */
public class RouterModule {
    /**
     * Nothing is cached, so routerManager must be initialized before any call.
     */
    public static boolean isGuestWifiEnabled() {
        return XMRouterApplication.routerManager.hasModule("guest_wifi");
    }

    public static boolean isCategoryViewUltimateEnabled() {
        return XMRouterApplication.routerManager.hasModule("category_view_ultimate");
    }

    public static boolean isChannelSelectEnabled() {
        return XMRouterApplication.routerManager.hasModule("channel_select");
    }
    
    public static boolean isBarcodePluginEnabled() {
        return XMRouterApplication.routerManager.hasModule("barcode_plugin");
    }
    
    public static boolean isShareFolderEnabled() {
    	 return XMRouterApplication.routerManager.hasModule("share_folder");
    }
    
    public static boolean isFileTunnelEnabled() {
    	 return XMRouterApplication.routerManager.hasModule("file_tunnel");
    }
    
    public static boolean isWifiSecurityEnabled() {
    	 return XMRouterApplication.routerManager.hasModule("wifi_security");
    }
}
