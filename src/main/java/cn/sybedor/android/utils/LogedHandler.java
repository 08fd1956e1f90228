/*
 * A Handler that, once it has a dumper, writes each message it dispatches to the verbose log under
 * its tag and then handles the message normally.
 */
package cn.sybedor.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class LogedHandler extends Handler {
    private LogedHandler$MessageDumper dumper;
    private String tag = "LogedHandler";
    
    public LogedHandler() {
    }
    
    public LogedHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
    
    /**
     * The looker may be null, in which case the logged what is the plain number.
     */
    public void setTagAndLooker(String TAG, LogedHandler$MessageLooker looker) {
        this.setTagAndDumper(TAG, new LogedHandler$Dumper(looker));
    }
    
    public void setTagAndDumper(String TAG, LogedHandler$MessageDumper dumper) {
        // An empty or null tag keeps the current one, and a null dumper turns logging off.
        if(!TextUtils.isEmpty(TAG)) {
            tag = TAG;
        }
        this.dumper = dumper;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if(dumper != null) {
            Log.v(tag, "Handle msg: " + dumper.dump(msg));
        }
        super.dispatchMessage(msg);
    }
}
