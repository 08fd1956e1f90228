/*
 * Handles MiPush callbacks. A received message is recorded and handed to the app-wide PushManager
 * for dispatch. Command results update this receiver's copy of the registration id, alias, topic
 * and accepted time window. A successful register command is what starts the registration-id
 * upload.
 */
package com.xiaomi.router.push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;

import java.util.List;

public class RouterMessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // The topic takes precedence: when a message carries both a topic and an alias, only
        // mTopic is updated.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        MyLog.debug("[PushNotification]onReceiveMessage " + message.getContent() + ", " + message.getAlias() + ", " + message.getTopic());
        XMRouterApplication.pushManager.dispatchMessage(message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or short, and missing positions become null. For example,
        // a register result with one argument gives cmdArg2 = null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // For a successful register, the first argument is the registration id.
                mRegId = cmdArg1;
                MyLog.debug("[PushNotification]onInitializeResult: [regID]: \n" + mRegId);

                // The upload is given the application instance rather than the callback's context.
                PushManager.uploadRegId(XMRouterApplication.instance, mRegId);
            } else {
                MyLog.debug("[PushNotification]onSubscribeResult " + message.getResultCode() + ", " + message.getReason());
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // A successful unset stores its argument too, so mAlias holds the last alias acted
                // on, whether it was set or removed. The topic branches do the same for mTopic.
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // The two arguments are the start and end of the accepted window, kept as the
                // strings given. Failed results of every command except register are ignored
                // silently.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

}
