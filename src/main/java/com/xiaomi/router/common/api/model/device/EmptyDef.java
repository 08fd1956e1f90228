package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

/**
 * 空数据
 */
public class EmptyDef extends BaseResponse {

}
