/*
 * Maps a message's what code to a readable name for logging.
 */
package cn.sybedor.android.utils;

public interface LogedHandler$MessageLooker {
    String lookupName(int what);
}
