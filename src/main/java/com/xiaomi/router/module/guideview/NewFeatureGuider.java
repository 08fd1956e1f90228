/*
 * Shows the WeChat guest Wi-Fi guide at most once per install, and only where guest Wi-Fi is
 * supported and the international debug flag is off.
 */
package com.xiaomi.router.module.guideview;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.module.guestwifi.GuestWiFiActivity;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;

public class NewFeatureGuider {

    /**
     * Returns true only when the guide was actually shown this time.
     */
    public static boolean showWeChatGuide(final Context context) {
        if (DebugFlags.isInternational || !GuestWiFiConstants.isSupported()) {
            return false;
        }
        if (GuideSetting.isGuideShown("WeChat")) {
            return false;
        }
        // The flag is set before the guide is shown, so it will not appear again even if the user
        // leaves before finishing it.
        GuideSetting.markGuideShown("WeChat");

        GuideViewManager guideViewManager = new GuideViewManager(context);
        guideViewManager.showGuide(3);
        guideViewManager.setOnGuideOverListener(new GuideViewManager.OnGuideOverListener() {
            @Override
            public void onGuideOver(boolean isNeverShowAgain) {
                // Unless the user chose never to show it again, finishing the guide opens the
                // guest Wi-Fi screen.
                if (!isNeverShowAgain) {
                    Intent intent = new Intent(context, GuestWiFiActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return true;
    }
}
