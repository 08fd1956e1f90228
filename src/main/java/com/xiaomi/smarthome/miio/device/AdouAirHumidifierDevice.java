/*
 * Models a humidifier whose mist timer, mist level and light mode are changed locally and sent as
 * miIO.humidifier commands carrying one setting word. Status reads use the miIO.humidifier_read
 * payload. Each reply's "status" becomes the mist timer and decides mIsOpen. Local changes are
 * made without waiting for the reply, and the handler from sendSettingCommand only notifies on
 * success.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdouAirHumidifierDevice extends MiioDevice {
    /**
     * Shared by all instances of this class and increased on every read and setting request, so
     * successive requests carry different ids.
     */
    private static int requestId = 1;

    public int level;//1:低档 2：高档

    public int mistTimer;    //60~240 , 0：关闭

    public int lightMode;    //0:关 1：暗 2：亮


    /**
     * reset leaves lightMode at its default of 0.
     */
    public AdouAirHumidifierDevice(int connType, String did, RouterApi.ClientDevice device) {
        super(connType, did, device);
        reset();
    }

    public void reset() {
        level = 1;
        mistTimer = 0;
        notifyStateChanged();
    }

    /**
     * Steps the timer 0, 60, 120, 180, 240 and back to 0: at 240 the sum is 300, above the limit,
     * so it wraps. A value off the 60 grid, e.g. 30 from a status read, steps 90, 150, 210, then
     * 270 wraps to 0. After sending it asks for an immediate status read, so the device's own
     * status can replace the local value.
     */
    public void cycleMistTimer() {
        mistTimer += 60;

        if (mistTimer > 240) {
            mistTimer = 0;
        }

        sendSettingCommand("mist");

        startUpdateStateImmediately();

        notifyStateChanged();
    }

    /**
     * Level changes are ignored while the timer is 0, which onReceiveStatus also treats as off;
     * otherwise the level flips between 1 and 2.
     */
    public void toggleLevel() {
        if (mistTimer == 0) {
            return;
        }

        if (level == 1) {
            level = 2;
        } else {
            level = 1;
        }
        sendSettingCommand("highlow");
        notifyStateChanged();
    }

    /**
     * The command goes out before the local value moves 0, 1, 2 and back to 0; no status read
     * restores lightMode.
     */
    public void cycleLightMode() {
        sendSettingCommand("light");

        lightMode += 1;
        if (lightMode > 2) {
            lightMode = 0;
        }

        notifyStateChanged();
    }

    /** Goes from the high level down to the low one; ignored at the low level. */
    public void decrease() {
        if (level > 1) {
            toggleLevel();
        }
    }

    /** Goes from the low level up to the high one; ignored at the high level. */
    public void increase() {
        if (level < 2) {
            toggleLevel();
        }
    }

    /** Moves the mist timer on to its next mode. */
    public void switchMode() {
        cycleMistTimer();
    }

    public String getHumidityText() {
        return getLevelText();
    }

    public String getStateText() {
        return getMistTimerText();
    }

    public String getStatusText() {
        return mIsOpen ? "开" : "关";
    }

    public String getLevelText() {
        return (level == 1) ? "低" : "高";
    }

    /**
     * Values outside the five cases, such as 90, show the same text as 0.
     */
    public String getMistTimerText() {
        String sTime = "关";
        switch (mistTimer) {
            case 0://0分钟
                sTime = "关";
                break;

            case 60://60分钟
                sTime = "60'";
                break;

            case 120://120分钟
                sTime = "120'";
                break;

            case 180://180分钟
                sTime = "180'";
                break;

            case 240://持续
                sTime = "开";
                break;
        }
        return sTime;
    }

    public String getLightModeText() {
        return (lightMode == 0) ? "关" : (lightMode == 1 ? "暗" : "亮");
    }

    @Override
    public void openDevice() {

    }

    @Override
    public void closeDevice() {

    }

    @Override
    public boolean isSupportShortCut() {
        return false;
    }

    @Override
    protected JSONObject getUpdatePayload() {
        JSONObject request = new JSONObject();

        try {
            request.put("id", requestId++);
            request.put("method", "miIO.humidifier_read");
            request.put("params", new JSONArray());
        } catch (JSONException e) {

        }
        return request;
    }

    /**
     * A reply without a "result" object is ignored. A missing "status" reads as 0, which closes
     * the device. Level and light mode are not refreshed here.
     */
    @Override
    protected void onReceiveStatus(JSONObject response) {
        if (response != null) {
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                mistTimer = result.optInt("status");
                mIsOpen = mistTimer > 0;
                notifyStateChanged();
            }
        }
    }

    /**
     * The setting word is sent as a plain string in params, not in an array as the read request
     * uses.
     */
    void sendSettingCommand(String method) {
        JSONObject command = new JSONObject();

        try {
            command.put("id", requestId++);
            command.put("method", "miIO.humidifier");
            command.put("params", method);
        } catch (JSONException e) {

        }

        sendCommand(command.toString(), new AdouAirHumidifierDevice$1(this));
    }
}
