/*
 * Handles the smart-home broadcast. It checks a signed-in account, app readiness and a userId
 * extra equal to the account's ID, in that order, and returns with a log at the first failure.
 * Only then does it act on the operation extra: "bind" refreshes the router list, "delete"
 * restarts MainActivity with an exit flag, and other values do nothing.
 */
package com.xiaomi.router.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;

public class SmartHomeReceiver extends BroadcastReceiver {
    public static final String ACTION_SMART_HOME = "com.xiaomi.router";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RouterLog.info8("SmartHomeReceiver: receive smart home broadcast: {}", action);
        if (ACTION_SMART_HOME.equals(action)) {
            IntentHandler.handleIntent(intent);
        }
    }

    private static class IntentHandler {
        private static final String EXTRA_USER_ID = "userId";
        private static final String EXTRA_OPERATION = "operation";
        private static final String EXTRA_SN = "sn";
        private static final String EXTRA_ID = "id";

        private static final String OPERATION_BIND = "bind";
        private static final String OPERATION_DELETE = "delete";

        public static void handleIntent(Intent intent) {
            RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
            // The account is checked first because the userId comparison below needs authInfo.
            if (authInfo == null) {
                RouterLog.info3("SmartHomeReceiver: no passport account");
                return;
            }

            if (!XMRouterApplication.appReady) {
                RouterLog.info3("SmartHomeReceiver: app is not login");
                return;
            }

            // A missing userId extra is rejected just like a mismatch; the comparison is exact
            // string equality.
            if (intent.hasExtra(EXTRA_USER_ID)) {
                String userId = intent.getStringExtra(EXTRA_USER_ID);
                String appUserId = authInfo.getUserId();
                RouterLog.info7("SmartHomeReceiver: userId is {}, appUserId is {}", userId, appUserId);
                if (!userId.equals(appUserId)) {
                    RouterLog.info3("SmartHomeReceiver: account is inconsistent");
                    return;
                }
            } else {
                RouterLog.error8("SmartHomeReceiver: {} is not found in extras", EXTRA_USER_ID);
                return;
            }

            if (intent.hasExtra(EXTRA_OPERATION)) {
                String operation = intent.getStringExtra(EXTRA_OPERATION);
                RouterLog.info8("SmartHomeReceiver: operation is {}", operation);

                if (OPERATION_BIND.equals(operation)) {
                    // The sn and id extras are only logged; the refresh fetches the whole list
                    // instead of using them.
                    RouterLog.info7("SmartHomeReceiver: routerId is {}, routerPrivateId is {}",
                            intent.getStringExtra(EXTRA_SN),
                            intent.getStringExtra(EXTRA_ID));

                    RouterApi.getRouterList(null);
                } else if (OPERATION_DELETE.equals(operation)) {
                    RouterLog.info8("SmartHomeReceiver: routerPrivateId is {}", intent.getStringExtra(EXTRA_ID));

                    // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
                    // The id extra is only logged, and MainActivity gets action code 5 with
                    // key_exit set to true.
                    Intent intent1 = new Intent(XMRouterApplication.sContext, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("key_intent_action", 5);
                    intent1.putExtra("key_exit", true);
                    XMRouterApplication.sContext.startActivity(intent1);
                }
            } else {
                // A missing operation is logged as an error and nothing else happens.
                RouterLog.error8("SmartHomeReceiver: {} is not found in extras", EXTRA_OPERATION);
            }
        }
    }

}
