/*
 * Groups response types for device model lookups. InfoResponse wraps model, company and product
 * text. ConfigResponse wraps a Config whose fields are filled from the JSON keys data_url,
 * data_md5 and ts.
 */
package com.xiaomi.router.common.api.model.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class DeviceModel {

    public static class InfoResponse extends BaseResponse {

        public Info data;
    }

    public static class ConfigResponse extends BaseResponse {

        public Config data;
    }

    public static class Info {

        public String model;
        public String company;
        public String product;
    }

    public static class Config {

        @SerializedName("data_url")
        public String url;
        @SerializedName("data_md5")
        public String md5;
        @SerializedName("ts")
        public long timestamp;

        public boolean isValid() {
            // Valid only when both url and md5 are non-empty; timestamp is not checked.
            return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5);
        }
    }
}
