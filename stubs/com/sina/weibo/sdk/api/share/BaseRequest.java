// Stands in for com.sina.weibo.sdk.api.share.BaseRequest of the Weibo SDK (served by no registry).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
    public String packageName;
}
