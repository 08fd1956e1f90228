/*
 * Handles push type "301" by opening MainActivity on tab 1 with file-fragment arguments for the
 * usb section, rooted at the payload rootPath. Before initialization it calls openHomePage and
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

public class UsbFileBrowseAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"301"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public UsbFileBrowseAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 9);
            intent.putExtra("extra_tab_id", 1);
            // A missing rootPath yields an empty string rather than null, so createArguments
            // receives "" here, whereas the download handlers pass null.
            intent.putExtra("extra_data", FileFragmentV3.createArguments(json.optString("rootPath"), "usb", true));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
