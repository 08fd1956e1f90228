/*
 * Applies a WAN mode to a router and reports when it is ready, showing a non-cancelable progress
 * dialog meanwhile. startSetup cancels any earlier run and sends the mode change; a non-PPPoE type
 * finishes as soon as that succeeds, while PPPoE starts polling the dial status through a Handler,
 * first after 2 s and then every 1 s while dialing or while the status is not yet PPPoE. Success
 * dismisses the dialog and calls the callback; failure dismisses it and shows a dialog for two
 * specific PPPoE errors or a short toast otherwise. routerIp, routerPassword, request and poller
 * are shared by the setup call and the polls, so cancel clears both the pending poll and the
 * request in flight.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;

/**
 * 宽带（PPPoE/DHCP）设置封装
 */
public class WanSetupController {

    /**
     * Created on the first PPPoE success and dropped by cancel; at most one poll is pending
     * because each status response schedules at most one more.
     */
    private WanStatusPoller poller;
    /**
     * The latest call in flight, either setWanProto or a status query, so cancel can abort
     * whichever one is running.
     */
    private ApiRequest request;
    private CombinedProgressDialog loadingDialog;

    private String routerIp;
    private String routerPassword;

    private WanSetupCallback callback;
    private Context context;

    private class WanStatusPoller implements Handler.Callback {
        private static final int MSG_POLL = 1;
        /**
         * A Handler built without a Looper argument binds to the looper of the creating thread, so
         * the poller must be created on a thread that has one.
         */
        private Handler handler = new Handler(this);

        public void scheduleInitialPoll() {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_POLL), 2000);
        }

        public void schedulePoll() {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_POLL), 1000);
        }

        public void cancelPoll() {
            handler.removeMessages(MSG_POLL);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_POLL) {
                queryWanStatus();
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    }

    /**
     * 设置结果回调
     */
    public interface WanSetupCallback {
        void onSuccess();
    }

    public WanSetupController(Context context) {
        this.context = context;
    }

    /**
     * 启动宽带配置（PPPoE或DHCP）
     */
    public void startSetup(final String routerIp,
                           final String routerPassword,
                           final String wanType,
                           final String pppoeAccount,
                           final String pppoePassword,
                           WanSetupCallback callback) {
        // Clearing the previous poll and request first keeps an earlier setup from firing its
        // callback later or replacing request.
        cancel();
        this.routerIp = routerIp;
        this.routerPassword = routerPassword;
        this.callback = callback;
        // Only the exact lowercase string "pppoe" selects PPPoE handling; any other wanType,
        // including "PPPoE", is treated like DHCP.
        showLoading("pppoe".equals(wanType));
        request = RouterApi3.setWanProto(routerIp, routerPassword, wanType,
                pppoeAccount, pppoePassword, new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if ("pppoe".equals(wanType)) {
                            // PPPoE模式轮询拨号状态
                            if (poller == null) {
                                poller = new WanStatusPoller();
                            }
                            poller.scheduleInitialPoll();
                        } else {
                            // DHCP模式直接成功
                            onSetupSuccess();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        showSetupError("pppoe".equals(wanType), error);
                    }
                });
    }

    public void cancel() {
        if (poller != null) {
            poller.cancelPoll();
            poller = null;
        }
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Each outcome of this query either ends the run or schedules exactly one further poll.
     */
    private void queryWanStatus() {
        request = RouterApi3.getPppoeStatus(routerIp, routerPassword, new ApiRequest.Callback2<SystemResponseData.WanStatus>() {
            @Override
            public void onSuccess(SystemResponseData.WanStatus wanStatus) {
                // Example: PPPoE still dialing polls again in 1 s, and a non-PPPoE status also
                // polls again; PPPoE that is neither successful nor running ends with
                // INVALID_RESPONSE.
                if (wanStatus.isPppoe()) {
                    if (wanStatus.pppoeSuccess()) {
                        onSetupSuccess();
                    } else if (wanStatus.pppoeRunning()) {
                        // PPPoE拨号中, 继续轮询
                        poller.schedulePoll();
                    } else {
                        showSetupError(true, RouterError.INVALID_RESPONSE);
                    }
                } else {
                    poller.schedulePoll();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                showSetupError(true, error);
            }
        });
    }

    /**
     * The dialog is built once and reused, with only its message switching between the PPPoE and
     * DHCP text; the user cannot dismiss it.
     */
    private void showLoading(boolean isPPPoE) {
        if (loadingDialog == null) {
            loadingDialog = new CombinedProgressDialog(context);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
        if (isPPPoE) {
            loadingDialog.setMessage(context.getString(R.string.bootstrap_pppoe_loading));
        } else {
            loadingDialog.setMessage(context.getString(R.string.bootstrap_dhcp_loading));
        }
        loadingDialog.show();
    }

    /**
     * loadingDialog is created in showLoading, which startSetup calls before sending any request.
     */
    private void onSetupSuccess() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void showSetupError(boolean isPPPoE, RouterError error) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (isPPPoE) {
            // Only these two PPPoE errors get a dialog the user must acknowledge; every other
            // PPPoE error, and every non-PPPoE failure, gets a short toast.
            if (error == RouterError.ERROR_PPPOE_FAILED_678) {
                showErrorDialog(context.getString(R.string.bootstrap_pppoe_failed_678));
            } else if (error == RouterError.ERROR_PPPOE_FAILED_691) {
                showErrorDialog(context.getString(R.string.bootstrap_pppoe_failed_691));
            } else {
                Toast.makeText(context, R.string.bootstrap_pppoe_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.bootstrap_dhcp_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showErrorDialog(String message) {
        new MLAlertDialog.MLAlertBuilder(context)
                .setTitle(message)
                .setPositiveButton(R.string.common_i_know_button, null)
                .show();
    }

}
