// Stands in for com.sina.weibo.sdk.api.share.WeiboShareSDK of the Weibo SDK (served by no registry):
// the share API reaches no Weibo app; the app counts as installed only where its package is, and
// then a share only counts as sent.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.exception.WeiboShareException;

public class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private PackageInfo weibo() {
                try {
                    return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return weibo() != null;
            }

            @Override
            public boolean checkEnvironment(boolean showDownloadDialog) {
                if (!isWeiboAppInstalled()) {
                    throw new WeiboShareException("Weibo is not installed");
                }
                return true;
            }

            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public int getWeiboAppSupportAPI() {
                PackageInfo info = weibo();
                return info != null ? info.versionCode : -1;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                return request != null && isWeiboAppInstalled();
            }

            // Always false here and the handler is never called, so no share result reaches the
            // app; the Weibo SDK reads the Weibo app's answer from the intent and passes it to the
            // handler.
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
