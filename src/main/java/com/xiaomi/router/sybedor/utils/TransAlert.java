/*
 * Decides whether a download needs the mobile-data warning, and shows it. The constructors read a
 * flag persisted in private preferences and the current network type, then add up the sizes of the
 * given files. shouldWarn combines the three. enableDownloadIn3g and disableDownloadIn3g store the
 * user's choice so later instances read it.
 */
package com.xiaomi.router.sybedor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.sybedor.android.utils.NetworkHelpers;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.List;

public class TransAlert {
    private Context context;
    private SharedPreferences prefs;
    private long totalSize;
    private boolean downloadIn3g = false;
    /**
     * Holds the result of NetworkHelpers.isMobileNetwork, not general connectivity.
     */
    private boolean networkAvailable = false;

    public TransAlert(Context context) {
        this.prefs = context.getSharedPreferences("download_in_3g", Context.MODE_PRIVATE);
        this.downloadIn3g = this.prefs.getBoolean("download_in_3g", false);
        this.networkAvailable = NetworkHelpers.isMobileNetwork(context);
        this.context = context;
    }

    public TransAlert(Context context, FileInfo f) {
        this(context);
        if (f != null) {
            this.totalSize += f.getSize();
        }
    }

    public TransAlert(Context context, List<FileInfo> localFiles) {
        this(context);
        // A null list or null entries add nothing to the total.
        if (localFiles != null) {
            for (FileInfo f : localFiles) {
                if (f != null) {
                    this.totalSize += f.getSize();
                }
            }
        }
    }

    public boolean shouldWarn() {
        // Warns only on a mobile network, when mobile downloads are not yet allowed and the total
        // exceeds 2097152 bytes (2 MiB). Two files of 1572864 bytes total 3145728 and so trigger
        // the warning; one such file does not.
        return this.networkAvailable && !this.downloadIn3g && this.totalSize > 2097152;
    }

    public void disableDownloadIn3g() {
        this.prefs.edit().putBoolean("download_in_3g", false).commit();
        this.downloadIn3g = false;
    }

    public void enableDownloadIn3g() {
        // commit writes synchronously, so the choice is saved before the download starts.
        this.prefs.edit().putBoolean("download_in_3g", true).commit();
        this.downloadIn3g = true;
    }

    public void showDialog(int messageId, DialogInterface.OnClickListener btn1Listener, DialogInterface.OnClickListener btn2Listener) {
        // The positive button gets btn1Listener and the negative button gets btn2Listener.
        new MLAlertDialog.Builder(this.context).setTitle(R.string.pop_prompt).setMessage(messageId).setPositiveButton(R.string.ok, btn1Listener).setNegativeButton(R.string.cloud_mediaCaching_lease_reconnect, btn2Listener).create().show();
    }
}
