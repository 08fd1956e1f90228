/*
 * Supplies image streams over HTTP for the image loader, following redirects by hand. Each hop
 * goes through openConnection, which percent-encodes the URL, sets a fixed Referer and the
 * inherited timeouts, and connects. The loop reads the status and Location header, and the last
 * connection's body is wrapped in a 32 KB buffer.
 */
package com.xiaomi.router.module.resourcesearch.source;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceImageDownloader extends BaseImageDownloader {

    private static final int MAX_REDIRECTS = 5;

    public ResourceImageDownloader(Context context) {
        super(context);
    }

    public ResourceImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream b(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = openConnection(imageUri);
        int redirectCount = 0;
        // Stops on a non-3xx status, on a missing Location, or after five follow-ups, so at most
        // six connections are opened.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECTS) {
            String location = conn.getHeaderField("Location");
            if (location == null) {
                break;
            }
            location = new URL(conn.getURL(), location).toString();
            conn.disconnect();
            conn = openConnection(location);
            redirectCount++;
        }
        return new BufferedInputStream(conn.getInputStream(), 32 * 1024);
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        // Characters outside this set, such as a space, become %-escapes; '%' is in the set, so
        // existing escapes are not encoded twice.
        String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setRequestProperty("Referer", "http://www.vendor.example");
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.connect();
        return conn;
    }
}
