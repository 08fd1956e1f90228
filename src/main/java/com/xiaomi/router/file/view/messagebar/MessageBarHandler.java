/*
 * Applies MessageBar's view changes on the looper it was given. It maps each code to one
 * MessageBar method and casts msg.obj to the message type that code carries.
 */
package com.xiaomi.router.file.view.messagebar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageBarHandler extends Handler {
    /**
     * Used as Message.what: MessageBar posts these codes and handleMessage dispatches on them.
     */
    final static int ADD_FLOATMSG = 1;
    final static int UPDATE_STATUSMSG = 2;
    final static int REMOVE_FLOATMSG = 3;
    final static int REMOVE_STATUSMSG = 4;
    final static int CLEAR_ALL = 5;


    final MessageBar messageBar;

    MessageBarHandler(MessageBar messageBar, Looper looper) {
        super(looper);
        this.messageBar = messageBar;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown codes are ignored. ADD_FLOATMSG and CLEAR_ALL carry no object.
        switch (msg.what) {
            case ADD_FLOATMSG:
                messageBar.showNextFloat();
                break;
            case UPDATE_STATUSMSG:
                messageBar.showStatus((StatusMessage) msg.obj);
                break;
            case REMOVE_FLOATMSG:
                messageBar.removeFloatMessage((FloatMessage) msg.obj);
                break;
            case REMOVE_STATUSMSG:
                messageBar.removeStatus((StatusMessage) msg.obj);
                break;
            case CLEAR_ALL:
                messageBar.reset();
                break;
        }

    }

}
