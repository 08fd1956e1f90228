/*
 * Groups the request and result types for display data. DisplayDataInput sends an origin_name, and
 * DisplayInfoResult maps origin names to a nickname and icon addresses.
 */
package com.xiaomi.router.common.api.model.device;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.Map;

public class DisplayInfo {

    public static class DisplayDataInput {

        @SerializedName("origin_name")
        public String originName;

        public DisplayDataInput(String originName) {
            this.originName = originName;
        }
    }

    public static class DisplayInfoResult extends BaseResponse {

        public Map<String, DisplayData> data;

        public DisplayData getDisplayData(String originName) {
            // Returns null both when the map is absent and when the name has no entry.
            if (data != null) {
                return data.get(originName);
            }
            return null;
        }
    }

    public static class DisplayData {

        public String nickname;
        public String iconUrl;
        public String bigIconUrl;
    }
}
