/*
 * Reply to a Miio request. Success ignores the reply body, shows the page's progress popup bound
 * to the handler and sends message 1 to it after 2 s. Failure sends message 3 at once.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Handler;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

import org.json.JSONObject;

class PollScheduleHandler implements MiioAsyncResponseHandler
{
    final Handler handler;
    final ClientAllPage page;

    PollScheduleHandler(ClientAllPage clientAllPage, Handler pollHandler)
    {
        page = clientAllPage;
        handler = pollHandler;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleResponse((JSONObject) result);
    }

    @Override
    public void onFailure(MiioError error)
    {
        handler.sendEmptyMessage(3);
    }

    public void handleResponse(JSONObject response)
    {
        ClientAllPage.showProgressPopup(page, handler);
        handler.sendEmptyMessageDelayed(1, 2000L);
    }
}
