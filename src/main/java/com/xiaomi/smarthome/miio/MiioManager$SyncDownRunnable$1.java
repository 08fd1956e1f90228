/*
 * Applies the cloud's answer to a syncDown request and reports back to the SyncDownRunnable that
 * asked for it. SyncDownCommandFactory turns each item in the result into a command from its type,
 * lmod and param fields, and the command is executed at once, in array order. A failure of the
 * whole call becomes message 2 through sendFailure.
 */
package com.xiaomi.smarthome.miio;

import com.xiaomi.smarthome.framework.api.model.SyncResult;
import com.xiaomi.smarthome.framework.sync.BaseSyncDownCommand;
import com.xiaomi.smarthome.framework.sync.SyncDownCommandFactory;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MiioManager$SyncDownRunnable$1 implements MiioAsyncResponseHandler<SyncResult> {
    final MiioManager$SyncDownRunnable runnable;

    MiioManager$SyncDownRunnable$1(MiioManager$SyncDownRunnable miioManager$SyncDownRunnable) {
        this.runnable = miioManager$SyncDownRunnable;
    }

    @Override
    public void onSuccess(SyncResult syncResult) {
        handleSyncResult(syncResult);
    }

    @Override
    public void onFailure(MiioError miioError) {
        this.runnable.sendFailure();
    }

    public void handleSyncResult(SyncResult syncResult) {
        JSONArray jsonArray = syncResult.items;
        // No items, whether the array is null or empty, counts as success with nothing applied.
        if (jsonArray == null || jsonArray.length() == 0) {
            this.runnable.sendSuccess();
            return;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String optString = jsonObject.optString("type");
                // Missing fields fall back to the opt defaults: an empty type, an lmod of 0 and a
                // null param.
                long optLong = jsonObject.optLong("lmod");
                JSONObject optJSONObject = jsonObject.optJSONObject("param");
                BaseSyncDownCommand command = SyncDownCommandFactory.create(optString, optLong, optJSONObject);
                if (command != null) {
                    command.execute();
                }
            } catch (JSONException e) {
            }
        }
        // Success is reported even when some items produced no command, or threw JSONException and
        // were skipped.
        this.runnable.sendSuccess();
    }
}
