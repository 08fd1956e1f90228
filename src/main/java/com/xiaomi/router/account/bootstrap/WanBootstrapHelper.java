/*
 * Drives a router's WAN setup over the local API and reports when the link is up. connect()
 * cancels any earlier attempt, shows a blocking progress dialog and sends the PPPoE or DHCP
 * settings. For DHCP a successful set call ends the flow. For PPPoE the inner poller waits two
 * seconds, queries the WAN status, and repeats each second while the dial is still running.
 * Success dismisses the dialog and calls the listener, while failures dismiss it and show a toast
 * or an alert. mRequest holds the latest request, so cancel() can stop it together with any queued
 * poll.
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
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;

public class WanBootstrapHelper {

    private Context mContext;
    /**
     * Saved by connect() so that later status polls reach the same router with the same token.
     */
    private String mIp;
    private String mToken;
    private ProgressDialog mProgressDialog;
    /**
     * The request most recently sent, either the set call or a status query; cancel() cancels it
     * and clears it.
     */
    private ApiRequest mRequest;
    /**
     * Created lazily on the first successful PPPoE set and set to null by cancel(), so the next
     * connect() builds a fresh one.
     */
    private WanStatusPoller mWanStatusPoller;
    private SetupSuccessListener mListener;

    public interface SetupSuccessListener {
        void onSuccess();
    }

    public WanBootstrapHelper(Context context) {
        mContext = context;
    }

    /**
     * Sends one status query and picks the next step from the reply: PPPoE up ends the flow, PPPoE
     * still dialing queues another query after one second, and a PPPoE state that is neither fails
     * with INVALID_RESPONSE.
     */
    private void queryWanStatus() {
        mRequest = RouterApi2.getPppoeStatusLocal(mIp, mToken,
                new ApiRequest.ResponseCallback<SystemResponseData.WanStatus>() {
                    @Override
                    public void onFailure(RouterError error) {
                        // Failures here always take the PPPoE branch of showConnectError, since
                        // only the PPPoE path polls.
                        showConnectError(true, error);
                    }

                    @Override
                    public void onSuccess(SystemResponseData.WanStatus response) {
                        if (response.isPppoe()) {
                            if (response.pppoeSuccess()) {
                                notifySuccess();
                            } else if (response.pppoeRunning()) {
                                // still running
                                mWanStatusPoller.schedulePoll();
                            } else {
                                showConnectError(true, RouterError.INVALID_RESPONSE);
                            }
                        } else {
                            // The reply does not report PPPoE yet, so poll again after one second
                            // rather than failing.
                            mWanStatusPoller.schedulePoll();
                        }
                    }
                });
    }

    /**
     * When true, statusResponse selects the PPPoE messages, and when false, the DHCP toast; only
     * the two PPPoE error codes checked below get a dialog the user must acknowledge, and any
     * other error gets a short toast.
     */
    private void showConnectError(boolean statusResponse, RouterError error) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (statusResponse) {
            if (error == RouterError.ERROR_PPPOE_FAILED_678) {
                showErrorDialog(mContext.getString(R.string.bootstrap_pppoe_failed_678));
            } else if (error == RouterError.ERROR_PPPOE_FAILED_691) {
                showErrorDialog(mContext.getString(R.string.bootstrap_pppoe_failed_691));
            } else {
                Toast.makeText(mContext, R.string.bootstrap_pppoe_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.bootstrap_dhcp_failed, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reuses one non-cancelable dialog across attempts and only swaps its message, so the user
     * cannot dismiss it while a request is pending.
     */
    private void showProgress(boolean pppoe) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        if (pppoe) {
            mProgressDialog.setMessage(mContext.getString(R.string.bootstrap_pppoe_loading));
        } else {
            mProgressDialog.setMessage(mContext.getString(R.string.bootstrap_dhcp_loading));
        }
        mProgressDialog.show();
    }

    private void notifySuccess() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mListener != null) {
            mListener.onSuccess();
        }

    }

    private void showErrorDialog(String string) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext)
                .setMessage(string)
                .setNeutralButton(R.string.common_i_know_button, null);
        builder.show();
    }

    /**
     * Removes queued polls and cancels the in-flight request, then nulls both so a later connect()
     * starts clean; does nothing when neither exists.
     */
    public void cancel() {
        if (mWanStatusPoller != null) {
            mWanStatusPoller.cancelPolling();
            mWanStatusPoller = null;
        }
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    public void connect(final String ip, final String token, final String pppoeOrDhcp, final String name, final String pwd, final SetupSuccessListener listener) {
        // Drops any earlier attempt first, so its pending poll cannot fire during this one.
        cancel();
        mIp = ip;
        mToken = token;
        mListener = listener;

        // start up progress
        boolean pppoe = "pppoe".equals(pppoeOrDhcp);
        // Example: pppoeOrDhcp "pppoe" gives the PPPoE loading text; any other value, including
        // null, is treated as DHCP.
        showProgress(pppoe);

        // issue config set command
        mRequest = RouterApi2.setWanPppoeLocal(ip, token, pppoeOrDhcp, name, pwd,
                new ApiRequest.ResponseCallback<BaseResponse>() {
                    @Override
                    public void onFailure(RouterError error) {
                        showConnectError("pppoe".equals(pppoeOrDhcp), error);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if ("pppoe".equals(pppoeOrDhcp)) {
                            // issue status query command
                            if (mWanStatusPoller == null) {
                                mWanStatusPoller = new WanStatusPoller();
                            }
                            // Example: the set call succeeds at t=0, the first status query goes
                            // out at about t=2 s, and each still-running reply adds another query
                            // one second after it arrives.
                            mWanStatusPoller.scheduleSlowPoll();
                        } else {
                            // done
                            notifySuccess();
                        }
                    }
                });
    }

    /**
     * Turns delayed Handler messages into status queries; the Handler binds to the Looper of the
     * thread that constructs the poller, so queries are issued on that thread.
     */
    private class WanStatusPoller implements Handler.Callback {

        private static final int POLL_MESSAGE = 1;
        private Handler handler;

        public WanStatusPoller() {
            handler = new Handler(this);
        }

        public void cancelPolling() {
            // Removes only polls not yet delivered; a query already sent is stopped through
            // mRequest instead.
            handler.removeMessages(POLL_MESSAGE);
        }

        public void schedulePoll() {
            handler.sendMessageDelayed(handler.obtainMessage(POLL_MESSAGE), 1 * 1000);
        }

        public void scheduleSlowPoll() {
            handler.sendMessageDelayed(handler.obtainMessage(POLL_MESSAGE), 2 * 1000);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case POLL_MESSAGE:
                    queryWanStatus();
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run after this one.
            return false;
        }
    }
}
