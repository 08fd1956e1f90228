// Stands in for com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest of the Weibo SDK (served
// by no registry): a request to share text and picture.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
