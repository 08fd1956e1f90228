package com.baidu.mobileguardian.modules.recommend.view;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mobileguardian.common.utils.ApplicationUtils;

import java.io.File;

/**
 * Banner of a recommended app. The recommended APK is fetched with the system's DownloadManager.
 */
public class AdBannerView extends FrameLayout {

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the download of the recommended APK again, into apkFilePath (a partial file is
     * replaced); returns the download id, or -1 where there is nothing to fetch.
     */
    public static long resumeDownloadTask(String apkFilePath, String downloadUrl, String name,
                                          String md5, int idOffset) {
        Context context = ApplicationUtils.getApplicationContext();
        if (context == null || TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(apkFilePath)) {
            return -1;
        }
        File target = new File(apkFilePath);
        if (target.exists()) {
            target.delete();
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setDestinationUri(Uri.fromFile(target));
        request.setTitle(TextUtils.isEmpty(name) ? target.getName() : name);
        request.setDescription(md5 == null ? "" : md5);
        return dm.enqueue(request);
    }
}
