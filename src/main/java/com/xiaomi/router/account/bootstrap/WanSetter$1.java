/*
 * Handles the reply to a WAN config request. For PPPoE, success only means the config was
 * accepted, so a status check is scheduled two seconds later through a checker kept on the setter;
 * other connection types finish at once. Failures go to the setter's error display, flagged as
 * PPPoE when applicable.
 */
package com.xiaomi.router.account.bootstrap;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;

class WanSetter$1 implements ApiRequest.Listener<BaseResponse> {

    final String connectionType;
    final WanSetter setter;

    WanSetter$1(WanSetter setter, String connectionType) {
        this.setter = setter;
        this.connectionType = connectionType;
    }

    @Override
    public void onSuccess(BaseResponse result) {
            if ("pppoe".equals(this.connectionType)) {
                // connect() calls cancel(), which clears the checker, so a new one is built for
                // each attempt.
                if (this.setter.pppoeChecker == null) {
                    WanSetter$PppoeChecker checker = new WanSetter$PppoeChecker(this.setter);
                    this.setter.pppoeChecker = checker;
                }

                this.setter.pppoeChecker.scheduleCheck();
            } else {
                this.setter.finishSuccess();
            }

    }

    @Override
    public void onFailure(RouterError error) {
            this.setter.showError("pppoe".equals(this.connectionType), error);

    }}
