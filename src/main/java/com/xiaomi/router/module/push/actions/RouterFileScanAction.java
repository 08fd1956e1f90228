/*
 * Handles push types "66" and "67" by starting RouterFileSystemScanActivity directly. It chooses
 * which result to show from the payload's own type field. Before initialization it calls
 * openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushAction;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterFileSystemScanActivity;

import org.json.JSONObject;

public class RouterFileScanAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"66", "67"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public RouterFileScanAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, RouterFileSystemScanActivity.class);
            // SINGLE_TOP is left out here, unlike in the other handlers that start activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The choice rests on the payload's type field, not on which code matched. "66" sets
            // view_scan_result, "67" sets view_fix_result, and any other or missing value starts
            // the activity with neither extra.
            String type = json.optString("type");
            if (!TextUtils.isEmpty(type)) {
                if ("66".equals(type)) {
                    intent.putExtra("view_scan_result", true);
                } else if ("67".equals(type)) {
                    intent.putExtra("view_fix_result", true);
                }
            }
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
