/*
 * Keeps the file section's USB and transfer badges in BadgeManager in step with EventBus events,
 * and tells an attached view whether to show the USB badge. The constructor registers with the
 * default EventBus and clearView unregisters. Each onEventMainThread handler changes badge state
 * and then refreshes the view. New downloads raise the transfer badge only while no transfer is
 * flagged active.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.application.NewDownloadEvent;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterEvent;
import com.xiaomi.router.common.application.UsbEvent;
import com.xiaomi.router.module.badge.BadgeManager;

import de.greenrobot.event.EventBus;

public class FileUpdatePresenter {
    private FileUpdatePresenter$IFileUpdateView view;
    private boolean transferActive;

    public FileUpdatePresenter() {
        transferActive = false;
        // The guard avoids a second registration of the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setView(FileUpdatePresenter$IFileUpdateView view) {
        this.view = view;
    }

    public void onTransferStarted() {
        transferActive = true;
        BadgeManager.getInstance().hideBadge("FILE_TRANSFER");
        updateBadgeView();
    }

    public void onTransferStopped() {
        transferActive = false;
    }

    public void clearView() {
        view = null;
        // After this no events arrive; only the constructor registers.
        EventBus.getDefault().unregister(this);
    }


    public void onUsbConnected() {
        BadgeManager.getInstance().hideBadge("FILE_USB");
        updateBadgeView();
    }

    public void refreshBadges() {
        updateBadgeView();
    }

    private void updateBadgeView() {
        // Without a view, badge state stays only in BadgeManager.
        if (view == null) {
            return;
        }
        if (BadgeManager.getInstance().isBadgeShown("FILE_USB")) {
            view.showUsbBadge();
        } else {
            view.hideUsbBadge();
        }
    }

    public void onEventMainThread(RouterEvent.CurrentRouterChanged event) {
        if (RouterBridge.getInstance().getCurrentRouter().isSupportStorage()) {
            refreshBadges();
        }
    }

    public void onEventMainThread(UsbEvent event) {
        // Type 1 shows the USB badge and type 2 hides it. Any other type only refreshes the view.
        if (event.type == 1) {
            BadgeManager.getInstance().showBadge("FILE", "FILE_USB");
        } else if (event.type == 2) {
            BadgeManager.getInstance().hideBadge("FILE_USB");
        }
        updateBadgeView();
    }

    public void onEventMainThread(NewDownloadEvent newDownloadEvent) {
        // The view is refreshed, but only the USB badge is reflected there.
        if (!transferActive) {
            BadgeManager.getInstance().showBadge("FILE", "FILE_TRANSFER");
            updateBadgeView();
        }
    }

}
