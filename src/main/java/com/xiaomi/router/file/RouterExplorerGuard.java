/*
 * Gatekeeper in front of the router file explorer. guardAndOpen uses a static flag to block
 * overlapping runs and stops with a toast when storage is unusable. Otherwise it opens the
 * explorer directly, or asks the router whether the share-folder guide is needed and lets the
 * callback choose. launchExplorer starts the chosen screen with the caller's extras and clears the
 * flag.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.BasicStatusInfo;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.file.ui.RouterExplorerActivity;
import com.xiaomi.router.file.ui.RouterShareGuideActivity;

/**
 * 共享文件夹的引导，引导用户到共享文件页。
 */
public class RouterExplorerGuard {

    /**
     * While this is true, further guardAndOpen calls return at once, so repeated taps do not start
     * a second run. It is reset only in the storage-failure branch and in launchExplorer.
     */
    private static boolean guardInProgress = false;

    /**
     * 开始引导流程，目标页面为路由器文件浏览页
     */
    public static void guardAndOpen(RouterExplorerGuard$GuardIntent guardIntent) {
        if (!RouterExplorerGuard.guardInProgress) {
            RouterExplorerGuard.guardInProgress = true;
        } else {
            return;
        }

        // Storage counts as usable when the router is the R1D model, or when the last known USB
        // status is 4 or 5. For example, a non-R1D router with usbStatus 4 passes, while one with
        // no status info or status 3 gets the toast.
        boolean incompatibleModel = RouterApi.RouterModel.R1D != XMRouterApplication.routerManager.getRouterModel();
        RouterApi.BasicStatusInfo basicStatusInfo = RouterMainActivity.currentBasicInfo;
        boolean usbReady = basicStatusInfo != null
                && (basicStatusInfo.usbStatus == 4 || basicStatusInfo.usbStatus == 5);
        incompatibleModel = incompatibleModel && !usbReady;
        if (incompatibleModel) {
            Toast.makeText(guardIntent.getActivity(), R.string.usb_unavailable_no_usb, Toast.LENGTH_SHORT).show();
            RouterExplorerGuard.guardInProgress = false;
            return;
        }

        // The guide is wanted only when the share-folder module is enabled and the
        // "share_folder_guide_mark" preference is still false. In every other case the explorer
        // opens without asking the router.
        final boolean needToGuide;
        if (!RouterExplorerGuard.isGuardEnabled()) {
            needToGuide = false;
        } else {
            boolean guideMark = PreferenceUtils.getAppBoolean("share_folder_guide_mark", false);
            needToGuide = !guideMark;
        }

        if (!needToGuide) {
            RouterExplorerGuard.launchExplorer(false, guardIntent);
            return;
        }

        XMRouterApplication.routerManager.checkShareGuideNeeded(new RouterExplorerGuard$1(guardIntent));
    }

    public static boolean isGuardEnabled() {
        return RouterModule.isShareFolderEnabled();
    }

    static void launchExplorer(boolean showGuide, RouterExplorerGuard$GuardIntent guardIntent) {
        Activity activity = guardIntent.getActivity();
        Bundle extras = guardIntent.getExtras();
        Intent intent;
        if (showGuide) {
            intent = new Intent(activity, RouterShareGuideActivity.class);
        } else {
            intent = new Intent(activity, RouterExplorerActivity.class);
        }
        // Extras are copied only when present and non-empty, so string values such as
        // MediaBackupHandler's access type reach whichever screen opens.
        if (extras != null && !extras.isEmpty()) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        RouterExplorerGuard.guardInProgress = false;
    }

}
