/*
 * Runs the trade-creation request when the screen opens, routes to a pay-type screen, and turns
 * whatever comes back into the calling activity's result. Callbacks from the task handler, child
 * fragments and jump-backs only record resultCode, resultMessage and resultData, then call
 * finish(), which builds the result Intent from them and closes the host activity. The task is
 * started in doActivityCreated with the order and userId arguments, and a loading dialog covers it
 * from start to end.
 */
package com.norlatix.ucashier.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norlatix.common.base.BaseTask;
import com.norlatix.common.base.TaskManager;
import com.norlatix.common.data.RequestParams2;
import com.norlatix.ucashier.R;
import com.norlatix.ucashier.task.BaseTradeTaskHandler;
import com.norlatix.ucashier.task.BaseUCashierTask;
import com.norlatix.ucashier.task.CreateTradeTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTradeActivity extends BaseUCashierActivity {
    private CreateTradeHandler tradeTask;
    /**
     * Starts at 2, so closing before any callback sets it reports code 2 with no message.
     */
    private int resultCode = 2;
    private String resultMessage = null;
    private String resultData = null;

    /**
     * Puts code, message and result as separate extras and again as one JSON string under
     * fullResult, and leaves an empty message or result out of both; for example, code 1 with
     * message "timeout" and no result gives fullResult {"code":1,"message":"timeout"}.
     */
    private Intent buildResultIntent(int code, String message, String result) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("message", message);
        }
        if (!TextUtils.isEmpty(result)) {
            intent.putExtra("result", result);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            if (!TextUtils.isEmpty(message)) {
                json.put("message", message);
            }
            if (!TextUtils.isEmpty(result)) {
                json.put("result", result);
            }
        } catch (JSONException e) {
            //ignore
        }

        intent.putExtra("fullResult", json.toString());
        return intent;
    }

    private void openLastPayType(CreateTradeTask.Result result) {
        Bundle args = new Bundle();
        args.putString("tradeId", result.mTradeId);
        args.putString("productName", result.mProductName);
        args.putLong("totalFee", result.mTotalFee);
        args.putString("deviceId", result.mDeviceId);
        args.putSerializable("payTypes", result.mPayTypes);
        args.putSerializable("lastPayType", result.mLastPayType);
        startFragment(LastPayTypeFragment.class, args, null, CounterActivity.class);
    }

    private void finishWithResult(int code, String message) {
        Intent intent = buildResultIntent(code, message, null);
        // 0 is Activity.RESULT_CANCELED; every code other than 0 ends here.
        getActivity().setResult(0, intent);
    }

    private void openPayTypeList(CreateTradeTask.Result result) {
        Bundle args = new Bundle();
        args.putString("tradeId", result.mTradeId);
        args.putString("deviceId", result.mDeviceId);
        args.putSerializable("payTypes", result.mPayTypes);
        startFragment(PayTypeListFragment.class, args, null, CounterActivity.class);
    }

    private void finishWithSuccess(String result) {
        Bundle data = new Bundle();
        data.putString("result", result);
        Intent intent = buildResultIntent(0, "success", result);
        // -1 is Activity.RESULT_OK, used only when resultCode is 0.
        getActivity().setResult(-1, intent);
    }

    @Override
    public void onFragmentResult(int type, int status, Bundle args) {
        super.onFragmentResult(type, status, args);
        // The base class has already forwarded an error through setResult; here errcode defaults
        // to 2 and errDesc to an empty string. Other statuses keep the earlier result but still
        // finish.
        if (status == CODE_ERROR) {
            resultCode = args.getInt("errcode", 2);
            resultMessage = args.getString("errDesc", "");
        } else if (status == CODE_CANCEL) {
            resultCode = 2;
            resultMessage = "user cancelled";
        }
        finish();
    }

    @Override
    public void onJumpBackResult(int status, Bundle bundle) {
        super.onJumpBackResult(status, bundle);
        // Only this path records success, taking the payload from the "result" key; errors and
        // cancels are mapped as in onFragmentResult.
        if (status ==  CODE_SUCCESS) {
            resultCode = 0;
            resultData = bundle.getString("result");
        } else if (status == CODE_ERROR) {
            resultCode = bundle.getInt("errcode", 2);
            resultMessage = bundle.getString("errDesc", "");
        } else if (status == CODE_CANCEL){
            resultCode = 2;
            resultMessage = "user cancelled";
        }
        finish();
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        // getParams sends these as the order and userId request fields.
        orderId = bundle.getString("order");
        userId = bundle.getString("userId");
    }

    private String orderId;
    private String userId;

    @Override
    public void doActivityCreated(Bundle bundle) {
        super.doActivityCreated(bundle);
        setPageName("trade");
        tradeTask = new CreateTradeHandler(getActivity(), getTaskManager());
        tradeTask.start();
    }

    @Override
    public void finish() {
        // resultCode 0 means success; any other value, including the starting 2, goes back as a
        // failure with resultMessage.
        if (resultCode == 0) {
            finishWithSuccess(resultData);
        } else {
            finishWithResult(resultCode, resultMessage);
        }
        getActivity().finish();
    }

    private class CreateTradeHandler extends BaseTradeTaskHandler {

        public CreateTradeHandler(Context context, TaskManager taskManager) {
            super(context, taskManager, new CreateTradeTask(context));
        }

        protected void routeAfterCreate(CreateTradeTask.Result result) {
            // The list opens only when there is no earlier pay type and more than one choice. For
            // example, a null last type with three types opens the list, while a null last type
            // with one type, or any set last type, opens LastPayTypeFragment.
            if (result.mLastPayType == null && result.mPayTypes.size() > 1) {
                openPayTypeList(result);
            } else {
                openLastPayType(result);
            }
        }

        @Override
        protected void onFailed(String message, int code, BaseTask.Result taskResult) {
            // Treats the failed task result as a CreateTradeTask.Result.
            onTradeFailed(message, code, (CreateTradeTask.Result) taskResult);
        }

        protected void onTradeFailed(String message, int code, CreateTradeTask.Result result) {
            // Records code 1 with the task's message, then the outer finish() sends it back.
            resultCode = 1;
            resultMessage = message;
            CreateTradeActivity.this.finish();
        }

        @Override
        protected void onSuccess(BaseUCashierTask.Result result) {
            routeAfterCreate((CreateTradeTask.Result) result);
        }

        @Override
        protected RequestParams2 getParams() {
            RequestParams2 params = new RequestParams2();
            params.put("order", (Object) orderId);
            params.put("userId", (Object) userId);
            return params;
        }

        @Override
        protected void onTaskStart() {
            super.onTaskStart();
            // Shows the loading dialog while the request runs; onTaskFinished hides it before
            // handing off to the base class.
            showMessage(R.string.ucashier_handle_loading);
        }

        @Override
        protected boolean onTaskFinished() {
            hideLoadingDialog();
            return super.onTaskFinished();
        }

    }
}
