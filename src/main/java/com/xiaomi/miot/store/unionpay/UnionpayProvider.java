/*
 * Starts a payment through UPPayAssistEx.startPay and, in onActivityResult, passes {"result":
 * status} to the callback saved by the latest pay call.
 */
package com.xiaomi.miot.store.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;
import com.xiaomi.miot.store.api.ICallback;
import com.xiaomi.miot.store.api.IPayProvider;

import java.util.HashMap;
import java.util.Map;

public class UnionpayProvider implements IPayProvider {

    private ICallback callback;

    @Override
    public String name() {
        return "unionpay";
    }

    @Override
    public void pay(Activity activity, String params, ICallback callback) {
        this.callback = callback;
        UPPayAssistEx.startPay(activity, null, null, params, "");
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // "fail" is used when no data Intent came back; otherwise the "pay_result" extra is used,
        // which may be null. Returns true only once pay has stored a callback, whatever
        // requestCode is.
        String payStatus = "fail";
        if (data != null) {
            payStatus = data.getStringExtra("pay_result");
        }
        Map<String, Object> results = new HashMap<String, Object>();
        results.put("result", payStatus);
        if (callback != null) {
            callback.callback(results);
            return true;
        }
        return false;
    }
}
