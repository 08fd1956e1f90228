/*
 * Turns a Message into a one-line string for logging, such as "{ what=NAME arg1=3 obj=[1, 2] }",
 * and names what through the looker when there is one.
 */
package cn.sybedor.android.utils;

import android.os.Message;

import java.util.Arrays;

class LogedHandler$Dumper implements LogedHandler$MessageDumper {

    private final LogedHandler$MessageLooker looker;

    public LogedHandler$Dumper(LogedHandler$MessageLooker looker) {
        super();
        this.looker = looker;
    }

    @Override
    public String dump(Message msg) {
        StringBuilder builder = new StringBuilder();
        builder.append("{ what=");
        if(this.looker == null) {
            builder.append(String.valueOf(msg.what));
        } else {
            builder.append(this.looker.lookupName(msg.what));
        }
        
        // Zero args and null fields are left out to keep the line short.
        if(msg.arg1 != 0) {
            builder.append(" arg1=").append(msg.arg1);
        }
        
        if(msg.arg2 != 0) {
            builder.append(" arg2=").append(msg.arg2);
        }
        
        if(msg.obj != null) {
            builder.append(" obj=");
            // Arrays are printed element by element, since their own toString shows only the type
            // and hash.
            if(msg.obj instanceof Object[]) {
                builder.append(Arrays.toString((Object[])msg.obj));
            } else if((msg.obj instanceof int[])) { 
                builder.append(Arrays.toString((int[])msg.obj));
            } else {
                builder.append(msg.obj);
            }
        }
        
        // peekData returns the bundle without creating one when the message has none.
        if(msg.peekData() != null) {
            builder.append(" bundle=").append(msg.peekData());
        }
        
        if(msg.getCallback() != null) {
            builder.append(" callback=").append(msg.getCallback());
        }
        
        builder.append(" }");
        return builder.toString();
    }
}
