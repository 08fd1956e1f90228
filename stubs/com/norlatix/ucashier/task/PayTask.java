// Stands in for the pay request of the cashier (payment) SDK, served by no registry, which pays a
// trade with one pay type on the payment server. There is no payment server here: the answer is
// always "not paid".
package com.norlatix.ucashier.task;

import android.content.Context;

import com.norlatix.common.data.RequestParams2;

public class PayTask extends BaseUCashierTask<PayTask.Result> {
    public static final int ERROR_UNPAID = 2;

    public static class Result extends BaseUCashierTask.Result {
        public boolean mPaid;
    }

    public PayTask(Context context) {
        super(context);
    }

    @Override
    protected Result newResult() {
        return new Result();
    }

    @Override
    protected void doRequest(RequestParams2 params, Result result) {
        result.mTradeId = params.getString("tradeId");
        result.mPaid = false;
        result.mErrorCode = ERROR_UNPAID;
        result.mErrorDesc = "unpaid: no payment service";
    }
}
