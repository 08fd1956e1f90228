/*
 * Triggers the shared UploadManager to upload twice, first with argument 0 and then with argument
 * 1, in that order.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.data.UploadManager;

class DispatchTask implements Runnable {

    final ServiceHolder owner;

    DispatchTask(ServiceHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UploadManager.getInstance().upload(0);
        UploadManager.getInstance().upload(1);
    }
}
