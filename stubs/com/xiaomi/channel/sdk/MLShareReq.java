// Stands in for com.xiaomi.channel.sdk.MLShareReq of the MiLiao share SDK (served by no registry):
// one share request, its kind, message and target.
package com.xiaomi.channel.sdk;

public class MLShareReq {
    public final int type;
    public final MLShareMessage message;
    public final int target;

    public MLShareReq(int type, MLShareMessage message, int target) {
        this.type = type;
        this.message = message;
        this.target = target;
    }
}
