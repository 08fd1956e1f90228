package com.xiaomi.router;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.router.activity.MainMenuActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.usbdriver.UsbDriverDetectActivity;

/**
 * Main screen of the older generation. It keeps the router's basic status as last loaded, which
 * the older screens read, and opens the side menu and the USB driver setup.
 */
public class RouterMainActivity extends BaseActivity {

    /** The router's basic status as last loaded; null until the first load. */
    public static RouterApi.BasicStatusInfo currentBasicInfo;

    /** Counts status loads, so that only the answer to the latest one is kept. */
    private static int basicStatusLoadCount;

    @Override
    protected void onResume() {
        super.onResume();
        loadBasicStatus();
    }

    private void loadBasicStatus() {
        final int loadCount = ++basicStatusLoadCount;
        XMRouterApplication.routerManager.getBasicStatus(new AsyncResponseHandler<RouterApi.BasicStatusInfo>() {
            @Override
            public void onSuccess(RouterApi.BasicStatusInfo data) {
                if (loadCount == basicStatusLoadCount) {
                    currentBasicInfo = data;
                }
            }

            @Override
            public void onFailure(RouterError error) {
            }
        });
    }

    /**
     * Switches to the router routerId (nothing changes when it is the current one) and reloads the
     * basic status for it. The name is not needed for the switch.
     */
    public void switchRouter(String routerName, String routerId) {
        XMRouterApplication.routerManager.updateAccountToken(routerId);
        currentBasicInfo = null;
        loadBasicStatus();
    }

    public void openLeftMenu() {
        startActivity(new Intent(this, MainMenuActivity.class));
    }

    /**
     * Opens the USB driver setup when the router's disk still needs its driver: a USB status of 1
     * to 3 (0 is no disk, 4 and 5 are ready). force opens it for any status that is not ready.
     * Returns whether the setup was opened.
     */
    public static boolean startUsbDriverDetectIfNeeded(Activity activity, int requestCode, boolean force) {
        int status = currentBasicInfo == null ? -1 : currentBasicInfo.usbStatus;
        boolean ready = status == 4 || status == 5;
        boolean needed = (status >= 1 && status <= 3) || (force && !ready);
        if (needed) {
            activity.startActivityForResult(new Intent(activity, UsbDriverDetectActivity.class), requestCode);
        }
        return needed;
    }
}
