/*
 * Sends the pay request for one trade as soon as the activity exists and closes the page with the
 * outcome. The handler shows a paying message, runs PayTask on the page's task manager, hides the
 * dialog when the task returns, and drops the result if the page is no longer added. On success it
 * sets CODE_SUCCESS with the trade id under "result"; on failure it passes the error code and text
 * to finishWithError. In both cases finish hands the result to the page that opened this one.
 */
package com.norlatix.ucashier.ui;

import android.os.Bundle;

import com.norlatix.common.base.BaseTask;
import com.norlatix.common.data.RequestParams2;
import com.norlatix.ucashier.R;
import com.norlatix.ucashier.data.PayType;
import com.norlatix.ucashier.task.BaseTradeTaskHandler;
import com.norlatix.ucashier.task.BaseUCashierTask;
import com.norlatix.ucashier.task.PayTask;

/**
 * Pays the trade with one pay type and closes with the outcome: success with the payment result,
 * or the error.
 */
public class PayFragment extends BaseUCashierActivity {
    private String tradeId;
    private String deviceId;
    private PayType payType;

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        tradeId = bundle.getString("tradeId");
        deviceId = bundle.getString("deviceId");
        payType = (PayType) bundle.getSerializable("payType");
    }

    @Override
    public void doActivityCreated(Bundle bundle) {
        super.doActivityCreated(bundle);
        setPageName("pay");
        new BaseTradeTaskHandler(getActivity(), getTaskManager(), new PayTask(getActivity())) {
            @Override
            protected RequestParams2 getParams() {
                RequestParams2 params = new RequestParams2();
                params.put("tradeId", tradeId);
                params.put("deviceId", deviceId);
                // Without a pay type the key is still put, with a null value.
                params.put("payType", payType == null ? null : payType.mId);
                return params;
            }

            @Override
            protected void onTaskStart() {
                showMessage(R.string.ucashier_paying);
            }

            @Override
            protected boolean onTaskFinished() {
                hideLoadingDialog();
                // A page that has already been removed must not set a result or finish, so false
                // stops the handler here.
                return isAdded();
            }

            @Override
            protected void onSuccess(BaseUCashierTask.Result result) {
                Bundle args = new Bundle();
                args.putString("result", result.mTradeId);
                setResult(CODE_SUCCESS, args);
                finish();
            }

            @Override
            protected void onFailed(String message, int code, BaseTask.Result taskResult) {
                finishWithError(code, message);
                finish();
            }
        }.start();
    }
}
