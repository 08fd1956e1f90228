/*
 * Packages a set of images into one zip, posts it to the log server and reports the result on the
 * main thread. run does blocking disk and network work, so it belongs off the main thread. It
 * checks storage, sets cacheDir and zipPath, then calls saveImagesToCache, zipCachedImages and
 * uploadZip in that order, stopping at the first failure. The upload fills uploadedUrls, which
 * notifyCallback passes to onSuccess.
 */
package com.xiaomi.router.common.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.feedback.FeedbackUploadImageResult;
import com.xiaomi.router.common.codec.ByteCodec;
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

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

public class LogUploader implements Runnable {

    private Context context;
    private Callback2 callback;
    private RouterListener routerApi;

    /**
     * Starts as an empty list, so run without setImagePaths caches nothing and zips only images
     * already in the cache directory.
     */
    List<String> imagePaths = new ArrayList<String>();
    /**
     * Stays null until a server reply is parsed; onSuccess then receives whatever list that reply
     * held.
     */
    List<String> uploadedUrls;

    /**
     * Both paths are set at the start of run, and the zip file sits in the same directory as the
     * cached images.
     */
    String cacheDir;
    String zipPath;

    public LogUploader(Context context, Callback2 callback, RouterListener routerApi){
        this.context = context;
        this.callback = callback;
        this.routerApi = routerApi;
    }

    public void setImagePaths(List<String> imagePaths){
        this.imagePaths = imagePaths;
    }

    @Override
    public void run() {
        // Fails before writing anything when storage is low, so no cache files or zip are created.
        if (DisplayUtil.isLowStorage()) {
            notifyCallback(false);
            return;
        }
        cacheDir = Environment.getExternalStorageDirectory() + "/MIWiFi/logs/image/";
        zipPath = cacheDir +"uploadImage.zip" ;
        if (!saveImagesToCache()){
            notifyCallback(false);
            return;
        }
        if (!zipCachedImages()){
            notifyCallback(false);
            return;
        }
        boolean result = uploadZip();
        notifyCallback(result);
    }

