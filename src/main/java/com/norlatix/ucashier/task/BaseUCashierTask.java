package com.norlatix.ucashier.task;

import android.content.Context;

import com.norlatix.common.base.BaseTask;

/**
 * A request of the cashier about one trade.
 */
public abstract class BaseUCashierTask<R extends BaseUCashierTask.Result> extends BaseTask<R> {

    public static class Result extends BaseTask.Result {
        public String mTradeId;
    }

    protected BaseUCashierTask(Context context) {
        super(context);
    }
}
