package com.norlatix.ucashier.task;

import android.content.Context;

import com.norlatix.common.base.BaseTask;
import com.norlatix.common.base.TaskManager;
import com.norlatix.common.data.RequestParams2;

/**
 * Runs one trade task for a page: onTaskStart, the request on the page's TaskManager, then
 * onTaskFinished and onSuccess or onFailed (with the error's description and code).
 */
public abstract class BaseTradeTaskHandler {
    protected final Context mContext;
    private final TaskManager mTaskManager;
    private final BaseUCashierTask<? extends BaseUCashierTask.Result> mTask;

    public BaseTradeTaskHandler(Context context, TaskManager taskManager,
                                BaseUCashierTask<? extends BaseUCashierTask.Result> task) {
        mContext = context;
        mTaskManager = taskManager;
        mTask = task;
    }

    public void start() {
        onTaskStart();
        run(mTask);
    }

    private <R extends BaseUCashierTask.Result> void run(BaseUCashierTask<R> task) {
        mTaskManager.run(task, getParams(), result -> {
            if (!onTaskFinished()) {
                return;
            }
            if (result.isSuccess()) {
                onSuccess(result);
            } else {
                onFailed(result.mErrorDesc, result.mErrorCode, result);
            }
        });
    }

    protected abstract RequestParams2 getParams();

    protected void onTaskStart() {
    }

    /** Runs before the result is handed on; false drops it. */
    protected boolean onTaskFinished() {
        return true;
    }

    protected abstract void onSuccess(BaseUCashierTask.Result result);

    protected abstract void onFailed(String message, int code, BaseTask.Result taskResult);
}
