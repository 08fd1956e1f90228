package cn.sybedor.android.service.backup.image;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;

import cn.sybedor.android.service.impl.KscSyncImageService;

/**
 * Watches the gallery's pictures; a change asks the image sync service for an automatic upload of
 * the pictures added or changed since the last sync. Changes that come in a burst (within
 * MIN_INTERVAL ms of the last request) ask once.
 */
public class GallaryObserver extends ContentObserver {
    private static final long MIN_INTERVAL = 5000L;

    private long lastRequest = 0;

    public GallaryObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        long now = SystemClock.elapsedRealtime();
        if (lastRequest != 0 && now - lastRequest < MIN_INTERVAL) {
            return;
        }
        lastRequest = now;
        KscSyncImageService service = KscSyncImageService.getSubService();
        if (service != null) {
            service.uploadLocalDiffImageAuto();
        }
    }
}
