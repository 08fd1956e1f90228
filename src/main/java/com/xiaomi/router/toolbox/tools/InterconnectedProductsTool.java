/*
 * Toolbox entry that opens a fixed shop web page in CommonWebActivity. It has an empty
 * description, order 0 and tag "tag_common_tool", it inherits availability and visibility, and its
 * open skips the base router check.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;

public class InterconnectedProductsTool extends BaseTool2 {
    public static final String INTERCONNECTED_ID = "interconnected_products";
    @Override
    public String getId() {
        return INTERCONNECTED_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_interconnected);
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_interconnected_200);
    }

    @Override
    public void open(Context context) {
        // One constant address split across literals. One break falls inside a parameter name and
        // the fallback value is percent-encoded, so the pieces must be joined exactly as they are,
        // with no added characters.
        CommonWebActivity.start(context, "https://shop.example/p?client_id=CLIENT_ID&cid=2037.0001&pid=" +
                "15102&extra_url=http://api.shop.example/v1/home/activity_page&extra_ver=12631&fallback=https%3a" +
                "%2f%2fstatic.shop.example%2fm%2fapp%2fhd%2findex.html%3fid%3d12631%26client_id%3dCLIENT_ID%26ma" +
                "sid%3d2037.0001");
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }
}
