/*
 * Gson model of a channel-detection reply. It holds an int status plus one ChannelDetectInfo per
 * band, and each band pairs the current channel and its score with a selected channel, its score
 * and a ranking.
 */
package com.xiaomi.router.common.api.model.resourcesearch;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.io.Serializable;

public class ChannelDetectResult extends BaseResponse {

    @SerializedName("status")
    public int status;

    /**
     * Java names cannot start with a digit, so the JSON keys 2G and 5G are bound to g24 and g5
     * through SerializedName.
     */
    @SerializedName("2G")
    public ChannelDetectInfo g24;

    @SerializedName("5G")
    public ChannelDetectInfo g5;

    public static class ChannelDetectInfo implements Serializable {
        @SerializedName("cchannel")
        public String currentChannel;

        @SerializedName("cscore")
        public int currentScore;

        @SerializedName("schannel")
        public String selectChannel;

        @SerializedName("sscore")
        public int selectScore;

        @SerializedName("ranking")
        public int ranking;
    }
}
