/*
 * Tracks file-tab state through badges: EventBus events on the main thread show or hide the USB
 * and transfer badges. Each change ends in notifyListener, which reports USB active or inactive
 * according to whether the USB badge is currently shown. The transferring flag, set by
 * startTransfer and cleared by stopTransfer, suppresses the transfer badge while it is set. Call
 * clearListener when done so the monitor leaves the bus.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.AppPlaceholder;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.VolumeEvent;
import com.xiaomi.router.module.badge.BadgeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with the default EventBus at construction and when a listener is set,
 * and unregisters when the listener is cleared.
 */
public class FileStateMonitor {
    private FileStateListener listener;
    /**
     * While this is true, AppPlaceholder events neither show the transfer badge nor notify the
     * listener.
     */
    private boolean transferring = false;

    public FileStateMonitor() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void setListener(FileStateListener listener) {
        this.listener = listener;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void startTransfer() {
        this.transferring = true;
        BadgeManager.getInstance().hideBadge("FILE_TRANSFER");
        this.notifyListener();
    }

    public void stopTransfer() {
        // Only clears the flag; the listener is not told.
        this.transferring = false;
    }

    public void clearListener() {
        this.listener = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hides the USB badge before notifying, so the listener then receives onUsbInactive.
     */
    public void startUsb() {
        BadgeManager.getInstance().hideBadge("FILE_USB");
        this.notifyListener();
    }

    public void refresh() {
        this.notifyListener();
    }

    /**
     * Does nothing without a listener. The USB badge, not a stored flag, decides which callback
     * runs.
     */
    private void notifyListener() {
        if (this.listener != null) {
            if (BadgeManager.getInstance().isBadgeShown("FILE_USB")) {
                this.listener.onUsbActive();
            } else {
                this.listener.onUsbInactive();
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ApiModels.ErrorModel event) {
        // An error refreshes the listener only when the router reports storage support.
        if (RouterBridge.getInstance().getRouterInfo().isSupportStorage()) {
            this.refresh();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(VolumeEvent event) {
        // An added volume shows the USB badge and a removed one hides it. Any other kind only
        // notifies the listener again.
        if (event.kind == VolumeEvent.KIND_VOLUME_ADDED) {
            BadgeManager.getInstance().showBadge("FILE", "FILE_USB", true);
        } else if (event.kind == VolumeEvent.KIND_VOLUME_REMOVED) {
            BadgeManager.getInstance().hideBadge("FILE_USB");
        }

        this.notifyListener();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(AppPlaceholder event) {
        if (!this.transferring) {
            BadgeManager.getInstance().showBadge("FILE", "FILE_TRANSFER");
            this.notifyListener();
        }

    }

    public interface FileStateListener {
        void onUsbActive();

        void onUsbInactive();
    }
}
