// Stands in for com.norlatix.ucashier.task.CreateTradeTask of the cashier (payment) SDK, served by
// no registry, which asks the payment server to open a trade for an order and returns its pay
// types. There is no payment server here: after checking the order and user, the request fails as
// when the server cannot be reached, so no trade is opened and nothing is paid.
package com.norlatix.ucashier.task;

import android.content.Context;
import android.text.TextUtils;

import com.norlatix.common.data.RequestParams2;
import com.norlatix.ucashier.data.PayType;

import java.io.IOException;
import java.util.ArrayList;

public class CreateTradeTask extends BaseUCashierTask<CreateTradeTask.Result> {
    public static final int ERROR_PARAMS = 5;

    public static class Result extends BaseUCashierTask.Result {
        public String mProductName;
        public long mTotalFee;
        public String mDeviceId;
        public ArrayList<PayType> mPayTypes;
        public PayType mLastPayType;
    }

    public CreateTradeTask(Context context) {
        super(context);
    }

    @Override
    protected Result newResult() {
        return new Result();
    }

    @Override
    protected void doRequest(RequestParams2 params, Result result) throws IOException {
        if (TextUtils.isEmpty(params.getString("order")) || TextUtils.isEmpty(params.getString("userId"))) {
            result.mErrorCode = ERROR_PARAMS;
            result.mErrorDesc = "order and userId are required";
            return;
        }
        throw new IOException("payment server not reachable");
    }
}
