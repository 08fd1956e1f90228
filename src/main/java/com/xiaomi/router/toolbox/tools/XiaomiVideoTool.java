/*
 * Toolbox entry that launches a video app's home activity by explicit component name. It picks a
 * small or large icon by the requested width. It is available only when the router has an inner
 * disk and the phone check in MiuiUtils passes. open does not run the base router check, and the
 * tool keeps the base tag.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.MiuiUtils;

public class XiaomiVideoTool extends BaseTool2 {
    public static final String XIAOMI_VIDEO_ID = "xiaomi_video";
    @Override
    public String getId() {
        return XIAOMI_VIDEO_ID;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_xiaomi_video_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_xiaomi_video_desc);
    }

    @Override
    public String getIcon(int width, int height) {
        // Widths up to 72 get the 72 drawable, so 72 gives the small icon and 73 the 200 one;
        // height is ignored.
        if (width <= 72) {
            return String.valueOf(R.drawable.toolbox_details_icon_xiaomi_video_72);
        } else {
            return String.valueOf(R.drawable.toolbox_details_icon_xiaomi_video_200);
        }
    }

    @Override
    public void open(Context context) {
        // If the component is not installed, startActivity throws ActivityNotFoundException, and
        // the catch turns that into an error toast instead of a crash.
        try {
            Intent intent;
            intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.video", "com.miui.video.HomeActivity"));
            // NEW_TASK lets the launch work from a non-activity context and starts the other app
            // in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.tool_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isAvailable() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Both conditions must hold: one checks the router, the other the phone.
        return routerInfo.isHasInnerDisk() && MiuiUtils.isMiui();
    }
}
