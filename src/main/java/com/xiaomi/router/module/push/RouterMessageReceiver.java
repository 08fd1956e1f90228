/*
 * Push receiver that turns SDK callbacks into app actions. onReceiveMessage stores the content and
 * either the topic or the alias, hands the message to the app's PushManager, and then reports it
 * as clicked. onCommandResult reads the command name and up to two arguments. A successful
 * "register" stores the registration id and passes it to PushManager.syncDeviceInfo. Other
 * successful commands update the cached alias, topic or accept-time fields.
 */
package com.xiaomi.router.module.push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;

import java.util.List;

public class RouterMessageReceiver extends PushMessageReceiver {
    private String topic;
    private String alias;
    private String regId;
    private String messageContent;
    private String acceptStartTime;
    private String acceptEndTime;
    private long commandTime = -1;
    private String pendingAlias;
    private String pendingTopic;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        messageContent = message.getContent();
        // The topic is preferred; the alias is stored only when the message has no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        RouterLog.info3("[PushNotification]onReceiveMessage " + message.getContent() + ", " + message.getAlias() + ", " + message.getTopic());
        // Handler dispatch runs before reportMessageClicked receives the same message.
        XMRouterApplication.pushManager.dispatch(message);
        MiPushClient.reportMessageClicked(context, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or shorter than two, in which case the missing values stay null.
        // Example: a register result with [regId] gives cmdArg1 = regId and cmdArg2 = null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 is success; any other code is only logged with its reason.
            if (message.getResultCode() == 0) {
                regId = cmdArg1;
                RouterLog.info8("[PushNotification]onInitializeResult: [regID]: {}", regId);
                // Uses the application context rather than the receiver's context parameter.
                PushManager.syncDeviceInfo(XMRouterApplication.sContext, regId);
            } else {
                RouterLog.info3("[PushNotification]onSubscribeResult " + message.getResultCode() + ", " + message.getReason());
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                alias = cmdArg1;
            }
        } else if (("subscribe-topic".equals(command))) {
            if (message.getResultCode() == 0) {
                topic = cmdArg1;
            }
        } else if (("unsubscibe-topic".equals(command))) {
            if (message.getResultCode() == 0) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
            }
        }
    }

}
