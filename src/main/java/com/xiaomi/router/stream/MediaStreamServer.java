/*
 * Serves one media file over HTTP from a local NanoHTTPD server, answering byte-range requests
 * from a TaskManager that startTask installs and stop clears. Each request names its file either
 * by URI or, on the media path, by a query parameter, and that name must match the task's file
 * path. The Range header is parsed into start and end offsets and checked against the file size.
 * The data itself comes from the task as a range stream, which is sent as a 206 response; a range
 * that cannot be served gives 416, and data the task cannot supply gives 404.
 */
package com.xiaomi.router.stream;

import android.content.Context;

import com.xiaomi.router.common.log.RouterLog;

import fi.iki.elonen.NanoHTTPD;

import java.util.List;

public class MediaStreamServer extends NanoHTTPD {

    public static final int DEFAULT_PORT = 7751;

    public static final String MEDIA_PATH = "/Media_Stream";

    public static final String FILE_PATH_PARAM = "filepath";

    private static String TAG = "STREAM_RelaySvr";

    private TaskManager task = null;
    /**
     * Replaces any task already set, so from now on only the new file is served; it returns true
     * in every case.
     */
    public boolean startTask(String originUrl, long bufferSize, boolean isUseMobileNetwork, Context context) {
        task = new TaskManager(originUrl, bufferSize, isUseMobileNetwork, context);
        return true;
    }

    @Override
    public void stop() {
        // Clearing the task after the server stops makes any request still being handled, or
        // arriving later, get a 404 from serve.
        super.stop();
        task = null;
    }

    public MediaStreamServer() {
        // A null host name is passed on to NanoHTTPD together with port 7751.
        this(null, DEFAULT_PORT);
    }

    public MediaStreamServer(String hostName, int port) {
        super(hostName, port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String fullUrl = session.getUri();
        Method method = session.getMethod();
        // The filepath parameter is only used when the URI is the media path, and then only its
        // first value is taken.
        List<String> pathss = (List<String>) session.getParameters().get(FILE_PATH_PARAM);
        if (fullUrl.equalsIgnoreCase(MEDIA_PATH) && pathss != null) {
            fullUrl = pathss.get(0);
        }


        long startFrom = 0;
        long endAt = -1;
        String range = (String) session.getHeaders().get("range");

        Response res;
        // The field is read once, so a stop() that clears it while this request runs cannot switch
        // tasks partway through.
        TaskManager theTask = task;

        if (theTask == null) {
            RouterLog.error("{} : serve(): task not initialized, BUG!", TAG);
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "*/*", (String) null);
        }

        if (fullUrl == null) {
            RouterLog.error("{} : serve(): path not specified, BUG!", TAG);
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "*/*", (String) null);
        } else if (!fullUrl.equals(theTask.filePath)) {
            RouterLog.error("{} : serve(): serving {}", TAG, theTask.filePath);
            RouterLog.error("{} :      but request {}", TAG, fullUrl);
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "*/*", (String) null);
        }

        if (range != null) {
            if (range.startsWith("bytes=")) {
                range = range.substring("bytes=".length());
                int minus = range.indexOf('-');
                if (minus > 0) {
                    try {
                        // startFrom is set before the end is parsed, so "bytes=100-" keeps start
                        // 100 when the empty end throws, and the end falls back to fileSize - 1
                        // below. A suffix range such as "bytes=-500" has its dash at index 0, so
                        // it is not parsed and the whole file is sent.
                        startFrom = Long.parseLong(range.substring(0, minus));
                        endAt = Long.parseLong(range.substring(minus + 1));
                    } catch (NumberFormatException e) {
                    }
                }
            }

            if (endAt < 0) {
                endAt = theTask.fileSize - 1;
            }
        } else {
            startFrom = 0;
            endAt = theTask.fileSize - 1;
        }

        if (startFrom >= theTask.fileSize || startFrom > endAt) {
            RouterLog.info("{} : serve(): {} {}    -> 416 RANGE NOT SATISFIABLE: {}~{} out of {}",
                    TAG,
                    method, fullUrl,
                    startFrom, endAt, theTask.fileSize);
            res = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, (String) null, (String) null);
            res.addHeader("Accept-Ranges", "bytes");
            res.addHeader("Content-Range", "bytes */" + theTask.fileSize);
            return res;
        }

        try {
            TaskManager.RangeInputStream inputStream;
            long contentLength;
            long threadId;

            threadId = Thread.currentThread().getId();

            // The range that is returned is served as 206 even when the request had no Range
            // header.
            inputStream = theTask.retrieve2(startFrom, endAt, threadId);
            contentLength = inputStream.getLength();

            res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, theTask.displayName, inputStream, contentLength);
            res.addHeader("Accept-Ranges", "bytes");
            res.addHeader("Content-Length", "" + contentLength);
            // The start and end in this header come from the stream, not from the requested
            // values.
            res.addHeader("Content-Range", "bytes " + inputStream.getStart() + "-" + inputStream.getEnd() + "/" + theTask.fileSize);
            RouterLog.info("{} : serve(): {} {}    -> 206 PARTIAL CONTENT: {}-{}/{}", 
                    TAG,
                    method, fullUrl,
                    inputStream.getStart(), inputStream.getEnd(), contentLength);

        } catch (TaskManager.DataUnavailableException e) {
            RouterLog.info("{} : serve(): {} {}    -> 404 NOT FOUND: DataUnavailableException: {}",
                    TAG,
                    method, fullUrl,
                    e.getMessage());
            res = newFixedLengthResponse(Response.Status.NOT_FOUND, (String) null, (String) null);
        }

        return res;
    }

}
