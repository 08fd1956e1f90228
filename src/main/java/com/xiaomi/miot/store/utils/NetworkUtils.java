/*
 * Holds one shared OkHttpClient and uses it to download a URL's body into a file. Returns true
 * only when a successful response was fully copied.
 */
package com.xiaomi.miot.store.utils;

import androidx.annotation.NonNull;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

public final class NetworkUtils {

    /**
     * Shared by every caller of getOkHttpClient, so they all use one client and its connection
     * pool.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * The call blocks, so it must run off the main thread. A non-success status closes the
     * response and returns false without touching the file. On an IOException a partly written
     * file can remain, and the streams are closed in finally in every case.
     */
    public static boolean downloadFile(@NonNull String url, @NonNull File targetFile) {
        FileOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = getOkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            outputStream = new FileOutputStream(targetFile);
            inputStream = new BufferedInputStream(response.body().byteStream());
            IOUtils.copy(inputStream, outputStream);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            Log.e("", "download file failed: " + url);
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
        return false;
    }
}
