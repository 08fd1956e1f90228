/*
 * Reports a request for a group's details to the controller. It passes the group's index from
 * arg1, the flag "1", the group's name in two parameters and its size in bytes; nothing on screen
 * changes here.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.os.Message;

import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageGroup;

/**
 * Reports that a group's details were asked for (arg1 is the group's index).
 */
class ListGrandClickTask implements Runnable {
    final GarbageMain main;
    final Message message;
    final GarbageGroup group;

    ListGrandClickTask(GarbageMain main, Message message, GarbageGroup group) {
        this.main = main;
        this.message = message;
        this.group = group;
    }

    @Override
    public void run() {
        main.mManager.getController().reportTrashDetail(message.arg1, "1", group.groupName,
                group.groupName, group.size);
    }
}
