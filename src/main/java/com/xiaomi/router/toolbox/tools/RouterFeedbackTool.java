/*
 * Toolbox entry that opens FeedbackActivity on a help page, passing the page title and address as
 * the extras "common_web_title" and "common_web_url". It is available only for routers whose
 * country code is "CN" and that are not D01. open does not run the base router check.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.toolbox.tools.feedback.FeedbackActivity;

public class RouterFeedbackTool extends BaseTool2 {
    public static final String ROUTER_FEEDBACK_ID = "router_feedback";
    @Override
    public String getId() {
        return ROUTER_FEEDBACK_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_router_feedback);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_router_feedback_desc);
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_feedback_200);
    }

    @Override
    public void open(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("common_web_title", context.getString(R.string.tool_router_feedback));
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Asks RouterModels whether this model's ROM version lies in its supported range; the
        // result only matters for RedMi routers below.
        boolean isRomSupport = RouterModels.isFirmwareInRange(routerInfo.routerModel, routerInfo.romVersion);
        String feedbackUrl = "http://help.router.example/help/";
        // A RedMi router outside that range gets the help page with a hardware query appended.
        // Every other router, including in-range RedMi ones, keeps the plain help address.
        if (routerInfo.isRedMiRouter() && !isRomSupport) {
            feedbackUrl = "http://help.router.example/help/index.html?hardware=rm2100";
        }
        intent.putExtra("common_web_url", feedbackUrl);
        context.startActivity(intent);
    }

    @Override
    public boolean isAvailable() {
        // The D01 check comes first, so such a router is unavailable even with country code "CN";
        // a null country code also gives false.
        if (RouterBridge.getInstance().getRouterInfo().isD01()) {
            return false;
        }
        return "CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode);
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }
}
