/*
 * Listener for the request that skips a recommended tool. Both outcomes are only logged with the
 * tool title. MPKTool$3 marked the tool not recommended before sending the request, and nothing is
 * rolled back on failure.
 */
package com.xiaomi.router.toolbox.tools;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.MyLog;

class MPKTool$3$1 implements ApiRequest.Listener<BaseResponse> {
    final MPKTool$3 parent;

    MPKTool$3$1(MPKTool$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        MyLog.info("{} ignore success", parent.tool.getTitle());
    }

    @Override
    public void onFailure(RouterError e) {
        MyLog.info("{} ignore fail", parent.tool.getTitle());
    }
}
