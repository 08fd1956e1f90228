// Stands in for com.sina.weibo.sdk.api.share.IWeiboShareAPI of the Weibo SDK (served by no registry).
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean checkEnvironment(boolean showDownloadDialog);

    boolean registerApp();

    int getWeiboAppSupportAPI();

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
