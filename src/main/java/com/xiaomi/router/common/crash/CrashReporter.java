/*
 * Acts as an uncaught-exception handler that turns a throwable into a signed POST request, queues
 * it on the router manager, and then passes the throwable to the handler that was the default when
 * this object was built. When the debug flag allows it, an ANR watchdog sends main-thread hangs
 * through the same reporting path. Each request carries a random id, a seconds timestamp, the
 * session token, the encoded payload JSON and encoded extra JSON. The router provider is static
 * and shared by all instances, so it must be set before a crash for the token and router info to
 * be included.
 */
package com.xiaomi.router.common.crash;

import android.content.Context;
import android.content.pm.PackageManager;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static String REPORT_URL = "http://data.crashreport.example/log/crash/app";
    private static String SUFFIX = "";

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private ANRWatchDog anrWatchdog;

    private static RouterListener routerProvider;

    public CrashReporter(Context context) {
        this.context = context;
        // Captured before this object can become the default handler, so delegation goes to the
        // previous handler and not back into this one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        if (DebugFlags.enableAnrWatchdog) {
            anrWatchdog = new ANRWatchDog().setReportMainThreadOnly().setANRListener(new ANRWatchDog.ANRListener() {
                @Override
                public void onAppNotResponding(ANRError anrError) {
                    reportCrash(anrError.fillInStackTrace());
                }
            });
            anrWatchdog.start();
        }
    }

    public static void setRouterProvider(RouterListener provider) {
        CrashReporter.routerProvider = provider;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Reporting comes first because the chained default handler may end the process; if there
        // was no previous default handler, the exception goes no further than the report.
        reportCrash(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void reportCrash(Throwable ex) {
        // A new random id is made for every report, so two reports never share one.
        String router_id = ByteCodec.encode(randomBytes(20), 16);
        // Whole seconds, truncated: 12345678 ms gives "12345".
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        final AppCrashPayload payload = new AppCrashPayload();
        payload.exception = ex.getClass().getName();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        payload.callstack = writer.toString();
        String payload_json = new Gson().toJson(payload);

        try {
            // If the encoding call throws, payload_json is sent as plain JSON instead of encoded
            // text.
            payload_json = ByteCodec.encode(payload_json.getBytes("UTF-8"), 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RouterLog.info("Crash Exception: {}", payload.callstack);

        String router_auth = "";
        try {
            // The token stays empty when no provider is set or when getting the session or token
            // throws anything.
            if (routerProvider != null) {
                router_auth = routerProvider.getSession().getToken();
            }
        } catch (Exception e) {

        }
        final String auth_token = StringUtils.format(router_auth);
        // Stays null if the version lookup or any JSON step fails; string concatenation then puts
        // the text "null" into the signed string.
        String extra_data = null;

        try {
            JSONObject extra = new JSONObject();
            extra.put("suffix", "text");
            extra.put("version", VersionUtils.getVersionName(context));

            DeviceInfo deviceInfo = DeviceInfo.get(context);
            String deviceInfoJson = new Gson().toJson(deviceInfo);
            // Gson output is parsed back into a JSONObject so the device info nests as an object
            // rather than as a quoted string.
            JSONObject deviceInfoObj = new JSONObject(deviceInfoJson);
            extra.put("deviceInfo", deviceInfoObj);

            CoreResponseData.RouterInfo routerInfo = null;
            if (routerProvider != null) {
                routerInfo = routerProvider.getRouterInfo();
            }
            // Router info is omitted when there is no provider or the provider returns none.
            if (routerInfo != null) {
                JSONObject routerInfoObj = new JSONObject();
                routerInfoObj.put("deviceId", routerInfo.routerPrivateId);
                routerInfoObj.put("serialNumber", routerInfo.routerId);
                routerInfoObj.put("", routerInfo.romVersion);
                routerInfoObj.put("hardware", routerInfo.routerModel);
                extra.put("routerInfo", routerInfoObj);
            }
            extra_data = extra.toString();
            extra_data = ByteCodec.encode(extra_data.getBytes("UTF-8"), 16);
        } catch (UnsupportedEncodingException e) {
            RouterLog.error(e);
        } catch (PackageManager.NameNotFoundException e) {
            RouterLog.error(e);
        } catch (JSONException e) {
            RouterLog.error(e);
        }

        // string whose digest signs the request
        String slip = "" + router_id + "" + timestamp + "&extra_data=" + extra_data + "" + auth_token + "&payload=" + payload_json + SUFFIX;

        String sign = "";
        try {
            sign = ByteCodec.encode(digest2(slip.getBytes("UTF-8")), 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        GenericRequest<BaseResponse> request = new GenericRequest.Builder<BaseResponse>()
                .method("POST")
                .url(REPORT_URL)
                .addParam("", router_id)
                .addParam("", timestamp)
                .addParam("payload", payload_json)
                .addParam("", auth_token)
                .addParam("extra_data", extra_data)
                .addParam("", sign)
                .responseClass(BaseResponse.class)
                .build();


        RouterManager routerManager = RouterManager.getInstance(context);
        // Only queued here, so reportCrash returns without waiting for the server's reply.
        routerManager.enqueueRequest(request);
    }

    /**
     * Each byte comes from nextInt(256), 0 to 255; the cast makes values above 127 negative, for
     * example 200 becomes -56.
     */
    private static byte[] randomBytes(int len) {
        byte[] randoms = new byte[len];
        Random r = new Random();
        for (int i = 0; i < len; i++) {
            randoms[i] = (byte) r.nextInt(256);
        }
        return randoms;
    }

    /**
     * Returns null after printing the stack trace when the digest algorithm cannot be found.
     */
    private static byte[] digest2(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            return md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
