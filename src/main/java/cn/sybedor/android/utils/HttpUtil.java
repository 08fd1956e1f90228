package cn.sybedor.android.utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/** Plain HTTP transfers that need no signing: downloads, uploads of log files, posts. */
public final class HttpUtil {
    private static final int TIMEOUT = 30000;

    private HttpUtil() {
    }

    /** One pooled client for every post, made at the first post rather than at the first download. */
    private static final class Client {
        static final CloseableHttpClient INSTANCE = HttpClients.createDefault();
    }

    /** Writes the body of a GET of url to out; throws on an error status. */
    public static void download(String url, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** POSTs the file to url with the user agent, gzipped when gzip is set. */
    public static void uploadFile(String url, File file, String userAgent, boolean gzip)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", userAgent);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        if (gzip) {
            conn.setRequestProperty("Content-Encoding", "gzip");
        }
        try {
            OutputStream out = conn.getOutputStream();
            if (gzip) {
                out = new GZIPOutputStream(out);
            }
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** POSTs body to url and hands back the response (its entity still to be read). */
    public static HttpResponse post(String url, byte[] body) throws IOException {
        CloseableHttpClient client = Client.INSTANCE;
        HttpPost post = new HttpPost(url);
        post.setEntity(new ByteArrayEntity(body));
        return client.execute(post);
    }
}
