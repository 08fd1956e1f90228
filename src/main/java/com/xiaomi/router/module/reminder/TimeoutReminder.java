/*
 * Warning-level reminder about a timeout that starts a repair as soon as it is attached. It
 * suspends ReminderManager, calls RouterApi3.repairDiagnosis, and on either outcome shows a toast
 * if the listener is still active. Either way it then posts its type to ReminderManager.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.XMRouterApplication;

public class TimeoutReminder extends BaseReminder {
    @Override
    public Type getType() {
        return Type.TIMEOUT;
    }

    @Override
    public Level getLevel() {
        return Level.WARNING;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.appContext.getString(R.string.reminder_timeout);
    }

    @Override
    public String getButtonText() {
        return XMRouterApplication.appContext.getString(R.string.reminder_timeout_button);
    }

    @Override
    public void attach(Activity activity, ReminderListener listener) {
        // super.attach runs first, so that isListenerActive reflects the listener just passed in.
        super.attach(activity, listener);
        if (isListenerActive()) {
            // Suspension is set before the request starts. Both callback paths then end in
            // postReminderType.
            ReminderManager.getInstance().setSuspended(true);
            RouterApi3.repairDiagnosis(null, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    showRepairResult(true);
                }

                @Override
                public void onFailure(RouterError e) {
                    showRepairResult(false);
                }

                private void showRepairResult(boolean success) {
                    // The listener is checked again inside the callback, since it may have gone
                    // inactive while the request was running. In that case no toast is shown, but
                    // the type is still posted.
                    if (isListenerActive()) {
                        Toast.makeText(XMRouterApplication.appContext,
                                success ? R.string.reminder_repair_success : R.string.reminder_repair_failed,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    // 无论成功或者失败，均认为修复已完成
                    ReminderManager.postReminderType(getType());
                }
            });
        }
    }

    @Override
    public int getPriority() {
        return 4;
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_disconnect;
    }

    @Override
    public boolean isActionable() {
        return true;
    }
}
