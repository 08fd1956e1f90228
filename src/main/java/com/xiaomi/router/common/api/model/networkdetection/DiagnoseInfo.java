/*
 * Response model adding five string fields to BaseResponse; it also implements Serializable, so
 * instances can be written with Java serialization.
 */
package com.xiaomi.router.common.api.model.networkdetection;

import com.xiaomi.router.common.api.model.BaseResponse;

import java.io.Serializable;

public class DiagnoseInfo extends BaseResponse implements Serializable {
    public String diagnose;
    public String status;
    public String wanmode;
    public String dns;
    public String wan;
}
