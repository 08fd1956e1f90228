/*
 * Reply to a firmware version query sent by FirmwareCheckHandler, answered with messages to the
 * handler it was given. A failure schedules another query (message 1) after 2 s, and a reply sends
 * 4 or 5 at once.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

import org.json.JSONObject;

class VersionQueryHandler implements MiioAsyncResponseHandler
{
    final Handler handler;
    final FirmwareCheckHandler outer;

    VersionQueryHandler(FirmwareCheckHandler checkHandler, Handler targetHandler)
    {
        outer = checkHandler;
        handler = targetHandler;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleVersion((JSONObject) result);
    }

    @Override
    public void onFailure(MiioError error)
    {
        handler.sendEmptyMessageDelayed(1, 2000L);
    }

    public void handleVersion(JSONObject response)
    {
        // optJSONObject returns null and optString returns an empty string for a missing key. So a
        // reply without "version", or without a non-empty "FW" inside it, sends 5; only a
        // non-empty value sends 4.
        JSONObject version = response.optJSONObject("version");
        if (version != null) {
            String FW = version.optString("FW");
            if (!TextUtils.isEmpty(FW)) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(5);
            }
        } else {
            handler.sendEmptyMessage(5);
        }
    }
}
