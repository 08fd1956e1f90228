/*
 * Names the code value that marks a successful pipe request.
 */
package com.xiaomi.youpin.youpin_network.bean;

public class PipeResponseCode {
    /**
     * 0--请求成功
     */
    public static final int SUCCESS = 0;
}
