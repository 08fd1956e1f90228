/*
 * Downloads images for Universal Image Loader by opening each URL itself and following up to five
 * 3xx redirects by hand. getStreamFromNetwork drives the redirect loop, and openConnection
 * prepares every hop the same way: it percent-encodes the URL, sets a fixed Referer header,
 * applies the inherited timeouts, then connects.
 */
package com.xiaomi.router.module.resourcesearch.fetch;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectFollowingImageDownloader extends BaseImageDownloader {
    /**
     * Caps the hops so a redirect cycle ends; after five hops, whatever response the last
     * connection holds is read.
     */
    private static final int MAX_REDIRECTS = 5;

    public RedirectFollowingImageDownloader(Context context) {
        super(context);
    }

    public RedirectFollowingImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = openConnection(imageUri);

        // Follow 3xx redirects via the Location header, at most MAX_REDIRECTS times
        for (int redirectCount = 0; conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECTS; redirectCount++) {
            String location = conn.getHeaderField("Location");
            if (location == null) {
                break;
            }
            String nextUrl = new URL(conn.getURL(), location).toString();
            // Each superseded connection is released before the next one is opened.
            conn.disconnect();
            conn = openConnection(nextUrl);
        }

        InputStream imageStream = conn.getInputStream();
        // Wraps the response in a 32 KB (32768-byte) buffer.
        return new BufferedInputStream(imageStream, 32 * 1024);
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        // Uri.encode escapes every character outside its unreserved set and this allowed list;
        // '%', '/' and ':' are allowed, so existing escapes and the URL structure survive
        // unchanged.
        String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setRequestProperty("Referer", "http://www.vendor.example");
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Connecting here lets the caller read the response code straight away.
        conn.connect();

        return conn;
    }
}
