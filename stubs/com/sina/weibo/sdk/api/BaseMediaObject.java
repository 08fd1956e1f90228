// Stands in for com.sina.weibo.sdk.api.BaseMediaObject of the Weibo SDK (served by no registry):
// the base of what a Weibo share message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String title;
    public String description;
}
