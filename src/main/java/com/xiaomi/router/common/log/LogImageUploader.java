/*
 * Compresses a set of images, zips them, uploads the archive as a signed form post and reports the
 * outcome on the main thread. run() is the only entry: it sets cacheDir and zipPath, which the
 * private steps read, then calls saveCompressedImages, zipImages and uploadImages in that order,
 * stopping at the first failure. setImagePaths must be called before run(). The OkHttp call is
 * synchronous, so run() blocks whichever thread executes it, and uploadedUrls is handed to the
 * listener through a main-looper Handler.
 */
package com.xiaomi.router.common.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.feedback.FeedbackUploadImageResult;
import com.xiaomi.router.common.crypto.CryptoUtil;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.IOUtils;
import com.xiaomi.router.common.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

public class LogImageUploader implements Runnable {

    private Context context;
    private RouterListener routerListener;

    public interface UploadListener {
        void onUploadFailed();

        void onUploadSucceeded(List<String> urlList);
    }

    private UploadListener listener;

    /**
     * Starts empty, so run() without setImagePaths writes no images and uploads an empty archive.
     */
    List<String> imagePaths = new ArrayList<>();

    /**
     * Ends with a slash because file names are appended to it directly.
     */
    String cacheDir;
    String zipPath;
    /**
     * Set from the server reply and read later on the main thread by notifyResult.
     */
    List<String> uploadedUrls;

    public LogImageUploader(Context context, UploadListener listener, RouterListener routerListener) {
        this.context = context;
        this.listener = listener;
        this.routerListener = routerListener;
    }

    /**
     * Missing sources are skipped, but a bitmap that fails to decode returns false at once,
     * leaving earlier outputs in cacheDir. Each output keeps its source name but holds JPEG bytes
     * at quality 80, so photo.png is written as JPEG data named photo.png and still passes the zip
     * filter.
     */
    private boolean saveCompressedImages() {
        File cacheFolder = new File(cacheDir);
        if (!cacheFolder.exists() || !cacheFolder.isDirectory()) {
            cacheFolder.mkdirs();
        }

        for (String path : imagePaths) {
            File sourceFile = new File(path);
            FileOutputStream fOut = null;

            try {
                if (!sourceFile.exists()) {
                    continue;
                }

                File file = new File(cacheDir + sourceFile.getName());

                Bitmap bitmap = DisplayUtil.decodeSampledBitmap(path, 1024, 1024);

                if (bitmap == null) {
                    return false;
                }

                fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                // The inner close lets the bitmap be recycled as soon as it is written; the outer
                // finally closes the stream again on every path.
                try {
                    fOut.close();
                } catch (IOException e) {
                    MyLog.error(e);
                } finally {
                    bitmap.recycle();
                }
            } catch (FileNotFoundException e) {
                MyLog.error(e);
                return false;
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e2) {

                    }
                }
            }
        }

        return true;
    }

    /**
     * Posting to the main looper runs listener callbacks on the UI thread whatever thread ran
     * run(); with a null listener the result is dropped.
     */
    private void notifyResult(final boolean success) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (success) {
                        listener.onUploadSucceeded(uploadedUrls);
                    } else {
                        listener.onUploadFailed();
                    }
                }
            }
        });
    }

    private boolean uploadImages() {
        String nonce = CryptoUtil.toRadixString(LogUploader2.randomBytes(20), 16);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        String routerID = StringUtils.normalize(routerListener.getAuthInfo().getUserId());

        String payload = CryptoUtil.encodeFile(zipPath, 25);

        // The signed string lists _n, _t, id and payload in this fixed order with the salt
        // appended; the form fields below must carry the same values, or the MD5 hex signature
        // will not match.
        String secretKey = "_n=" + nonce + "&_t=" + now + "&id=" + routerID + "&payload=" + payload + LogUploader2.SIGN_SALT;

        String signature = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the empty-signature fallback
            // is not expected to be reached.
            signature = CryptoUtil.toRadixString((LogUploader2.md5(secretKey.getBytes("UTF-8"))), 16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("_n", nonce);
        builder.add("_t", now);
        builder.add("id", routerID);
        builder.add("payload", payload);
        builder.add("_s", signature);

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder().url(RouterConstants.getLogBaseUrl() + "/log/image/batch/app").post(requestBody).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            Response response = okHttpClient.newCall(request).execute();
            String responseStr = response.body().string();

            MyLog.logFormat("{}", responseStr);

            Gson gson = new Gson();
            FeedbackUploadImageResult result = gson.fromJson(responseStr, FeedbackUploadImageResult.class);
            // Success requires code 0, yet uploadedUrls is set from the reply either way; a body
            // that is not JSON or lacks data throws, is caught below, and the method returns
            // false.
            boolean success = result.code == 0;
            uploadedUrls = result.data.list;

            File dir = new File(cacheDir);
            FileUtils.deleteDirectory(dir);
            return success;
        } catch (IOException e) {
            MyLog.error(e);
        } catch (Exception e) {
            MyLog.error(e);
        } finally {
            // Runs on every path, so cacheDir, including the zip, is removed whether the upload
            // succeeds or fails.
            FileUtils.deleteQuietly(new File(cacheDir));
        }

        return false;
    }

    /**
     * Deletes any old archive, then stores each image file found directly in cacheDir as a flat
     * entry, copied in 4 KB chunks. The zip itself sits in cacheDir but fails the extension
     * filter, so it never includes itself. Any IOException returns false.
     */
    private boolean zipImages() {
        File fZip = new File(zipPath);
        if (fZip.exists()) {
            fZip.delete();
        }

        FileOutputStream fFileOutput = null;
        ZipOutputStream zOutOp = null;
        boolean success = true;
        try {
            fFileOutput = new FileOutputStream(zipPath, false);
            zOutOp = new ZipOutputStream(fFileOutput);
            File dir = new File(cacheDir);
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Matching is by suffix only and in the listed cases, so a name ending in
                    // ".Jpg" is left out.
                    return pathname.isFile()
                            && (pathname.getName().endsWith("png") || pathname.getName().endsWith("jpeg") || pathname.getName().endsWith("jpg")
                                    || pathname.getName().endsWith("PNG") || pathname.getName().endsWith("JPEG") || pathname.getName().endsWith("JPG"));
                }
            };
            File[] files = dir.listFiles(filter);
            for (File f : files) {
                InputStream iFileInput = new FileInputStream(f);
                try {
                    ZipEntry zEntry = new ZipEntry(f.getName());
                    zOutOp.putNextEntry(zEntry);
                    int read = 0;
                    byte[] bytes = new byte[1024 * 4];
                    while ((read = iFileInput.read(bytes)) != -1) {
                        zOutOp.write(bytes, 0, read);
                    }
                    iFileInput.close();
                } finally {
                    IOUtils.closeQuietly(iFileInput);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            IOUtils.closeQuietly(zOutOp);
            IOUtils.closeQuietly(fFileOutput);
        }
        return success;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public void run() {
        // Bails out before touching storage, still reporting failure to the listener.
        if (DisplayUtil.isUnavailable()) {
            notifyResult(false);
            return;
        }

        cacheDir = Environment.getExternalStorageDirectory() + "/MIWiFi/logs/image/";
        zipPath = cacheDir + "uploadImage.zip";
        if (!saveCompressedImages()) {
            notifyResult(false);
            return;
        }
        if (!zipImages()) {
            notifyResult(false);
            return;
        }
        // Each earlier failure reports false; otherwise the upload result decides which callback
        // runs.
        notifyResult(uploadImages());
    }
}
