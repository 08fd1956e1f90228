/*
 * Answers questions about the active network through ConnectivityManager, opens system settings,
 * maps the active connection to a small numeric class, and downloads a URL to a file with OkHttp.
 * Each check reads getActiveNetworkInfo afresh and treats a null result as no network. The many
 * isX methods are aliases that reduce to three checks: Wi-Fi, mobile and available.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xiaomi.router.common.log.MyLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NetworkUtils {
    public static boolean isWifiConnected(Context context){
        // Only this check accepts a null context; the mobile and availability checks use the
        // context without testing it.
        if (context != null) {

            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return false;
    }
    public static boolean isMobileConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // This tests availability, not an established connection. isConnected and
        // isNetworkConnected forward here, so they mean the same thing.
        return (ni != null && ni.isAvailable());
    }

    public static void openNetworkSettings(Context context) {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        // Starting an activity from a context that is not an activity requires a new task, so the
        // flag is needed.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


    public static boolean downloadFile(@NonNull String url, @NonNull File targetFile) {
        BufferedInputStream is = null;
        FileOutputStream fos = null;
        try {
            Request request = new Request.Builder().url(url).build();
            // A new client is created on every call. execute blocks until the response arrives, so
            // callers must not be on the main thread.
            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                // The body is closed here because no stream has been opened yet for the finally
                // block to close.
                response.body().close();
                MyLog.error("download file failed: {}", url);
                return false;
            }
            is = new BufferedInputStream(response.body().byteStream());
            fos = new FileOutputStream(targetFile);
            // The finally block closes both streams on every path. Any IOException while copying,
            // or a target file that cannot be opened, returns false through the handler.
            FileUtils.copy(is,fos);
            return true;
        } catch (IOException e) {
            MyLog.error("download file failed: {}", url);
            return false;
        } finally {
            FileUtils.close(is);
            FileUtils.close(fos);
        }
    }

    // -1: no network, 0: Wi-Fi, 1: mobile of unknown class, 2: 2G, 3: 3G, 4: 4G, 5: other
    public static int getNetworkType(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return -1;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 0;
            case ConnectivityManager.TYPE_MOBILE:
                // Only mobile networks are subdivided; their subtype decides among the values 1 to
                // 4.
                return getNetworkClass(networkInfo.getSubtype());
            default:
                // Any other transport, such as Ethernet or Bluetooth, lands here.
                return 5;
        }
    }

    /**
     * Unlike isWifiConnected, this needs a non-null context.
     */
    public static int getCurrentNetworkType(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return getNetworkType(ni);
    }

    private static int getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                // Subtypes not listed above report 1, including unknown ones and any newer than
                // LTE.
                return 1;
        }
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isWifiNetwork(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobile(Context context) {
        return isMobileConnected(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return isMobileConnected(context);
    }

    public static boolean isWifiNetworkConnected(Context context) {
        return isWifiConnected(context);
    }

    /** The router is reached over the local network only through Wi-Fi. */
    public static boolean isLocalNetwork(Context context) {
        return isWifiConnected(context);
    }
}
