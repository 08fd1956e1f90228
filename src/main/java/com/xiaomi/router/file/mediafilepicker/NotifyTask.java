/*
 * Delivers one retrieval result to its task's listener, tagged with that task's type; RetrieveTask
 * posts it to handlerForNotify so the callback runs on that handler's thread.
 */
package com.xiaomi.router.file.mediafilepicker;

import java.util.HashMap;

class NotifyTask implements Runnable {
final RetrieveTask task;

final HashMap groupedItems;

NotifyTask(final RetrieveTask task, final HashMap groupedItems) {
                this.task = task;
                this.groupedItems = groupedItems;
    }

    @Override
    public void run() {
                                RetrieveTask retrieveTask = task;
                                retrieveTask.listener.onResult(retrieveTask.type, groupedItems);
                            }
}
