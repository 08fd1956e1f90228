// Stands in for com.sina.weibo.sdk.api.share.IWeiboHandler of the Weibo SDK (served by no registry).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
