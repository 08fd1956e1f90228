/*
 * One poll of a system download. startPolling sets downloadId. run asks the proxy for that
 * download's status, then reposts itself every 200 ms on the proxy's handler until stopPolling
 * sets stopped.
 */
package com.xiaomi.router.file.helper;

class SystemDownloadManagerProxy$QueryRunnable implements Runnable {
    public long downloadId;
    final SystemDownloadManagerProxy proxy;

    SystemDownloadManagerProxy$QueryRunnable(final SystemDownloadManagerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        proxy.queryStatus(downloadId);

        // keep polling until stopped
        if (!proxy.stopped) {
            // Reposting proxy.queryRunnable, which is this same object, keeps a single chain of
            // polls running.
            proxy.handler.postDelayed(proxy.queryRunnable, 200);
        }
    }

}
