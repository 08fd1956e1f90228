package com.xiaomi.router.stream;

import android.content.Context;
import android.util.Log;

import java.util.List;

import fi.iki.elonen.NanoHTTPD;

public class RelayServer extends NanoHTTPD {
    private Context context;
    private static String TAG = "stream_RelayServer";
    /**
     * Null until startTask runs; each startTask call replaces the previous task.
     */
    private TaskManager task;

    public RelayServer(Context context) {
        this(context, "127.0.0.1", 7751);
    }

    public RelayServer(Context context, String hostname, int port) {
        super(hostname, port);
        this.context = context;
        this.task = null;
    }

    public boolean startTask(String path, long size, boolean allowMobileData) {
        task = new TaskManager(path, size, allowMobileData, context);
        return true;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response;

        String requestedPath = session.getUri();
        Method method = session.getMethod();

        // Requests to /Media_Stream name the file in the first filepath query value, which then
        // replaces the URI for the path check.
        List<String> filepath = session.getParameters().get("filepath");
        if (requestedPath.equalsIgnoreCase("/Media_Stream") && filepath != null)
            requestedPath = filepath.get(0);

        String requestedRange = session.getHeaders().get("range");

        // Read once into a local so the whole request uses one task even if startTask replaces it
        // meanwhile.
        final TaskManager t = task;

        if (t == null) {
            Log.e(TAG, "serve(): " + "task not initialized!");
            response = newFixedLengthResponse(Response.Status.NOT_FOUND, "*/*", null);
        } else if (requestedPath == null) {
            Log.e(TAG, "serve(): " + "path not specified!");
            response = newFixedLengthResponse(Response.Status.NOT_FOUND, "*/*", null);
        } else if (!requestedPath.equals(t.path)) {
            Log.e(TAG, "serve(): " + "serving " + t.path);
            Log.e(TAG, "     but " + "request " + requestedPath);
            response = newFixedLengthResponse(Response.Status.NOT_FOUND, "*/*", null);
        } else {
            long Start = 0;
            long End = -1;

            if (requestedRange == null) {
                Start = 0;
                End = t.totalSize - 1;
            } else {
                if (requestedRange.startsWith("bytes=")) {
                    String range = requestedRange.substring("bytes=".length());
                    int index = range.indexOf('-');
                    // Only "bytes=start-end" and "bytes=start-" are parsed: "bytes=100-" sets
                    // Start to 100, then parsing the empty end throws, leaving End at -1. A suffix
                    // range such as "bytes=-500" has index 0 and is skipped, so it is served from
                    // byte 0.
                    if (index > 0) {
                        try {
                            Start = Long.parseLong(range.substring(0, index));
                            End = Long.parseLong(range.substring(index + 1));
                        } catch (NumberFormatException ignored) {
                            // malformed number: keep the values parsed so far
                        }
                    }
                }
                // An open or unparsed end means the last byte: with totalSize 1000, "bytes=100-"
                // becomes 100~999.
                if (End < 0)
                    End = t.totalSize - 1;
            }

            if (Start >= t.totalSize || Start > End) {
                Log.d(TAG, "serve(): " + method + " " + requestedPath + "    -> "
                        + "416 RANGE NOT SATISFIABLE: " + Start + "~" + End + " out of " + t.totalSize);
                response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, null, null);
                response.addHeader("Accept-Ranges", "bytes");
                response.addHeader("Content-Range", "bytes */" + t.totalSize);
            } else {
                try {
                    TaskManager.RangeStream rangeStream
                            = t.openStream(Start, End, Thread.currentThread().getId());
                    long Length = rangeStream.getRangeLength();
                    response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, t.mimeType, rangeStream, Length);
                    response.addHeader("Accept-Ranges", "bytes");
                    response.addHeader("Content-Length", "" + Length);
                    // The header uses the range the stream reports rather than the requested
                    // numbers.
                    response.addHeader("Content-Range", "bytes " + rangeStream.getRangeStart()
                            + "-" + rangeStream.getRangeEnd() + "/" + t.totalSize);
                    Log.d(TAG, "serve(): " + method + " " + requestedPath + "    -> "
                            + "206 PARTIAL CONTENT: " + rangeStream.getRangeStart()
                            + "-" + rangeStream.getRangeEnd() + "/" + Length);
                } catch (TaskManager.DataUnavailableException e) {
                    Log.d(TAG, "serve(): " + method + " " + requestedPath
                            + "    -> 404 NOT FOUND: DataUnavailableException: " + e.getMessage());
                    response = newFixedLengthResponse(Response.Status.NOT_FOUND, null, null);
                }
            }
        }

        return response;
    }
}
