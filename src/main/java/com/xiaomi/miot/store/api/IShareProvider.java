package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.content.Intent;

/**
 * share returns nothing, so its outcome reaches the caller only through the ICallback argument.
 */
public interface IShareProvider {

    /**
     * 分享渠道名称
     */
    String name();

    /**
     * 分享
     *
     * @param activity
     * @param data     需要分享的内容及配置
     * @param callback 回调
     */
    void share(Activity activity, String data, ICallback callback);

    /**
     * 分享页面返回时调用此方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
