package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.content.Intent;

/**
 * pay returns nothing, so its outcome reaches the caller only through the ICallback argument.
 */
public interface IPayProvider {

    /**
     * 支付渠道名称
     */
    String name();

    /**
     * 支付
     *
     * @param activity
     * @param data     支付数据
     * @param callback 回调
     */
    void pay(Activity activity, String data, ICallback callback);

    /**
     * 支付页面返回时调用此方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
