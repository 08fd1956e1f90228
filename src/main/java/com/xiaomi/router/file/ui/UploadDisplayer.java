/*
 * Uploads a list of router files and reports the outcome to one OnUploadResult listener.
 * startUpload picks the route. With local access it checks the single-mpk case and runs an upload
 * task on the thread pool. Otherwise it may first show a network warning dialog, then calls
 * uploadViaSybedor. That method builds one holder per file of at most 2 GB, keyed by path, trims
 * the target path, starts one bulk transport and opens a progress dialog. The dialog's broadcast
 * receiver sums per-file byte counts through the holders map. The files and holders fields are
 * shared between the start call and that receiver, so a later call clears and refills the same
 * state.
 */
package com.xiaomi.router.file.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.provider.TransReq;
import cn.sybedor.android.service.ConfigFactory;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.helper.LocalFileListInteractor$UploadAsynTask;
import com.xiaomi.router.sybedor.SybedorConstants;
import com.xiaomi.router.sybedor.TransItemHolder;
import com.xiaomi.router.sybedor.TransportHelper;
import com.xiaomi.router.sybedor.utils.TransAlert;
import com.xiaomi.router.statistics.RouterStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传到云盘内容展示和进度条处理
 */
public class UploadDisplayer {
    Context context;
    /**
     * Per-file progress records keyed by file path. Each uploadViaSybedor call clears and refills
     * them, and the progress receiver reads them to turn each file's cumulative byte count into a
     * delta.
     */
    HashMap<String, TransItemHolder> holders = new HashMap<String, TransItemHolder>();
    List<FileInfo> files;
    private XMRouterApplication app;
    OnUploadResult listener;

    public UploadDisplayer(Activity context) {
        this.context = context;
        // The cast needs the activity's application to be an XMRouterApplication; any other
        // application makes the constructor throw ClassCastException.
        app = (XMRouterApplication) context.getApplication();
    }

    /**
     * In the local path, onUploadResult gets viaSybedor false, transportFinished set to
     * isSingleMpk, and the task's result list. In the sybedor path it gets true, false, and the
     * file names rather than paths.
     */
    public static interface OnUploadResult {
        public void onUploadFailed();

        public void onUploadResult(boolean viaSybedor,
                                   boolean transportFinished, List<String> paths);

        public void onCancelled();
    }

