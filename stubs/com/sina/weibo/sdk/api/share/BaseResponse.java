// Stands in for com.sina.weibo.sdk.api.share.BaseResponse of the Weibo SDK (served by no registry):
// the answer of the Weibo app to a share.
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