    /**
     * Writes a JPEG copy at quality 80 of each existing image into the cache directory, decoded
     * with DisplayUtil.decodeSampledBitmap at 1024 by 1024. Paths that don't exist are skipped. A
     * decode that returns null, or a cache file that can't be opened, ends the loop with false and
     * leaves earlier copies in place.
     */
    private boolean saveImagesToCache(){
        File cacheFileDir = new File(cacheDir);
        if (!cacheFileDir.exists() || !cacheFileDir.isDirectory()){
            // If the directory still can't be created, opening the first cache file throws
            // FileNotFoundException and the method returns false.
            cacheFileDir.mkdirs();
        }
        for (String imagePath : imagePaths) {
            Bitmap bitmap = null;
            FileOutputStream fos = null;
            File imageFile = new File(imagePath);
            File cacheFile = null;
            try {
                if (imageFile.exists()) {
                    // The copy keeps the source name even though its bytes are JPEG, so a.png is
                    // stored as JPEG data named a.png; the zip filter matches on that name.
                    cacheFile = new File(cacheDir+
                            imageFile.getName());
                    bitmap = DisplayUtil.decodeSampledBitmap(imagePath, 1024, 1024);
                    if (bitmap == null) {
                        return false;
                    }
                    fos = new FileOutputStream(cacheFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        RouterLog.error9(e);
                    } finally {
                        // The bitmap is recycled once written, whether or not the close succeeded,
                        // to free its pixel memory before the next image.
                        bitmap.recycle();
                    }
                }
            } catch (FileNotFoundException e) {
                RouterLog.error9(e);
                return false;
            } finally {
                // Closes the stream on every exit from the try, including an exception thrown by
                // compress.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // failures on this final close are ignored
                    }
                }
            }

        }
        return true;
    }

    /**
     * Builds a fresh zip of the png, jpeg and jpg files in the cache directory. Suffixes match
     * only in all lower or all upper case, so a name ending in Jpg is left out. The zip's own name
     * ends in .zip, which keeps it out of its own entries. Any I/O error returns false, and both
     * streams are closed quietly either way.
     */
    private boolean zipCachedImages(){
        File zipFile = new File(zipPath);
        if(zipFile.exists()){
            // The earlier zip is removed, and the stream below also opens with append set to
            // false, so old entries never carry over.
            zipFile.delete();
        }

        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(zipPath, false);
            zos = new ZipOutputStream(fos);
            File cacheFileDir = new File(cacheDir);
            File[] fileList = cacheFileDir.listFiles(new FileFilter() {
                public boolean accept(File f) {
                    return (f.isFile() &&
                            (f.getName().endsWith("png")
                                    || f.getName().endsWith("jpeg")
                                    || f.getName().endsWith("jpg")
                                    || f.getName().endsWith("PNG")
                                    || f.getName().endsWith("JPEG")
                                    || f.getName().endsWith("JPG")));
                }
            });
            // Each file becomes one entry named after it and is copied in 4096-byte chunks; read
            // returns -1 at end of file, which ends the loop.
            for (File file : fileList) {
                InputStream input = new FileInputStream(file);
                zos.putNextEntry(new ZipEntry(file.getName()));

                int temp = 0;
                byte[] buffer = new byte[4096];
                while ((temp = input.read(buffer)) != -1) {
                    zos.write(buffer, 0, temp);
                }
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(zos);
            IOUtils.closeQuietly(fos);
        }
        return true;
    }

    /**
     * Signs and posts the form, then parses the JSON reply, returning true only when the reply
     * parses and its code is 0. The cache directory, zip included, is deleted after any reply that
     * parses with a data object, whatever its code. If an exception is thrown first the directory
     * is kept, and the next run zips its images again.
     */
    private boolean uploadZip(){
        String logBaseUrl = RouterConstants.getLogBaseUrl();

        String nonce = ByteCodec.encodeBytes(LogUploader2.randomBytes(20), 16);
        // Seconds since the epoch: 12345678 milliseconds becomes 12345.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String client_id = StringUtils.join(routerApi.getAuthInfo().getUserId());
        String content = ByteCodec.encodeString(zipPath, 25);
        String sa = "" + nonce + "" + timestamp + "" + client_id;
        // The signed string joins nonce, timestamp and client id, then appends the payload and
        // LogUploader2.SIGN_SALT; the MD5 of its UTF-8 bytes becomes the signature. UTF-8 is a
        // charset every Java platform must support, so getBytes does not throw here in practice.
        String st = sa + "&payload=" + content
                + LogUploader2.SIGN_SALT;
        String signature = "";
        try {
            signature = ByteCodec.encodeBytes(LogUploader2.md5(st
                    .getBytes("UTF-8")), 16);
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("", nonce);
        builder.add("", timestamp);
        builder.add("", client_id);
        builder.add("payload", content);
        builder.add("", signature);

        Request request = new Request.Builder()
                .url(logBaseUrl+ "/log/image/batch/app")
                .post(builder.build())
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        boolean result = false;
        try {
            // execute blocks this thread until the server replies or the call fails.
            Response response = call.execute();
            String responseStr = response.body().string();
            RouterLog.info8("{}", (Object) responseStr);
            Gson gson = new Gson();
            FeedbackUploadImageResult uploadImageResult = gson.fromJson(responseStr, FeedbackUploadImageResult.class);
            // success is decided before data.list is read, but a missing data object throws, is
            // caught below, and leaves result false.
            boolean success = uploadImageResult.code == 0;
            uploadedUrls = uploadImageResult.data.list;

            File uploadDir = new File(cacheDir);
            // Deleting the directory also deletes the zip, because zipPath lies inside it.
            FileUtils.deleteDirectory(uploadDir);
            result = success;
        } catch (IOException e) {
            RouterLog.error9(e);

        }catch (Exception e){
            RouterLog.error9(e);
        }
        return result;
    }

    private void notifyCallback(final boolean success){
        // Callbacks always arrive on the main thread, wherever run was called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (success) {
                        // Reached only through uploadZip, so uploadedUrls holds the list from the
                        // reply, which may itself be null.
                        callback.onSuccess(uploadedUrls);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Result listener whose methods are called on the main thread; when the callback is null, the
     * result is dropped.
     */
    public interface Callback2 {

        void onSuccess(List<String> urls);

        void onFailure();
    }
}