    public void setOnUploadResult(OnUploadResult listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list returns with no toast and no callback. Local access uploads directly.
     * Otherwise the upload goes through sybedor, which cannot take a single mpk.
     */
    public void startUpload(final List<FileInfo> files, final boolean isSingleMpk, final String targetPath, final String shareLink) {
        if (files == null || files.size() == 0) {
            return;
        }
        // Kept so the sybedor completion callback can report the names of every file passed in,
        // including ones skipped for size.
        this.files = files;
        // Copied into a final local so the local task's callbacks report to the listener set when
        // the upload started, even if setOnUploadResult is called again later.
        final OnUploadResult listener = this.listener;
        if (XMRouterApplication.routerManager.isLocalAccess()) {
            L.log("upload type : local upload");
            if (isSingleMpk) {
                // A single-mpk upload accepts exactly one file whose extension is mpk, compared
                // case-insensitively. For example, two files, or one file named a.zip, stop here
                // with a toast and no listener callback.
                if (files.size() > 1) {
                    Toast.makeText(context, R.string.toast_upload_mpk_failed_msg,
                            Toast.LENGTH_LONG).show();
                    return;
                } else {
                    String f = FileUtil.getExtension(files.get(0).getName());
                    if (!"mpk".equalsIgnoreCase(f)) {
                        Toast.makeText(context, R.string.toast_upload_mpk_failed_type,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            RouterStatistics.logEvent(GlobalData.getApp(), true, "file_upload_count");
            LocalFileListInteractor$UploadAsynTask task = new LocalFileListInteractor$UploadAsynTask(context,
                    files, targetPath, shareLink, new AsyncResponseHandler<List<String>>() {

                @Override
                public void onSuccess(List<String> result) {
                    Toast.makeText(context, R.string.files_upload_success, Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onUploadResult(false, isSingleMpk, result);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    Toast.makeText(context, R.string.files_upload_failed, Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onUploadFailed();
                    }
                }
            });
            // Returns at once; the toast and listener call come later from onSuccess or onFailure,
            // once the task finishes.
            AsyncTaskUtils.executeOnThreadPool(task);
        } else {
            if (isSingleMpk) {
                Toast.makeText(context, R.string.sybedor_upload_not_support,
                        Toast.LENGTH_LONG).show();
                return;
            }
            final TransAlert alert = new TransAlert(context, files);
            // When the alert warns, the upload starts only from the confirming click, which calls
            // enableDownloadIn3g first. If there is no warning, it starts straight away.
            if (alert.shouldWarn()) {
                alert.showDialog(
                        R.string.files_download_network_warn,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                alert.enableDownloadIn3g();
                                uploadViaSybedor(targetPath, files);
                            }
                        }, null);
            } else {
                L.log("upload type : sybedor upload");
                uploadViaSybedor(targetPath, files);
            }
        }

    }

    /**
     * 通过快盘上传
     */
    private void uploadViaSybedor(String path, List<FileInfo> list) {
        // An empty or null list returns silently, before any holder is built or any toast is
        // shown.
        if (list == null || list.size() == 0) {
            return;
        }
        final TransportHelper transportHelper = new TransportHelper(context.getContentResolver());
        XMRouterApplication app = this.app;
        // Without a login helper there is no account id to transport under, so only a toast is
        // shown and no transport starts.
        if (app == null || app.getLoginHelper() == null) {
            Toast.makeText(context,
                    getStringRes(2131231390),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Step 1: pack prepare
        String accountId = app.getLoginHelper().getUid();

        long totalSize = 0;
        boolean hasLargeFile = false;
        // Cleared first so holders left from an earlier call do not count toward this upload's
        // progress.
        holders.clear();
        for (int i = 0, size = list.size(); i < size; i++) {
            FileInfo entry = list.get(i);
            TransItemHolder onhand = new TransItemHolder();
            onhand.doneBytes = 0;
            onhand.totalBytes = entry.getSize();
            // files larger than 2 GB are skipped
            if (onhand.totalBytes > 2147483648L) {
                // A file of 2147483648 bytes (exactly 2 GB) is still sent. One byte more sets
                // hasLargeFile and leaves the file out of both totalSize and holders.
                hasLargeFile = true;
            } else {
                totalSize += onhand.totalBytes;
                onhand.path = entry.getPath();
                holders.put(onhand.path, onhand);
            }
        }
        // Step 2: fetch the path
        if (path != null && path.startsWith("/userdisk/data")) {
            // Removes SybedorConstants.userdiskPrefixLength characters. A target that is only the
            // prefix becomes empty and maps to the root "/". Any other target, null included, is
            // logged and dropped with no toast and no listener callback.
            path = path.substring(SybedorConstants.userdiskPrefixLength);
            if (TextUtils.isEmpty(path)) {
                path = "/";
            }
        } else {
            MyLog.e("Target invalid, do not upload through sybedor" + path);
            return;
        }
        // The size warning appears only after the target check passes, and the remaining files
        // still upload.
        if (hasLargeFile) {
            Toast.makeText(context,
                    getStringRes(R.string.files_download_size_limit),
                    Toast.LENGTH_SHORT).show();
        }
        // If every file was over the limit, holders is empty, so no transport or progress dialog
        // starts and the listener is never called.
        if (holders.size() != 0) {
            String[] paths = new String[holders.size()];
            holders.keySet().toArray(paths);
            Map<String, String> extras = new HashMap<String, String>();
            // The cancel handler's selection, extras like '%upload%', matches rows through this
            // marker.
            extras.put("upload", "upload");
            // The 10 passed here must equal targetPriority in startSybedorProgress, or the
            // receiver drops every broadcast.
            long id = transportHelper.bulkTransport(accountId, paths,
                    path, true,
                    0, 10, extras);
            // Step 3: show progress UI
            startSybedorProgress(totalSize, transportHelper, id);
        }
    }

    /**
     * Completion is reached only through the receiver, and cancellation only through the dialog's
     * cancel listener. Each of these two paths unregisters the receiver.
     */
    private void startSybedorProgress(long totalSize,
                                      final TransportHelper helper, long eq) {
        final XQProgressDialog dialog = XQProgressDialog.showProgress(context,
                null, getStringRes(R.string.files_upload_loading), false, true, null);
        final int targetPriority = 10;
        final long bigFileSize = totalSize;
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            // Running byte total across all holders. Each broadcast adds only the change since
            // that file's last reported size.
            private long doneSoFar = 0;

            @Override
            public void onReceive(Context context, Intent intent) {
                Uri uri = (Uri) intent.getParcelableExtra("extra_uri");
                String target = TransReq.parserFrom(uri);
                int[] priorities = TransReq.parserPriority(uri);
                int[] stats = TransReq.parserState(uri);
                TransItemHolder holder = holders.get(target);
                // Broadcasts for paths not in holders, or whose priority array is not exactly one
                // value equal to 10, are ignored, so other transports do not move this dialog.
                if (holder == null) {
                    return;
                } else if (priorities == null || priorities.length != 1 || priorities[0] != targetPriority) {
                    return;
                }
                boolean finished = false;
                long currentSize = intent.getLongExtra("extra_cur_size", -1);
                // For example, if file A reports 300 and then 700, the first broadcast adds 300 -
                // 0 and the second adds 700 - 300, so A contributes 700 in all. A missing size
                // extra reads as -1 and lowers the total.
                doneSoFar += currentSize - holder.doneBytes;
                holder.doneBytes = currentSize;
                if (bigFileSize > 0) {
                    float percent = (float) doneSoFar / bigFileSize;

                    // For example, 1,500,000 of 2,000,000 bytes gives 0.75 and progress 75.
                    // Because of the truncation, finishing needs doneSoFar to reach totalSize,
                    // with stats[0] equal to 4 in that same broadcast.
                    int progress = (int) (percent * 100);
                    dialog.setProgress(progress);
                    if (progress == 100 && stats[0] == 4) {
                        finished = true;
                    }
                } else {
                    // With a zero total, for example when only empty files remain, completion
                    // depends on the state value alone.
                    if (stats[0] == 4) {
                        finished = true;
                    }
                }

                if (finished) {
                    // Dismissing does not run the cancel listener set below, so the receiver is
                    // unregistered here and the upload rows keep their state.
                    dialog.dismiss();
                    unregisterReceiver(this);
                    Toast.makeText(context, getStringRes(R.string.backup_finish_toast), Toast.LENGTH_LONG)
                            .show();
                    if (null != listener) {
                        // Built from the files field as it is at completion time, so a later
                        // startUpload call changes which names are reported here.
                        List<String> finshed = new ArrayList<String>(files.size());
                        for (FileInfo fileInfo : files) {
                            finshed.add(fileInfo.getName());
                        }
                        listener.onUploadResult(true, false, finshed);
                    }
                }
            }
        };

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Sets state 5 on every transport row whose extras contain "upload". That includes
                // rows from other uploads made through this class, because they carry the same
                // marker.
                helper.setState(TransProvider.getContentUri(),
                        5, "extras like '%upload%'", null);
                unregisterReceiver(receiver);
                if (null != listener) {
                    listener.onCancelled();
                }
            }
        });

        // The action string comes from the transport config, so the receiver only hears broadcasts
        // of the configured TRANS_PROCESS action.
        String action = ConfigFactory.getConfig(context).getAction(
                "TRANS_PROCESS");

        // Registered on the activity context; completion and cancel each unregister it.
        registerReceiver(receiver, new IntentFilter(action));
    }

    private void registerReceiver(BroadcastReceiver receiver,
                                  IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    private String getStringRes(int id) {
        return context.getString(id);
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException for a receiver that is not registered, so each
        // receiver may be unregistered only once.
        context.unregisterReceiver(receiver);
    }

}
