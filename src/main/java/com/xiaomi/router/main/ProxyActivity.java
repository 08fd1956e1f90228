/*
 * Receives a URI intent, routes it once, and finishes in the same onCreate call. URIs with the
 * literal prefix go to MainActivity in a new task. Otherwise, the URI is opened through
 * DisplayUtil when the app is not ready or the userId extra does not match the signed-in account.
 * In all other cases DeepLinkHandler handles it.
 */
package com.xiaomi.router.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;

public class ProxyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleJumpIntent(getIntent());
    }

    private void handleJumpIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            // Clear explicit targets so the URI is resolved like a browser link.
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            String userId = intent.getStringExtra("userId");
            // Read from getIntent(), which is the same object passed in from onCreate.
            String sslJumpUrlForOtherQQ = getIntent().getData().toString();
            RouterLog.info8("sslJumpUrlForOtherQQ ======,{}", sslJumpUrlForOtherQQ);
            if (sslJumpUrlForOtherQQ.startsWith("miwifijiasu")) {
                // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // needed; CLEAR_TOP also clears activities above an existing MainActivity.
                Intent intent1 = new Intent(XMRouterApplication.sContext, MainActivity.class);
                intent1.putExtra("key_intent_action", 16);
                intent1.putExtra("key_tencent_jiasu_url", sslJumpUrlForOtherQQ);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                XMRouterApplication.sContext.startActivity(intent1);
            } else {
                RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
                // Before the app is ready, the userId extra is not checked at all.
                if (!XMRouterApplication.appReady) {
                    DisplayUtil.openUri(this, intent.getData(), intent.getExtras());
                } else {
                    // A non-empty userId with no signed-in account, or one that differs from it,
                    // opens the URI without DeepLinkHandler. The toast appears only when an
                    // account exists. An empty or missing userId goes to DeepLinkHandler.
                    if (!TextUtils.isEmpty(userId) && (authInfo == null || !authInfo.getUserId().equals(userId))) {
                        if (authInfo != null) {
                            Toast.makeText(this, R.string.proxy_activity_uid_not_match, Toast.LENGTH_SHORT).show();
                        }
                        DisplayUtil.openUri(this, intent.getData(), intent.getExtras());
                    } else {
                        DeepLinkHandler.handleIntent(this, intent);
                    }
                }
            }
        }
        // Runs on every path, including intents without data.
        finish();
    }
}
