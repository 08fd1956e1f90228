package com.xiaomi.miot.store.utils;

import androidx.annotation.NonNull;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.z;

public final class NetworkUtils {

    private static z okHttpClient = new z();

    public static z getOkHttpClient() {
        return okHttpClient;
    }

    public static boolean downloadFile(@NonNull String url, @NonNull File targetFile) {
        FileOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            ac request = new ac.a_2().a(url).d();
            ae response = getOkHttpClient().a(request).b();
            outputStream = new FileOutputStream(targetFile);
            inputStream = new BufferedInputStream(response.h().byteStream());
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
