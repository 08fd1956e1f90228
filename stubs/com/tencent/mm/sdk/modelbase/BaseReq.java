// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: the share and
// sign-in calls reach no WeChat app; the app counts as installed only where its package is.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
