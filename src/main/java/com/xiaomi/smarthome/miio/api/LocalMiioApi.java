/*
 * Sends RPC calls to a device on the local network. sendRequest looks up the device's IP by did in
 * DeviceManager's device list and hands the call to MiioLocalAPI.sendRpc. The raw reply string
 * then goes to handleResponse, which maps its code through MiioError.fromLocalCode and reports the
 * outcome to the handler.
 */
package com.xiaomi.smarthome.miio.api;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miio.MiioLocalAPI;
import com.xiaomi.miio.MiioLocalRpcResponse;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.smarthome.miio.Miio;
import com.xiaomi.smarthome.miio.device.MiioDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalMiioApi extends BaseMiioApi {

    public LocalMiioApi(Context context) {
        super(context);
    }

    /**
     * Scans the known devices in order and returns the IP of the first device whose did matches,
     * or null when none does.
     */
    private String getDeviceIp(long did) {
        for (MiioDevice device : DeviceManager.getInstance().getMiioDevices()) {
            if (device.did == did) {
                return device.ip;
            }
        }
        return null;
    }

    public void sendRequest(long did, String installationId, String method, final MiioAsyncResponseHandler<JSONObject> handler) {
        Miio.init("localApi " + method);

        String ip = getDeviceIp(did);
        // An unknown device or an empty IP fails at once with a null error, and no RPC is sent.
        if (TextUtils.isEmpty(ip)) {
            Miio.init("ip is empty");
            handler.onFailure(null);
            return;
        }
        MiioLocalAPI.sendRpc(ip, method, did, installationId, new MiioLocalRpcResponse() {
            @Override
            public void onResponse(String json) {
                handleResponse(json, handler);
            }
        });
    }

    /**
     * The reply's code goes through fromLocalCode; only success hands over the result object,
     * which is null if absent. A reply that is not JSON fails with a null error.
     */
    final void handleResponse(String response, MiioAsyncResponseHandler<JSONObject> handler) {
        Miio.init(response);
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when code is missing or not numeric, and 0 maps to
            // LOCAL_API_SUCCESS, so a reply without a code counts as success.
            int errorCode = json.optInt("code");
            MiioError error = MiioError.fromLocalCode(errorCode);
            switch (error) {
                case LOCAL_API_SUCCESS:
                    JSONObject resultObj = json.optJSONObject("result");
                    if (handler != null) {
                        handler.onSuccess(resultObj);
                    }
                    break;
                default:
                    // Every non-success code reaches onFailure with its enum value, including
                    // INVALID for codes that match no constant.
                    if (handler != null) {
                        handler.onFailure(error);
                    }
                    break;
            }
        } catch (JSONException e) {
            if (handler != null) {
                handler.onFailure(null);
            }
        }
    }
}
