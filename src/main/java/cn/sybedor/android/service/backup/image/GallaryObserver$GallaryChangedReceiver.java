package cn.sybedor.android.service.backup.image;

import cn.sybedor.android.service.backup.common.BaseSyncReceiver;

/**
 * Takes the result of an automatic picture upload started by a gallery change; no client waits
 * for it, so the result is only kept (see BaseSyncReceiver).
 */
public class GallaryObserver$GallaryChangedReceiver extends BaseSyncReceiver {
}
