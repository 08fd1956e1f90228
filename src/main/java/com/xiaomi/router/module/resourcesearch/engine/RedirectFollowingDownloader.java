/*
 * Fetches image streams over HTTP for the image loader and re-opens the connection when the server
 * answers with a redirect. h opens the first connection through openRedirectConnection. While the
 * response is 3xx and carries a Location header, it resolves that location against the current
 * URL, disconnects, and connects again, for at most MAX_REDIRECTS hops. It returns the final
 * connection's body, buffered.
 */
package com.xiaomi.router.module.resourcesearch.engine;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectFollowingDownloader extends BaseImageDownloader {
    private static final int MAX_REDIRECTS = 5;
    public RedirectFollowingDownloader(Context context) {
        super(context);
    }

    public RedirectFollowingDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    private HttpURLConnection openRedirectConnection(String imageUri) throws IOException {
        // Percent-encodes every character outside the listed set, so URL delimiters and existing %
        // escapes survive while spaces and non-ASCII characters are escaped.
        imageUri = Uri.encode(imageUri, "@#&=*+-_.,:!?()/~'%");
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUri).openConnection();
        conn.setRequestProperty("Referer", "http://www.router-vendor.example");
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.connect();
        return conn;
    }

    @Override
    protected InputStream h(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = openRedirectConnection(imageUri);
        int numRedirects = 0;
        // Follow 3xx redirects, at most MAX_REDIRECTS times
        while (conn.getResponseCode() / 100 == 3 && numRedirects < MAX_REDIRECTS) {
            String newUrl = conn.getHeaderField("Location");
            if (newUrl == null) {
                break;
            }
            newUrl = new URL(conn.getURL(), newUrl).toString();
            conn.disconnect();
            conn = openRedirectConnection(newUrl);
            numRedirects++;
        }
        return new BufferedInputStream(conn.getInputStream(), 32 * 1024);
    }
}
