// Stands in for com.sina.weibo.sdk.api.WeiboMessage of the Weibo SDK (served by no registry): a share
// with one object.
package com.sina.weibo.sdk.api;

public final class WeiboMessage {
    public BaseMediaObject mediaObject;
}
