package com.xiaomi.router.common.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;

/**
 * Shares a link to Weixin (chat or moments) or a text to Weibo, the way the share pages do.
 * Without the app installed, a toast says so and nothing is sent.
 */
public class ShareManager {
    private final Context context;

    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * scene 0 sends to a chat, 1 to the moments. A null description or thumb is left out.
     */
    public void shareToWeixin(int scene, String title, String description, Bitmap thumb, String url) {
        com.tencent.mm.sdk.openapi.IWXAPI api = XMRouterApplication.getWxApi();
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.tool_week_usage_weixin_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (description != null) {
            msg.description = description;
        }
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = scene;
        req.message = msg;
        api.sendReq(req);
    }

    /** Posts text, with image when one is given. */
    public void shareToWeibo(String text, Bitmap image) {
        IWeiboShareAPI weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        try {
            if (!weiboApi.isWeiboAppInstalled()) {
                Toast.makeText(context, R.string.tool_week_usage_weibo_not_installed, Toast.LENGTH_SHORT).show();
                return;
            }
            weiboApi.registerApp();
        } catch (WeiboShareException e) {
            RouterLog.error(e);
            return;
        }
        TextObject textObject = new TextObject();
        textObject.text = text;
        if (image != null) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = textObject;
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(image);
            message.imageObject = imageObject;
            com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            weiboApi.sendRequest(request);
        } else {
            com.sina.weibo.sdk.api.WeiboMessage textMsg = new com.sina.weibo.sdk.api.WeiboMessage();
            textMsg.mediaObject = textObject;
            SendMessageToWeiboRequest textRequest = new SendMessageToWeiboRequest();
            textRequest.transaction = String.valueOf(System.currentTimeMillis());
            textRequest.message = textMsg;
            weiboApi.sendRequest(textRequest);
        }
    }
}
