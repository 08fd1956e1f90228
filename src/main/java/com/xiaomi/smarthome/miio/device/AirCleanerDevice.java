/*
 * Models an air purifier whose controls change local fields and send miIO.purifier commands
 * carrying one setting word. Status reads send miIO.purifier_read and take power, quality and
 * alert from the reply. Apart from togglePower, each control sends nothing while mIsOpen is false.
 * Local changes are made before any reply, and the sendSettingCommand handler does not revert them
 * on failure. Only the power state and the read fields are later corrected by onReceiveStatus.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirCleanerDevice extends MiioDevice {
    /**
     * One counter for all instances of this class, increased by both read and setting requests.
     */
    private static int requestId = 1;

    public boolean autoMode;

    /**
     * cycleFanSpeed, speedUp, speedDown and switchMode keep this equal to speedLevel.
     * toggleAutoMode resets it to 1 without touching speedLevel.
     */
    public int fanSpeed;//1~3
    public boolean anionOn;

    public int displayMode;    //0:关 1：暗 2：中 3：亮

    /**
     * Last "status" value read; lastLevel keeps the most recent nonzero one, so it survives a read
     * that reports 0.
     */
    public int statusLevel;//0表示关闭

    public int lastLevel;

    public int speedLevel = 1;//1~3

    public int airQuality;//1 good, 2 medium, 3 poor

    public boolean alert;

    public boolean timerOn;

    /**
     * Starts closed, so every control except togglePower is ignored until a status read or
     * togglePower opens it.
     */
    public AirCleanerDevice(int connType, String did, RouterApi.ClientDevice device) {
        super(connType, did, device);
        mIsOpen = false;
        reset();
    }

    public void reset() {
        fanSpeed = 1;
        autoMode = false;
        notifyStateChanged();
    }

    /**
     * Sends "onoff" and flips mIsOpen, which the next status read then confirms. openDevice and
     * closeDevice check mIsOpen first.
     */
    public void togglePower() {
        sendSettingCommand("onoff");
        mIsOpen = !mIsOpen;
    }

    /**
     * anionOn is only ever flipped locally; status reads do not set it.
     */
    public void toggleAnion() {
        if (mIsOpen) {
            sendSettingCommand("anion");
            anionOn = !anionOn;

            notifyStateChanged();
        }
    }

    /**
     * Steps 1, 2, 3 and back to 1 (3 becomes 4 and wraps to 1) and copies the result into
     * speedLevel; ignored in auto mode.
     */
    public void cycleFanSpeed() {
        if (mIsOpen && !autoMode) {
            fanSpeed += 1;
            if (fanSpeed > 3) {
                fanSpeed = 1;
            }
            speedLevel = fanSpeed;

            sendSettingCommand("velocity");
            notifyStateChanged();
        }
    }

    /**
     * Flips auto mode and resets fanSpeed to 1 in both directions.
     */
    public void toggleAutoMode() {
        if (mIsOpen) {
            sendSettingCommand("auto");
            autoMode = !autoMode;
            fanSpeed = 1;

            notifyStateChanged();
        }
    }

    /**
     * Command first, then the local value steps 0 to 3 and wraps to 0.
     */
    public void cycleDisplayMode() {
        if (mIsOpen) {
            sendSettingCommand("display");

            displayMode += 1;
            if (displayMode > 3) {
                displayMode = 0;
            }

            notifyStateChanged();
        }
    }

    /**
     * Switches between auto and manual mode, as toggleAutoMode, and keeps speedLevel in step.
     */
    public void switchMode() {
        toggleAutoMode();
        speedLevel = fanSpeed;
    }

    /**
     * Ignored when off, in auto mode, or at level 3.
     */
    public void speedUp() {
        if (mIsOpen && !autoMode && speedLevel < 3) {
            speedLevel += 1;
            fanSpeed = speedLevel;
            sendSettingCommand("speedup");
            notifyStateChanged();
        }
    }

    /**
     * Ignored when off, in auto mode, or at level 1.
     */
    public void speedDown() {
        if (mIsOpen && !autoMode && speedLevel > 1) {
            speedLevel -= 1;
            fanSpeed = speedLevel;
            sendSettingCommand("speeddown");
            notifyStateChanged();
        }
    }

    public void toggleTimer() {
        if (mIsOpen) {
            sendSettingCommand("timer");
            timerOn = !timerOn;
            notifyStateChanged();
        }
    }

    /**
     * When open, the timer flag chooses between the timer text and the running text.
     */
    public String getStatusText() {
        if (!mIsOpen) {
            return "关";
        }
        return timerOn ? "定时" : "运行中";
    }

    public String getDisplayModeText() {
        String sText = "关";
        switch (displayMode) {
            case 0:
                sText = "关";
                break;
            case 1:
                sText = "暗";
                break;
            case 2:
                sText = "中";
                break;
            case 3:
                sText = "亮";
                break;
        }
        return sText;
    }

    @Override
    public void openDevice() {
        if (!mIsOpen) {
            togglePower();
        }
    }

    @Override
    public void closeDevice() {
        if (mIsOpen) {
            togglePower();
        }
    }

    @Override
    public boolean isSupportShortCut() {
        return true;
    }

    /**
     * The word goes out as a plain string in params with miIO.purifier.
     */
    void sendSettingCommand(String method) {
        JSONObject command = new JSONObject();

        try {
            command.put("id", requestId++);
            command.put("method", "miIO.purifier");
            command.put("params", method);
        } catch (JSONException e) {

        }

        sendCommand(command.toString(), new AirCleanerDevice$1(this));
    }

    @Override
    protected JSONObject getUpdatePayload() {
        JSONObject request = new JSONObject();

        try {
            request.put("id", requestId++);
            request.put("method", "miIO.purifier_read");
            request.put("params", new JSONArray());
        } catch (JSONException e) {

        }

        return request;
    }

    /**
     * getJSONObject and getInt throw when "result" or "status" is missing, and the catch then
     * leaves every field unchanged. Otherwise status 2, for example, opens the device and sets
     * lastLevel to 2, while status 0 closes it and keeps lastLevel. Absent quality or alert keep
     * their current values, and no notifyStateChanged is made here.
     */
    @Override
    protected void onReceiveStatus(JSONObject response) {
        if (response != null) {
            try {
                JSONObject result = response.getJSONObject("result");
                statusLevel = result.getInt("status");
                boolean on = statusLevel > 0;
                mIsOpen = on;
                if (statusLevel > 0) {
                    lastLevel = statusLevel;
                }
                airQuality = result.optInt("quality", airQuality);
                alert = result.optBoolean("alert", alert);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
