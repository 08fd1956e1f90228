/*
 * Measures download speed by fetching one file over HTTP for a few seconds and dividing the bytes
 * read by the time taken. doWork follows at most one 301, 302 or 303 redirect and requires a 200
 * response. It then reads the body until the stream ends, the action is killed or 4 seconds pass.
 * Each failure marks the status FAIL, logs a coded reason and returns 0. The returned value is
 * sent as message type 14.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.net.http.AndroidHttpClient;
import android.os.Handler;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

class DownloadSpeedAction extends TimedDetectAction {
    private static final String DOWNLOAD_URL = "http://download.example/download/AppStore/0cebf24d6c4a947d61f2861bf76255635c555a0f7";
    private static final int BUFFER_SIZE = 1024;
    private static final int MIN_BODY_LEN = 2 * 1024;
    private static final int MAX_DURATION_MS = 4 * 1000;
    private static final int READ_BUFFER_SIZE = 1024;

    /**
     * Kept in a field rather than a local so that onTimeout, which runs on the timer thread, can
     * close the same client.
     */
    AndroidHttpClient httpClient = null;

    DownloadSpeedAction(Handler handler) {
        super(handler);
    }

    @Override
    protected Object doWork() {
        int bandWidth = 0;
        InputStream is = null;
        ByteBuffer bbuf = ByteBuffer.allocate(BUFFER_SIZE);
        try {
            httpClient = AndroidHttpClient.newInstance(" Vendor/HybridView/ wolf rabbit");
            // Connect and read waits are each capped at 3 seconds.
            httpClient.getParams().setIntParameter("http.connection.timeout", 3000);
            httpClient.getParams().setIntParameter("http.socket.timeout", 3000);

            HttpGet request = new HttpGet(DOWNLOAD_URL);
            byte[] readBuffer = new byte[READ_BUFFER_SIZE];
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (HttpURLConnection.HTTP_MOVED_PERM == statusCode || HttpURLConnection.HTTP_MOVED_TEMP == statusCode || HttpURLConnection.HTTP_SEE_OTHER == statusCode) {
                RouterLog.debug3("downLoadAction : redirect true");
                AnalyticsUtils.trackSimpleEvent(XMRouterApplication.sContext, "speed_test_down_redirect");
                // Only one redirect hop is taken. A second redirect response fails the 200 check
                // below.
                Header locationHeader = response.getLastHeader("location");
                HttpGet redirectRequest = new HttpGet(locationHeader.getValue());
                response = httpClient.execute(redirectRequest);
            }
            StatusLine statusLine = response.getStatusLine();
            if (statusLine== null|| statusLine.getStatusCode() != HttpURLConnection.HTTP_OK) {
                status = ActionStatus.FAIL;
                // The reason is "001-" followed by the status code, for example "001-404".
                String reason = "001-" + (statusLine == null ? "" : ""+ statusLine.getStatusCode());
                RouterLog.info3("downLoadAction : error 1, " + reason);
                AnalyticsUtils.trackEvent(XMRouterApplication.sContext, "speed_test_down_error", reason);
                return bandWidth;
            }

            Header[] headers = response.getAllHeaders();
            if (headers != null) {
                for (Header header : headers) {
                    header.toString().length();
                }
            }

            HttpEntity entity = response.getEntity();
            int totalBodyLen = 0;
            long duration = 0;
            if (entity != null) {
                is = entity.getContent();
                long startTime = System.currentTimeMillis();
                // Reading stops on kill or once 4000 ms have passed since startTime, and a read
                // that returns 0 or -1 ends the loop at once. Elapsed time is checked only between
                // reads, so one slow read can run past the limit.
                while (!killed && (System.currentTimeMillis() - startTime) < MAX_DURATION_MS) {
                    int len = is.read(readBuffer);
                    if (len > 0) {
                        totalBodyLen += len;
                        // Only the first BUFFER_SIZE bytes are copied into bbuf. Later chunks are
                        // still counted in totalBodyLen.
                        if (bbuf.remaining() > 0) {
                            len = bbuf.remaining() < len ? bbuf.remaining() : len;
                            bbuf.put(readBuffer, 0, len);
                        }
                    } else {
                        break;
                    }
                }
                duration = System.currentTimeMillis() - startTime;
            }
            // A zero duration gives no rate, so 0 is returned without marking FAIL. This also
            // covers a response with no body entity.
            if (duration == 0) {
                return bandWidth;
            } else if (duration < MAX_DURATION_MS && (totalBodyLen < MIN_BODY_LEN) && !killed) {
                status = ActionStatus.FAIL;
                RouterLog.info3("downLoadAction : error 2, duration = " + duration
                        + ", totalBodyLen = " + totalBodyLen);
                AnalyticsUtils.trackEvent(XMRouterApplication.sContext, "speed_test_down_error",
                        "002-");
                return bandWidth;

            } else {
                // bytes per millisecond, roughly KB/s
                bandWidth = (int) (((totalBodyLen) / duration));
                // With 1200000 bytes read over 4000 ms, the value computed above is 300.
                RouterLog.info3("downLoadAction : bandWidth = " + bandWidth
                            + ", totalBodyLen = " + totalBodyLen + ", duration = " + duration);
                httpClient.close();
                return bandWidth;
            }
        } catch (SocketTimeoutException e) {
            // This case is caught ahead of IOException because it is a subclass of it. Only
            // timeouts are reported to analytics, as "003-".
            e.printStackTrace();
            RouterLog.info3("DownloadAction: " + e.toString());
            status = ActionStatus.FAIL;
            AnalyticsUtils.trackEvent(XMRouterApplication.sContext, "speed_test_down_error", "003-");
        } catch (IOException e) {
            e.printStackTrace();
            RouterLog.info3("DownloadAction: " + e.toString());
            status = ActionStatus.FAIL;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    RouterLog.error3("Fails to close the input stream from the HTTP response");
                }
            }
            // The client is always closed here. The successful path also closes it itself.
            if (httpClient != null) {
                httpClient.close();
            }
        }

        // Reached only after a caught exception, when bandWidth is still 0.
        return bandWidth;
    }

    @Override
    public int getMessageType() {
        return 14;
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        // Closes the client only when the action was also killed. A plain timeout leaves doWork to
        // end through its own read timeouts and its 4-second limit.
        if (httpClient != null && killed) {
            httpClient.close();
        }
    }
}
