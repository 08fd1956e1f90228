package cn.sybedor.android.service;

import android.content.Intent;

/** Reports where KscService's main thread was held: the event it was handling, with the stack. */
public class EventCalledException extends Exception {

    public EventCalledException(KscService service, Intent event, StackTraceElement[] stack) {
        super("Main thread blocked in " + service.getClass().getSimpleName() + " while handling " + event);
        if (stack != null) {
            setStackTrace(stack);
        }
    }
}
