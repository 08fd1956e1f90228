/*
 * Shows the WeChat guide overlay once, when guides are enabled and the guest Wi-Fi check passes,
 * and opens the guest Wi-Fi screen if it is dismissed without skipping.
 */
package com.xiaomi.router.module.guideview;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.module.guestwifi.GuestWiFiActivityV2;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;

public class WeChatGuide {

	public static boolean showIfNeeded(final Context context) {
		boolean shown = false;
		if (!DebugFlags.guideDisabled && GuestWiFiConstants.isAboveV0() && !GuideSettings
				.isShown("WeChat")) {
			// Marked before showing, so later calls skip the guide however this one ends.
			GuideSettings.markShown("WeChat");
			GuideViewManager guideManager = new GuideViewManager(context);
			// 3: track horizontal swipes only
			guideManager
					.show(3);
			guideManager
					.setDismissListener(new GuideViewManager.DismissListener() {
						@Override
						public void onDismissed(boolean isSkip) {
							// A skip only closes the guide.
							if (!isSkip) {
								Intent intent = new Intent(context,
										GuestWiFiActivityV2.class);
								context.startActivity(intent);
							}
						}
					});

			shown = true;
		}

		// False when disabled, the check fails, or it was already shown.
		return shown;
	}

}
