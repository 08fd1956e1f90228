// Stands in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Weibo SDK (served by no registry): a
// share with text and picture.
package com.sina.weibo.sdk.api;

public final class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
