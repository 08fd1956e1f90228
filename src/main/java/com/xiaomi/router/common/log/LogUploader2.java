/*
 * Collects the app's log files into a zip and builds a signed form holding that zip and feedback
 * metadata. It posts the form to the router service and reports the outcome to a callback on the
 * main thread. A caller constructs the object, calls setParams, then runs it off the main thread,
 * because uploadZip blocks on a synchronous HTTP call. run chains zipLogDir, uploadZip and
 * notifyResult, passing a boolean between them. responseMessage is the one field written during
 * the upload and read later by the callback posted to the main thread.
 */
package com.xiaomi.router.common.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.common.crash.DeviceInfo;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.IOUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.util.VersionUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.zip.ZipOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader2 implements Runnable {

    private UploadCallback callback;
    private RouterListener routerClient;
    private Context context;

    /**
     * Defaults to true, so a caller that never calls setParams still zips and sends the logs; the
     * other fields then stay null and are left out of extra_data.
     */
    boolean includeLogs = true;
    String message;
    String email;
    String routerLogKey;
    List<String> imageList;

    /**
     * Set from the server's message field only when the response body parses. notifyResult reads
     * it later on the main thread, so after an early failure it keeps its previous value, null on
     * a fresh object.
     */
    String responseMessage;

    public LogUploader2(Context context, UploadCallback callback, RouterListener routerClient) {
        this.context = context;
        this.callback = callback;
        this.routerClient = routerClient;

    }

    /**
     * Must be called before run, since uploadZip reads these fields to pick the form fields and
     * extra_data keys. A null or empty message, email or routerLogKey, and a null or empty
     * imageList, are simply omitted.
     */
    public void setParams(boolean includeLogs, String message, String email, String routerLogKey, List<String> imageList) {
        this.includeLogs = includeLogs;
        this.message = message;
        this.email = email;
        this.routerLogKey = routerLogKey;
        this.imageList = imageList;
    }

    @Override
    public void run() {
        // Restricted mode fails through the callback at once, without touching files or the
        // network.
        if (DisplayUtil.isRestricted()) {
            notifyResult(false);
            return;
        }
        boolean uploadSuccess = false;
        String logDir = context.getExternalFilesDir(null) + "/logs/";
        String zipPath = logDir + "upload.zip";
        if (includeLogs) {
            boolean zipped = zipLogDir(logDir, zipPath);
            // A zip failure ends the run before any request, so nothing is posted without a
            // finished archive.
            if (!zipped) {
                notifyResult(false);
                return;
            }
        }
        // When includeLogs is false, zipPath is still passed, but uploadZip never reads the file.
        uploadSuccess = uploadZip(zipPath);
        notifyResult(uploadSuccess);
    }

    private boolean zipLogDir(String logDir, String zipPath) {
        boolean zipSuccess = false;
        ZipOutputStream zout = null;
        FileOutputStream fout = null;
        try {
            // Opened with append set to false, so each run replaces the previous upload.zip rather
            // than adding to it.
            fout = new FileOutputStream(zipPath, false);
            zout = new ZipOutputStream(fout);
            IOUtils.zipFiles(zout, new File(logDir), null, new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // The zip is written inside the same directory it archives; this filter keeps
                    // it out of its own contents, because upload.zip starts with neither log nor
                    // tunnel.
                    return file.isFile() &&
                            (file.getName().startsWith("log") ||
                                    file.getName().startsWith("tunnel."));
                }
            });
            // Reached only when zipFiles returns normally; an IOException leaves zipSuccess false,
            // while other exceptions propagate out of run.
            zipSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The zip stream is closed first so it can finish writing through fout; fout is closed
            // as well in case the zip stream was never created.
            IOUtils.closeQuietly(zout);
            IOUtils.closeQuietly(fout);
        }
        return zipSuccess;
    }

    private boolean uploadZip(String zipPath) {
        // A fresh 20-byte nonce and a timestamp in seconds go into both the signed string and the
        // form; for example, 12345678 ms gives _t = 12345.
        String nonce = ByteCodec.encode(randomBytes(20), 16);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String base64CompressData = null;
        if (includeLogs)
            base64CompressData = ByteCodec.encodeFile(zipPath, 25);

        String userId = StringUtils.toIdString(routerClient.getAuthInfo().getUserId());

        // Stays null if building the JSON or the UTF-8 encoding fails, and a null is then joined
        // into the signed string as the text null.
        String extra_data = null;
        JSONObject extraData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(email)) {
                extraData.put("email", email);
            }
            if (imageList != null && imageList.size() > 0) {
                extraData.put("imageList", new JSONArray(imageList));
            }
            if (!TextUtils.isEmpty(message)) {
                extraData.put("msg", message);
            }
            if (!TextUtils.isEmpty(routerLogKey)) {
                extraData.put("routerLogKey", routerLogKey);
            }
            if (includeLogs)
                extraData.put("suffix", "zip");
            try {
                extraData.put("version", VersionUtils.getVersionName(context));
            } catch (PackageManager.NameNotFoundException e) {
                RouterLog.error9(e);
            }
            DeviceInfo deviceInfo = DeviceInfo.get(context);
            // DeviceInfo is serialized with Gson and parsed back, so it nests as a JSON object
            // rather than as a quoted string.
            extraData.put("deviceInfo", new JSONObject(GsonUtils.getPlainGson().toJson(deviceInfo)));
            CoreResponseData.RouterInfo routerInfo = routerClient.getRouterInfo();
            JSONObject routerInfoJson = new JSONObject();
            routerInfoJson.put("deviceId", routerInfo.routerPrivateId);
            routerInfoJson.put("serialNumber", routerInfo.routerId);
            routerInfoJson.put("rom", routerInfo.romVersion);
            routerInfoJson.put("hardware", routerInfo.routerModel);
            extraData.put("routerInfo", routerInfoJson);

            JSONObject o = extraData;
            extra_data = o.toString();
            // The JSON text is passed through ByteCodec.encode as UTF-8 bytes with 16, and that
            // encoded form is what is both signed and sent.
            extra_data = ByteCodec.encode(extra_data.getBytes("UTF-8"), 16);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 签名: 参数串末尾加盐后取 MD5
        String s = "_n=" + nonce
                + "&_t=" + timeStamp
                + "&extra_data=" + extra_data
                + "&id=" + userId
                + (includeLogs ? ("&payload=" + base64CompressData) : "")
                + SIGN_SALT;

        // The string above joins name=value pairs with & in the order _n, _t, extra_data, id,
        // payload, then appends SIGN_SALT with no separator. Its MD5 digest, encoded like the
        // other values, becomes _s, and _s stays empty if UTF-8 encoding fails.
        String _s = "";
        try {
            _s = ByteCodec.encode(md5(s.getBytes("UTF-8")), 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The form carries exactly the values that went into the signed string, under the same
        // names, plus _s; a field changed in one place but not the other makes the two differ.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("_n", nonce);
        builder.add("_t", timeStamp);
        builder.add("extra_data", extra_data);
        builder.add("id", userId);
        if (includeLogs)
            builder.add("payload", base64CompressData);
        builder.add("_s", _s);

        Request request = new Request.Builder()
                .url(RouterConstants.getBaseUrl() + "/log/common/app")
                .post(builder.build())
                .build();

        // The client comes from the application's static context, not from the Context passed to
        // the constructor.
        OkHttpClient client = RouterManager.getInstance(XMRouterApplication.sContext).getHttpClient();

        boolean uploadSuccess = false;

        try {
            // execute() blocks until the response arrives, which is why run must not be called on
            // the main thread.
            Response response = client.newCall(request).execute();

            String body = response.body().string();
            RouterLog.info8("{}", body);
            BaseResponse b = GsonUtils.getPlainGson().fromJson(body, BaseResponse.class);

            // Success means the body parsed and its code is 0. A non-zero code, an I/O error or
            // any runtime failure while reading or parsing yields false, because the second catch
            // takes every Exception.
            uploadSuccess = b.code == 0;
            responseMessage = b.message;

        } catch (IOException e) {
            RouterLog.error9(e);
        } catch (Exception e) {
            RouterLog.error9(e);
        }

        return uploadSuccess;
    }


    /**
     * Appended to the parameter string before hashing; it is public and not final, so it can be
     * replaced before an upload.
     */
    public static String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * Uses a new SecureRandom on each call to fill the array.
     */
    public static byte[] randomBytes(int length) {
        byte[] rt = new byte[length];
        new SecureRandom().nextBytes(rt);
        return rt;
    }

    /**
     * Returns the 16-byte MD5 digest, or null if MessageDigest has no MD5 provider.
     */
    public static byte[] md5(byte[] data) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            result = md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts to the main looper, so the callback runs on the UI thread even though run does not;
     * with a null callback the result is dropped.
     */
    private void notifyResult(final boolean uploadSuccess) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    if (uploadSuccess) {
                        callback.onSuccess(responseMessage);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * onSuccess receives the server's message field, which can be null if the response had none.
     */
    public interface UploadCallback {
        void onSuccess(String uploadSuccessMessage);

        void onFailure();
    }

}
