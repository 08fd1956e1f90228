package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.promote.PromoteConstants;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 打开小工具的功能
 */
public class ToolPromotePushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"58"};

    public ToolPromotePushAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handlePayload(JSONObject payload) {
        super.handlePayload(payload);
        if (XMRouterApplication.initialized) {
            // The router id comes from RouterBridge's current router, not the payload, and is
            // joined in unencoded. The two %s slots are filled later by String.format.
            String embededToolUrlTemplate = "miwifi://tool?" +
                    "routerId=" + RouterBridge.getInstance().getRouterInfo().routerPrivateId +
                    "&type=embeded" +
                    "&id=%s" +
                    "&subtype=%s";
            // tool_type defaults to tool when absent, and tool_id defaults to the empty string.
            String toolType = payload.optString("tool_type", "tool");
            String toolId = payload.optString("tool_id");
            String embededToolId = PromoteConstants.EMBEDDED_ID_MAP.get(toolId);
            // Only tool ids found in EMBEDDED_ID_MAP open a tool; unknown or missing ids go to
            // the home page.
            if (!TextUtils.isEmpty(embededToolId)) {
                String url = String.format(embededToolUrlTemplate, embededToolId, toolType);
                try {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The component is fixed to MainActivity, so the URI travels as data instead
                    // of choosing the target.
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    openHomePage();
                }
            } else {
                openHomePage();
            }
            // Reached after a launch, a failed launch or an unknown id, and each of these counts
            // as handled.
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
