/*
 * Listener for a TimeoutReminder's API request. Success and error both go through showResult,
 * which shows a short toast only while the reminder is still active.
 */
package com.xiaomi.router.module.reminder;

import android.widget.Toast;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.XMRouterApplication;

class TimeoutReminder$1 implements ApiRequest.Listener<BaseResponse> {
    final TimeoutReminder reminder;

    TimeoutReminder$1(TimeoutReminder reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        showResult(true);
    }

    @Override
    public void onError(RouterError routerError) {
        showResult(false);
    }

    private void showResult(boolean success) {
        if (this.reminder.isActive()) {
            // The success and failure cases use different message resource ids; duration 0 is the
            // short toast length.
            Toast.makeText(XMRouterApplication.appContext, success ? 2131232352 : 2131232351, 0).show();
        }
        // This runs whether or not the reminder is active and on either outcome, so the reminder
        // is cleared once the request finishes.
        ReminderManager.clearReminder(this.reminder.getType());
    }
}
