// Stands in for com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest of the Weibo SDK (served by no
// registry): a request to share one object.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
