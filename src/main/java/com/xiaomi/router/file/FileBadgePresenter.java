/*
 * Keeps an attached file view in step with the "FILE_USB" and "FILE_TRANSFER" badges held by
 * BadgeManager. Badge changes come from user actions and from EventBus events delivered on the
 * main thread. Most paths end in refreshBadge, which shows USB files while the USB badge is shown
 * and local files otherwise. The isRegistered checks keep construction followed by attach from
 * registering twice.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.application.EmptyHolder;
import com.xiaomi.router.common.application.PathTarget;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterDataHolders;
import com.xiaomi.router.module.badge.BadgeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileBadgePresenter {

    private FileView v;

    /**
     * Set by startTransfer and cleared by resume; while it is true, EmptyHolder events do not
     * re-show the transfer badge.
     */
    private boolean hasPendingSystemTask;

    public interface FileView {
        void showUsbFiles();

        void showLocalFiles();
    }

    public FileBadgePresenter() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Does nothing before attach or after detach, because v is null then.
     */
    private void refreshBadge() {
        if (v != null) {
            if (BadgeManager.getInstance().isBadgeShown("FILE_USB")) {
                v.showUsbFiles();
            } else {
                v.showLocalFiles();
            }
        }
    }

    public void refresh() {
        refreshBadge();
    }

    public void resume() {
        hasPendingSystemTask = false;
    }

    public void detach() {
        v = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onUsbBadgeCleared() {
        BadgeManager.getInstance().hideBadge("FILE_USB");
        refreshBadge();
    }

    public void startTransfer() {
        // Set before the badge is hidden, so the transfer badge stays hidden until resume clears
        // the flag.
        hasPendingSystemTask = true;
        BadgeManager.getInstance().hideBadge("FILE_TRANSFER");
        refreshBadge();
    }

    public void attach(FileView view) {
        v = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouterDataHolders.EmptyRecordE holder) {
        // Refreshes only when the router info reports storage support.
        if (RouterBridge.getInstance().getRouterInfo().isSupportStorage()) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PathTarget holder) {
        // Type 1 shows the USB badge tied to the "FILE" badge, and type 2 hides it; any other type
        // only refreshes the view.
        switch (holder.type) {
            case 1:
                BadgeManager.getInstance().showBadgeRouterAssociated("FILE", "FILE_USB", true);
                break;
            case 2:
                BadgeManager.getInstance().hideBadge("FILE_USB");
                break;
        }
        refreshBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder holder) {
        if (!hasPendingSystemTask) {
            BadgeManager.getInstance().showBadge("FILE", "FILE_TRANSFER");
            refreshBadge();
        }
    }
}
