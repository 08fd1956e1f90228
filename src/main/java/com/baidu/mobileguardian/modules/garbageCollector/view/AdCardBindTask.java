/*
 * Reports one trash-detail entry through the controller. message.arg1 serves as the first argument
 * and as the index of the outer app-cache group list, and arg2 picks the entry whose name is sent.
 * The trash group's name and total size complete the report, with "1" as a fixed second argument.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.os.Message;

import com.baidu.mobileguardian.modules.garbageCollector.view.customView.TrashGroup;

class AdCardBindTask implements Runnable {
    final GarbageMain main;
    final Message message;
    final TrashGroup trashGroup;

    AdCardBindTask(GarbageMain main, Message message, TrashGroup trashGroup) {
        this.main = main;
        this.message = message;
        this.trashGroup = trashGroup;
    }

    @Override
    public void run() {
        main.mManager.getController().reportTrashDetail(
                message.arg1,
                "1",
                main.mManager.getAppCacheGroups().
                        get(message.arg1).
                        get(message.arg2).name,
                trashGroup.name,
                trashGroup.totalSize);
    }
}
