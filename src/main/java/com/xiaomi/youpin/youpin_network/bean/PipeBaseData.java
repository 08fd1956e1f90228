/*
 * Holds a pipe response's status code, message and raw JSON data and result.
 */
package com.xiaomi.youpin.youpin_network.bean;

import com.google.gson.JsonElement;

public class PipeBaseData {
    /**
     * 0--请求成功，否则为失败
     */
    public int code;
    public String message;
    public JsonElement data;
    public JsonElement result;
}
