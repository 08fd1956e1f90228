package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$ChannelDetectResult$ChannelDetectInfo {
    public int currentChannel;
    public int currentScore;
    public int suggestedChannel;
    public int suggestedScore;

    /**
     * Null input returns null. Each missing key reads as 0. The keys map as cchannel/cscore to
     * current and schannel/sscore to suggested.
     */
    public static RouterApi$ChannelDetectResult$ChannelDetectInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        RouterApi$ChannelDetectResult$ChannelDetectInfo info = new RouterApi$ChannelDetectResult$ChannelDetectInfo();
        info.currentChannel = jsonObject.optInt("cchannel");
        info.currentScore = jsonObject.optInt("cscore");
        info.suggestedChannel = jsonObject.optInt("schannel");
        info.suggestedScore = jsonObject.optInt("sscore");
        return info;
    }
}
