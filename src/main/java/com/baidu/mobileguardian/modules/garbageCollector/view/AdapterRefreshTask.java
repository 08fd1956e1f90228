/*
 * Redraws the result list, shows the manager's total and selected sizes on the result panel, then
 * updates the clean button's wording.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

class AdapterRefreshTask implements Runnable {
    final GarbageMain main;

    AdapterRefreshTask(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mAdapter.notifyDataSetChanged();
        main.mResultPanelHolder.
                showTrashSize(main.mManager.
                        getTotalSize(), main.mManager.getSelectedSize());
        main.updateCleanBtnWord();
    }
}
