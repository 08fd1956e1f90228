/*
 * Handles push codes 304, 305 and 306 the same way. Once the app is initialized it always opens
 * the disk backup activity through MainActivity and reads nothing from the payload beyond the base
 * handling. Otherwise it calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 打开硬盘备份页面
 */
public class DiskBackupPushAction extends BasePushAction {
    /**
     * All three codes lead to the same screen, because handlePayload does not tell them apart.
     */
    public static final String[] pushCodes = new String[]{"304", "305", "306"};

    public DiskBackupPushAction(Context context) {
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
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 10);
            intent.putExtra("target_activity", "com.xiaomi.router.module.diskbackup.DiskBackupActivity");
            // CLEAR_TOP and SINGLE_TOP reuse a running MainActivity, and NEW_TASK allows a start
            // from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
