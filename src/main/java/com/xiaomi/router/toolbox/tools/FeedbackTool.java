/*
 * Built-in toolbox entry that opens FeedbackActivity as a web page. Its title and description come
 * from app string resources, and it is shown only for routers whose country code is CN.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.toolbox.tools.feedback.FeedbackActivity;

public class FeedbackTool extends EmbededTool {


    @Override
    public String getKey() {
        return "router_feedback";
    }


    @Override
    public String getIconResId(int resWidth, int resHeight) {
        // Returns the drawable resource id in string form and ignores the requested width and
        // height.
        return String.valueOf(R.drawable.toolbox_router_feedback);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.application.getString(R.string.router_feedback_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.application.getString(R.string.router_feedback_desc);
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // The extras keys common_web_title and common_web_url carry the page title and the page
        // address to the activity.
        intent.putExtra("common_web_title", context.getString(R.string.router_feedback_title));
        intent.putExtra("common_web_url", "http://www1.example/help/");
        context.startActivity(intent);
    }

    @Override
    public boolean isAvailable() {
        // Only for cn rom
        return "CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode);
    }
}
