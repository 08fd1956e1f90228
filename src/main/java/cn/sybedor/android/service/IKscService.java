package cn.sybedor.android.service;

import android.content.Intent;

/**
 * A sub service that KscService loads, starts and stops, and to which it delivers events (sent by
 * other sub services) and actions (intents started at KscService).
 */
public interface IKscService {
    /** Extra: the account an event or action is about. */
    String ACCOUNT = "IKscService.ACCOUNT";
    /** Extra: the data an event carries. */
    String EXTRA_DATA = "IKscService.EXTRA_DATA";
    /** Extra: the error an event carries. */
    String ERROR = "IKscService.ERROR";

    void onCreate();

    void onStart();

    void onDestroy();

    void onReceiveEvent(IKscService sender, Intent event);

    void onEventSent(Intent event);

    void onReceiveAction(Intent action);

    /** -1 keeps the service running, n >= 0 keeps it n ms more, other values let it stop. */
    long needKeepService();
}
