package com.xiaomi.router.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;
import com.xiaomi.passport.ui.account.AccountUtils;
import com.xiaomi.router.common.application.XMRouterApplication;

/**
 * Finds the name to show for the signed-in account: the nickname (or else the user name) that the
 * account sign-in stored for it. The stored info is read off the main thread; the callback runs on
 * the main thread, with onNoData when nothing is stored for that account.
 */
public class RouterNameLoader {

    public interface LoadCallback {
        void onResult(LoadResult result);

        void onNoData();
    }

    public static class LoadResult {
        public final String text;

        public LoadResult(String text) {
            this.text = text;
        }
    }

    public static void load(final String accountId, final LoadCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        XMRouterApplication.postTask(new Runnable() {
            @Override
            public void run() {
                XiaomiUserCoreInfo info = AccountUtils.loadAccountInfo(XMRouterApplication.appContext);
                String name = null;
                if (info != null && (TextUtils.isEmpty(accountId) || accountId.equals(info.userId))) {
                    name = !TextUtils.isEmpty(info.nickName) ? info.nickName : info.userName;
                }
                final String text = name;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(text)) {
                            callback.onNoData();
                        } else {
                            callback.onResult(new LoadResult(text));
                        }
                    }
                });
            }
        });
    }
}
