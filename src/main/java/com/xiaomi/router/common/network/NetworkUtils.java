/*
 * Sends requests to the app's servers through one shared AsyncHttpClient, and downloads with
 * HttpURLConnection either into a plain file or into a DiskLruCache entry. Headers set through
 * setGlobalHeader go both into the client and into a map, because the downloads open their own
 * connections and copy the map into each one. request chooses a response handler class, and send
 * sorts the parameters and issues GET or POST. The download methods block the calling thread and
 * report through the listener interfaces declared at the end.
 */
package com.xiaomi.router.common.network;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.log.MyLog;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain HTTP for the app's own servers and for files: JSON requests answered through an
 * AsyncResponseHandler, and downloads into a file or into the image disk cache.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Shared by all requests, so a header added to it applies to every later request.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Concurrent so that a download iterating the headers while another thread sets one does not
     * throw ConcurrentModificationException.
     */
    private static final Map<String, String> globalHeaders = new ConcurrentHashMap<String, String>();

    /** A header sent with every later request; a null value stops sending it. */
    public static void setGlobalHeader(String name, String value) {
        if (value == null) {
            globalHeaders.remove(name);
            client.removeHeader(name);
        } else {
            globalHeaders.put(name, value);
            client.addHeader(name, value);
        }
    }

    /**
     * Sends the parameters, sorted by name, with GET or POST; the reply body goes through the
     * parser to the handler, on the thread that made the request.
     */
    public static <T> void request(String url, String method, List<NameValuePair> params,
            JSONParser<T> parser, AsyncResponseHandler<T> handler) {
        // Any method other than POST, null included, gets the GET handler class; calling
        // equalsIgnoreCase on the literal tolerates null.
        ResponseHandlerInterface responseHandler = "POST".equalsIgnoreCase(method)
                ? new NetworkUtils$2(url, handler, parser) : new NetworkUtils$1(url, handler, parser);
        send(url, method, params, responseHandler);
    }

    /** As request with a parser, but the handler gets the reply body as it came. */
    public static void request(String url, String method, List<NameValuePair> params,
            AsyncResponseHandler<String> handler) {
        send(url, method, params, new NetworkUtils$3(url, handler));
    }

    @SuppressWarnings("unchecked")
    private static void send(String url, String method, List<NameValuePair> params,
            ResponseHandlerInterface responseHandler) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            // Sorting a copy leaves the caller's list in its own order; null params send no
            // parameters.
            List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
            Collections.sort(sorted, new NetworkUtils$4());
            for (NameValuePair pair : sorted) {
                requestParams.put(pair.getName(), pair.getValue());
            }
        }
        // Four placeholders for four arguments: the TAG text is printed inside the message, while
        // the line itself carries MyLog's tag.
        MyLog.debug("{} {} {} {}", TAG, method, url, requestParams);
        // Tests the same condition as request, so a POST handler is only paired with a POST.
        if ("POST".equalsIgnoreCase(method)) {
            client.post(url, requestParams, responseHandler);
        } else {
            client.get(url, requestParams, responseHandler);
        }
    }

    static void logError(String url, String body, Throwable t) {
        // t comes last, so MyLog appends its stack after the three filled placeholders.
        MyLog.error("{} request {} failed, response {}", TAG, url, body, t);
    }

    static void logResponse(String url, String body) {
        MyLog.debug("{} response of {} : {}", TAG, url, body);
    }

    @SuppressWarnings("unchecked")
    static void notifySuccess(AsyncResponseHandler handler, Object data) {
        // A null handler is allowed and skipped; the raw type lets any data object through
        // unchecked.
        if (handler != null) {
            handler.onSuccess(data);
        }
    }

    static void notifyFailure(AsyncResponseHandler handler, RouterError error) {
        if (handler != null) {
            handler.onFailure(error);
        }
    }

    /**
     * Downloads url into file on the calling thread, reporting start, progress and the end to the
     * listener.
     */
    public static boolean downloadFile(Context context, String url, File file, OnDownloadProgress listener) {
        // onStart comes before the connection is opened, so the listener sees it even when the URL
        // is bad.
        if (listener != null) {
            listener.onStart();
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // A malformed URL throws MalformedURLException, an IOException, and ends in the catch
            // below.
            connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : globalHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            // Any status other than 200 fails without creating or touching the file.
            if (code != HttpURLConnection.HTTP_OK) {
                MyLog.error("{} download {} failed with {}", TAG, url, code);
                if (listener != null) {
                    listener.onFailure();
                }
                return false;
            }
            // getContentLength gives -1 when the server sends no length, and that -1 reaches
            // onProgress as the total.
            long total = connection.getContentLength();
            in = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
            File parent = file.getParentFile();
            // If the folders can't be made, opening the FileOutputStream throws and the catch
            // reports the failure.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    // done is cumulative: reads of 8192 and 1808 bytes report 8192 and then 10000.
                    listener.onProgress(done, total);
                }
            }
            out.flush();
            if (listener != null) {
                listener.onSuccess(file.getAbsolutePath());
            }
            return true;
        } catch (IOException e) {
            MyLog.error("{} download {} failed", TAG, url, e);
            // Only a file this call opened is deleted, and out is nulled so finally does not close
            // it twice. A failure before opening leaves any existing file alone.
            if (out != null) {
                closeQuietly(out);
                out = null;
                file.delete();
            }
            if (listener != null) {
                listener.onFailure();
            }
            return false;
        } finally {
            // Runs on every exit, including the early return for a non-200 status.
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Downloads url into file. With deleteOld an earlier file is removed first; with overwrite an
     * existing file is downloaded again, otherwise it counts as done at once.
     */
    public static boolean download(Context context, String url, File file, OnDownloadProgress listener,
            boolean deleteOld, boolean overwrite) {
        // deleteOld runs first, so once the delete succeeds the check below finds no file and a
        // fresh download follows.
        if (deleteOld && file.exists()) {
            file.delete();
        }
        // For an existing file with overwrite false, onSuccess fires at once, with no onStart and
        // no network use.
        if (!overwrite && file.exists()) {
            if (listener != null) {
                listener.onSuccess(file.getAbsolutePath());
            }
            return true;
        }
        return downloadFile(context, url, file, listener);
    }

    /**
     * Downloads url into the disk cache under key. The response tells the bytes received, the
     * total, the HTTP status and any error.
     */
    public static DownloadResponse download(String url, String key, DiskLruCache cache,
            OnDownloadDiskCacheProgress listener, OnDiskLruCacheDownloadedTask downloadedTask) {
        if (listener != null) {
            listener.onStart();
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        DiskLruCache.Editor editor = null;
        // Kept outside the try so every return, failures included, reports how far the download
        // got.
        int downloaded = 0;
        int total = 0;
        int status = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : globalHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            status = connection.getResponseCode();
            total = connection.getContentLength();
            // A non-200 status returns with a null error, so callers must check statusCode; a 404
            // gives (0, length, 404, null).
            if (status != HttpURLConnection.HTTP_OK) {
                return new DownloadResponse(downloaded, total, status, null);
            }
            editor = cache.edit(key);
            // DiskLruCache gives no editor while another edit of the same key is open. The status
            // stays 200 and the error says why.
            if (editor == null) {
                return new DownloadResponse(downloaded, total, status, new IOException("entry busy: " + key));
            }
            in = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
            out = editor.newOutputStream(0);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloaded += n;
                if (listener != null) {
                    listener.onProgress(downloaded, total);
                }
            }
            // The stream is closed before commit so all bytes are in the entry. Nulling out and
            // editor keeps finally from closing or aborting them again.
            out.close();
            out = null;
            editor.commit();
            editor = null;
            // The listener and the task get the same snapshot; it is closed here only when neither
            // of them is there to receive it.
            DiskLruCache.Snapshot snapshot = cache.get(key);
            if (listener != null) {
                listener.onComplete(snapshot);
            }
            if (downloadedTask != null) {
                downloadedTask.onDownloaded(snapshot);
            }
            if (listener == null && downloadedTask == null) {
                closeQuietly(snapshot);
            }
            return new DownloadResponse(downloaded, total, status, null);
        } catch (IOException e) {
            MyLog.error("{} download {} into cache failed", TAG, url, e);
            return new DownloadResponse(downloaded, total, status, e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Accepts null and swallows IOException from close, so cleanup does not replace the result
     * already chosen.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Download progress counts, status code and error, held in public mutable fields.
     */
    public static class DownloadResponse
    {
        public int downloaded;
        public Exception error;
        public int statusCode;
        public int total;

        /**
         * Argument order is downloaded, total, statusCode, error, which differs from the field
         * order above.
         */
        public DownloadResponse(int i, int j, int k, Exception exception)
        {
            downloaded = i;
            total = j;
            statusCode = k;
            error = exception;
        }
    }

    public interface JSONParser<T>
    {

        /**
         * Callers catch any exception from here and report INVALID_RESPONSE.
         */
        public abstract T parse(String s)
            throws JSONException;
    }

    /**
     * onSuccess gives the local path; onFailure carries no detail.
     */
    public interface OnDownloadProgress
    {
        void onStart();
        /**
         * progress counts the bytes received so far; total is the Content-Length, or -1 when
         * unknown.
         */
        void onProgress(long progress, long total);
        void onSuccess(String localPath);
        /**
         * Called for a non-200 status or for an IOException, and at most once for one download.
         */
        void onFailure();
    }

    /**
     * Download into the disk cache: start, progress, then a snapshot.
     */
    public interface OnDownloadDiskCacheProgress
    {
        /**
         * Called only after a committed download; failures reach the caller only through the
         * returned DownloadResponse.
         */
        void onComplete(DiskLruCache.Snapshot snapshot);
        /**
         * Receives the int counts of the download, with total -1 when no length was sent.
         */
        void onProgress(long progress, long total);
        void onStart();
    }

    /**
     * Called after OnDownloadDiskCacheProgress.onComplete, when both are given, and with the same
     * snapshot.
     */
    public interface OnDiskLruCacheDownloadedTask
    {
        /**
         * Receives the DiskLruCache snapshot once the download is done.
         */
        void onDownloaded(DiskLruCache.Snapshot snapshot);
    }
}
