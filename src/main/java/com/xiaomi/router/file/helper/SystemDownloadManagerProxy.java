/*
 * Wraps Android's DownloadManager in a lazily created singleton that enqueues downloads, removes
 * them, and polls the status of one download. Polling uses a Handler created on the first
 * startPolling or stopPolling call, which binds to that thread's Looper. It reports through a
 * single listener that each startPolling call replaces, together with the polled id. QueryRunnable
 * calls queryStatus and reposts itself until stopped is set.
 */
package com.xiaomi.router.file.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.xiaomi.router.application.GlobalData;

import java.net.URLDecoder;

public final class SystemDownloadManagerProxy {
    private DownloadManager downloadManager;
    private SystemDownloadManagerProxy$IDownloadProgress listener = null;
    Handler handler;
    boolean stopped = false;
    SystemDownloadManagerProxy$QueryRunnable queryRunnable = new SystemDownloadManagerProxy$QueryRunnable(this);

    private static SystemDownloadManagerProxy instance = null;

    public static SystemDownloadManagerProxy getInstance() {
        if (instance == null) {
            instance = new SystemDownloadManagerProxy();
        }

        return instance;
    }

    private SystemDownloadManagerProxy() {
        // Looked up once from the application context and reused for every call.
        downloadManager = (DownloadManager) GlobalData.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
    }


    public long enqueue(DownloadManager.Request request) {
        if (request == null) {
            throw new NullPointerException("Request can't be null");
        }

        return downloadManager.enqueue(request);
    }

    /**
     * Allows the download over Wi-Fi only. It saves to targetPath under public external storage,
     * and the MIME type is taken from the file name.
     */
    public long enqueueUrl(String url, String targetPath, String filename) {
        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
               .setDestinationInExternalPublicDir(targetPath, filename)
               .setMimeType(FileOpenHelper.getMimeType(filename));

        return downloadManager.enqueue(request);
    }

    public int remove(long id) {
        return downloadManager.remove(id);
    }

    public void startPolling(long downloadId, SystemDownloadManagerProxy$IDownloadProgress listener) {
        if(handler == null) {
            handler = new Handler();
        }

        // An id of 0 is ignored; no poll starts, and the listener is not replaced.
        if(downloadId != 0) {
            stopped = false;
            queryRunnable.downloadId = downloadId;
            this.listener = listener;
            // Removing callbacks first drops any queued poll, so only one chain runs and it now
            // targets the new id.
            handler.removeCallbacks(queryRunnable);
            handler.post(queryRunnable);
        }

    }

    public void stopPolling() {
        if(handler == null) {
            handler = new Handler();
        }

        // Setting stopped stops a poll that is already running from reposting; removeCallbacks
        // drops the one that is queued.
        stopped = true;
        handler.removeCallbacks(queryRunnable);
    }

    final void queryStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // With no cursor or no matching row, no listener is called this round, but polling goes
        // on.
        if(c == null) return;
        if(!c.moveToFirst()) {
            c.close();
            return;
        }

        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        // queryStatus never sets stopped, so a finished or failed download reports again every 200
        // ms until stopPolling. STATUS_PENDING matches no case and reports nothing.
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // strip the "file://" prefix
                listener.onCompleted(URLDecoder.decode(uriString.substring(7)));
                break;
            case DownloadManager.STATUS_RUNNING:
                long downloaded = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                listener.onProgress(downloaded, totalSize);
                break;
            case DownloadManager.STATUS_PAUSED:
                listener.onPaused();
                break;
            case DownloadManager.STATUS_FAILED:
                listener.onFailed();
                break;
        }

        c.close();
    }

}
