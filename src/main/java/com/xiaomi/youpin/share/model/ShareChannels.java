/*
 * String keys naming each share channel, plus an annotation that limits annotated String values to
 * these eight keys.
 */
package com.xiaomi.youpin.share.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareChannels {

    /**
     * With SOURCE retention the annotation is dropped at compile time, so the restriction is
     * checked statically and nothing enforces it at run time.
     */
    @StringDef({weixinPyq, weixinFriend, weibo, clipboard, poster,
            postWeixinPyq, postWeixinFriend, postWeibo})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareChannel {
    }

    public static final String weixinPyq = "weixin_pyq";
    public static final String weixinFriend = "weixin_friend";
    public static final String weibo = "weibo";
    public static final String clipboard = "clipboard";
    public static final String poster = "poster";

    public static final String postWeixinPyq = "post_weixin_pyq";
    public static final String postWeixinFriend = "post_weixin_friend";
    public static final String postWeibo = "post_weibo";

}
