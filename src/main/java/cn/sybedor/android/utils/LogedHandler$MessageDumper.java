/*
 * Formats a Message as text for LogedHandler's verbose log.
 */
package cn.sybedor.android.utils;

import android.os.Message;

public interface LogedHandler$MessageDumper {
    String dump(Message msg);
}
