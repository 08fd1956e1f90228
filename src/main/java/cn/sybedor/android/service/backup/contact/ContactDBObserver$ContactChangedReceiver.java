package cn.sybedor.android.service.backup.contact;

import cn.sybedor.android.service.backup.common.BaseSyncReceiver;

/**
 * Takes the result of an automatic contact merge started by a change of the phone's contacts; no
 * client waits for it, so the result is only kept (see BaseSyncReceiver).
 */
public class ContactDBObserver$ContactChangedReceiver extends BaseSyncReceiver {
}
