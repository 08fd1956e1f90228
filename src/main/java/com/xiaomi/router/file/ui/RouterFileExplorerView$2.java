/*
 * Runnable that asks the interactor for paste progress unless the view was cancelled; its response
 * handler reposts it to keep polling.
 */
package com.xiaomi.router.file.ui;

class RouterFileExplorerView$2 implements Runnable {
    final RouterFileExplorerView view;

    RouterFileExplorerView$2(RouterFileExplorerView view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.view.cancelled) {
            this.view.interactor.getPasteProgress(new RouterFileExplorerView$2$1(this));
        }
    }
}
