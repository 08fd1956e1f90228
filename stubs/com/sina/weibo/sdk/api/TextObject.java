// Stands in for com.sina.weibo.sdk.api.TextObject of the Weibo SDK (served by no registry): the text
// of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
