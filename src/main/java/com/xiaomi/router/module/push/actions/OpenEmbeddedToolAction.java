package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.promote.PromoteConstants;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class OpenEmbeddedToolAction extends PushAction {

    public static final String[] pushCodes = {"58"};

    public OpenEmbeddedToolAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            // The template has two %s slots, filled in order with the mapped tool id and then the
            // subtype. The router id is inserted here, before the payload is inspected.
            String pushLinkTemplate = "miwifi://tool?routerId=" + RouterBridge.getInstance().getCurrentRouter().routerPrivateId + "&type=embeded&id=%s&subtype=%s";
            // A payload without tool_type gets "tool" as its subtype.
            String toolType = data.optString("tool_type", "tool");
            String toolId = data.optString("tool_id");
            // Raw ids are mapped through EMBEDDED_ID_MAP. An unknown id yields null, which
            // TextUtils.isEmpty treats as empty, so it goes to the launcher.
            toolId = PromoteConstants.EMBEDDED_ID_MAP.get(toolId);
            if (!TextUtils.isEmpty(toolId)) {
                // 该工具存在
                String pushLink = String.format(pushLinkTemplate, toolId, toolType);
                try {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                    );
                    // The link goes in as intent data rather than as an extra, so MainActivity
                    // reads it from the intent's Uri.
                    intent.setData(Uri.parse(pushLink));
                    context.startActivity(intent);
                } catch (Exception e) {
                    openLauncher();
                }
            } else {
                openLauncher();
            }
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
