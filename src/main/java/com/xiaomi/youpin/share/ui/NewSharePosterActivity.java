/*
 * Activity that shares a URL, and optionally a poster, through WeChat, Moments, Weibo, the
 * clipboard or a generated poster. onCreate reads the URL and poster from the intent and closes
 * when the URL is empty. It first installs a listener where only the poster item acts, and
 * replaces it once onShareDataLoaded receives a non-null share object. The channel handlers share
 * the inherited sharing flag, shareType and shareUrl. A broadcast receiver registered in onCreate
 * and unregistered in onDestroy calls onShareFinished when a poster generation success action
 * arrives.
 */
package com.xiaomi.youpin.share.ui;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.xiaomi.youpin.share.ShareBroadcasts;
import com.xiaomi.youpin.share.ShareObject;
import com.xiaomi.youpin.share.ShareAvailability;
import com.xiaomi.youpin.share.ShareResources;
import com.xiaomi.youpin.share.ShareSender;
import com.xiaomi.youpin.share.PosterShareHelper;
import com.xiaomi.youpin.share.config.ShareConfig2;
import com.xiaomi.youpin.share.model.PosterData;
import com.xiaomi.youpin.share.model.ShareChannels;
import com.xiaomi.yp_ui.widget.dialog.ToastManager;

/**
 * 分享海报的界面
 */

public class NewSharePosterActivity extends ShareBaseActivity {
    /**
     * Read from the "poster" extra in onCreate and handed unchanged to PosterShareHelper; it is
     * null when the extra is absent.
     */
    private PosterData posterData;
    private BroadcastReceiver posterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action must return here, because a switch on a null String throws
            // NullPointerException.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            switch (intent.getAction()) {
                case "share.gen_poster.success":
                    onShareFinished();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        posterData = getIntent().getParcelableExtra("poster");
        shareUrl = getIntent().getStringExtra("shareUrl");
        // Without a URL there is nothing to share, so the activity closes before the receiver is
        // registered or the view is set up.
        if (TextUtils.isEmpty(shareUrl)) {
            finish();
            return;
        }
        shareView.setIsShowPoster(true);
        shareView.setIsShowCopyUrl(true);
        ShareBroadcasts.register(context, posterReceiver);
        // Until share data loads, only the poster item responds; taps on the other items fall into
        // empty handlers and do nothing.
        shareView.setOnShareItemClickListener(new ShareItemListener() {
            @Override
            public void onWeixinFriendClick() {
            }

            @Override
            public void onWeixinMomentsClick() {
            }

            @Override
            public void onWeiboClick() {
            }

            @Override
            public void onPosterClick() {
                sharePoster();
            }

            @Override
            public void onCopyUrlClick() {
            }

            @Override
            public void onOtherItemClick() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareConfig2.getInstance().analytics().trackPage("Share", "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause flushes analytics, pairing with the page tracked in onResume.
        ShareConfig2.getInstance().analytics().flush();
    }

    @Override
    protected void onDestroy() {
        ShareBroadcasts.unregister(context, posterReceiver);
        super.onDestroy();
    }

    @Override
    protected void onShareDataLoaded(ShareObject shareObject) {
        super.onShareDataLoaded(shareObject);
        // A null share object leaves the poster-only listener from onCreate in place.
        if (shareObject == null) {
            return;
        }
        // Replaces the onCreate listener. Every channel handler except the poster one first checks
        // sharing, so a tap while a share is in progress is ignored.
        shareView.setOnShareItemClickListener(new ShareItemListener() {
            @Override
            public void onWeixinFriendClick() {
                if (sharing) {
                    return;
                }
                ShareConfig2.getInstance().analytics().trackShare("wechat_friend", shareUrl, null);
                // The flag is set before the install check; it stays true only when the send call
                // returns true, and every failure path below clears it.
                sharing = true;
                shareType = ShareChannels.weixinFriend;
                // A missing app shows a toast and aborts, leaving shareType set but sharing
                // cleared.
                if (!ShareAvailability.isWeixinInstalled()) {
                    ToastManager.getInstance().show(
                            NewSharePosterActivity.this,
                            ShareResources.ShareString.device_shop_share_no_weixin);
                    sharing = false;
                    return;
                }
                if (!ShareSender.sendWeixinFriend(context, shareObject)) {
                    sharing = false;
                }
            }

            @Override
            public void onWeixinMomentsClick() {
                if (sharing) {
                    return;
                }
                ShareConfig2.getInstance().analytics().trackShare("moments", shareUrl, null);
                sharing = true;
                shareType = ShareChannels.weixinPyq;
                if (!ShareAvailability.isWeixinInstalled()) {
                    ToastManager.getInstance().show(
                            NewSharePosterActivity.this,
                            ShareResources.ShareString.device_shop_share_no_weixin);
                    sharing = false;
                    return;
                }
                if (!ShareSender.sendWeixinPyq(context, shareObject)) {
                    sharing = false;
                }
            }

            @Override
            public void onWeiboClick() {
                if (sharing) {
                    return;
                }
                ShareConfig2.getInstance().analytics().trackShare("weibo", shareUrl, null);
                sharing = true;
                shareType = ShareChannels.weibo;
                // Unlike the WeChat check, the Weibo check needs the context.
                if (!ShareAvailability.isWeiboInstalled(context)) {
                    ToastManager.getInstance().show(
                            NewSharePosterActivity.this,
                            ShareResources.ShareString.device_shop_share_no_weibo);
                    sharing = false;
                    return;
                }
                if (!ShareSender.sendWeibo(context, shareObject, true)) {
                    sharing = false;
                }
            }

            @Override
            public void onPosterClick() {
                sharePoster();
            }

            @Override
            public void onCopyUrlClick() {
                if (sharing) {
                    return;
                }
                ShareConfig2.getInstance().analytics().trackShare("copy", shareUrl, null);
                sharing = true;
                shareType = ShareChannels.clipboard;
                // The clipboard service is fetched from the application context rather than the
                // activity.
                ClipboardManager clipboardManager =
                        (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only a successful copy sends the plain clipboard broadcast and calls
                // onShareFinished. A null manager sends the failure form with code -1 and a
                // message instead.
                if (clipboardManager != null) {
                    clipboardManager.setText(shareObject.getCopyText());
                    ShareBroadcasts.sendClipboard(context, ShareChannels.clipboard);
                    onShareFinished();
                } else {
                    ShareBroadcasts.sendClipboard(context, ShareChannels.clipboard, -1, "ClipboardManager is null");
                }
                // Copying completes within this call, so the flag is cleared at once whether or
                // not the copy worked.
                sharing = false;
            }

            @Override
            public void onOtherItemClick() {

            }
        });
    }

    /**
     * No sharing check guards this method, so each tap tracks and starts another poster share;
     * posterReceiver calls onShareFinished when the success action arrives.
     */
    private void sharePoster() {
        ShareConfig2.getInstance().analytics().trackShare("poster", shareUrl, null);
        PosterShareHelper.share(context, shareUrl, posterData);
    }
}
