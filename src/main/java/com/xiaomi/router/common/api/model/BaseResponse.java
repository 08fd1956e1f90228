/*
 * Common response fields: a numeric code, and a message read from JSON key msg.
 */
package com.xiaomi.router.common.api.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    public int code;
    @SerializedName("msg")
    public String message;
}
