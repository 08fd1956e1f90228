/*
 * Handles push messages of type "20" by taking the user to the backed-up images explorer. The push
 * dispatcher matches the message through getActionTypes. handle runs the base handling first, then
 * starts MainActivity with an action code and the explorer's class name as extras, and
 * MainActivity forwards from there.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class ViewBackupImagesAction  extends PushAction{
    /**
     * The push type codes this action answers. The single entry means only type "20" messages
     * reach handle.
     */
    public static final String[] pushTypes = new String[]{
            "20"
    };

    public ViewBackupImagesAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushTypes;
    }

    @Override
    public boolean handle(JSONObject messageBody) {
        super.handle(messageBody);
        // Routes through MainActivity only while the app runs; otherwise it opens the launcher and
        // reports the push unhandled.
        if (XMRouterApplication.isAppRunning) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 6);
            intent.putExtra("target_activity", "com.xiaomi.router.file.BackupedExplorerActivity");
            // NEW_TASK lets the start work when context is not an Activity. CLEAR_TOP with
            // SINGLE_TOP reuses an existing MainActivity instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        } else {
            openLauncher();
            return false;
        }
    }
}
