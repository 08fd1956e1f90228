/*
 * Toolbox entry that opens a game acceleration web page in CommonWebActivity. It keeps the
 * inherited availability and tag, and open does not run the base router check.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;

public class GameAccelerateTool extends BaseTool2 {
    public static final String GAME_ACCELERATE_ID = "game_accelerate";
    @Override
    public String getId() {
        return GAME_ACCELERATE_ID;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_game_accelerate);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_game_accelerate_desc);
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.tool_icon_game);
    }

    @Override
    public void open(Context context) {
        // The router's routerId fills the %1$s slot as the gwSn query value, so the page receives
        // this router's id.
        CommonWebActivity.start(context, String.format("https://routerlogintest.uu.163.com/xiaomi/index.html#/acce?gwSn=%1$s&type=xiaomi-coop", RouterBridge.getInstance().getRouterInfo().routerId));
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }
}
