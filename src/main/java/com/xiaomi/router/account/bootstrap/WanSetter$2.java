/*
 * Interprets one WAN status poll during PPPoE setup. A finished dial succeeds; a dial still
 * running, or a status not yet reporting PPPoE, polls again after one second; a PPPoE status
 * neither successful nor running ends with an invalid-response error. A failed request ends
 * polling with a PPPoE error.
 */
package com.xiaomi.router.account.bootstrap;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

class WanSetter$2 implements ApiRequest.Listener<SystemResponseData.WanStatus> {

    final WanSetter setter;

    WanSetter$2(WanSetter setter) {
        this.setter = setter;
    }

    @Override
    public void onSuccess(SystemResponseData.WanStatus result) {
            if (result.isPppoe()) {
                if (result.pppoeSuccess()) {
                    this.setter.finishSuccess();
                } else if (result.pppoeRunning()) {
                    this.setter.pppoeChecker.scheduleQuickCheck();
                } else {
                    this.setter.showError(true, RouterError.INVALID_RESPONSE);
                }
            } else {
                // This path sets no retry limit, so polling repeats each second while the status
                // stays non-PPPoE.
                this.setter.pppoeChecker.scheduleQuickCheck();
            }

    }

    @Override
    public void onFailure(RouterError error) {
            this.setter.showError(true, error);

    }}
