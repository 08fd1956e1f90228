/*
 * Handles push type "17" by opening MainActivity on a tab, with file-fragment arguments for the
 * download section. The payload is not read. Before initialization it calls openHomePage and
 * returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class DownloadTabAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"17"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public DownloadTabAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, MainActivity.class);
            // Action code 9 pairs with extra_tab_id. Tab 1 is the same tab the USB browse and
            // download URL handlers select.
            intent.putExtra("key_intent_action", 9);
            intent.putExtra("extra_tab_id", 1);
            // A null first argument leaves the path unset, whereas the USB handler passes the
            // payload rootPath there.
            intent.putExtra("extra_data", FileFragmentV3.createArguments(null, "download", true));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
