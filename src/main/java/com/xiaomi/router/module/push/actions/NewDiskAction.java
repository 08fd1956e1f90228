/*
 * Handles push code "301": when the app is running it opens MainActivity on tab 1 with
 * FileFragment arguments built from the payload's rootPath. Otherwise it calls openLauncher and
 * returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.FileFragment;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class NewDiskAction extends PushAction {
    public static final String[] pushCodes = {"301"};

    public NewDiskAction(Context context) {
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
            // Tab 1 here, compared with tab 2 in AddDownloadTaskAction; both use action code 7 and
            // pass their Bundle under extra_data.
            int tabID = 1;
            String rootPath = data.optString("rootPath");
            // A missing rootPath becomes an empty string, which FileFragment.newArguments receives
            // unchanged along with "directory" and true.
            Bundle arg = FileFragment.newArguments(rootPath, "directory", true);

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 7);
            intent.putExtra("extra_tab_id", tabID);
            intent.putExtra("extra_data", arg);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
