// Stands in for com.xiaomi.channel.sdk.MLShareMessage of the MiLiao share SDK (served by no
// registry): the text, link and picture of a share.
package com.xiaomi.channel.sdk;

public class MLShareMessage {
    public String url;
    public String text;
    public MLImgObj imgObj;
}
