/*
 * Syncs stored video records with a router and then copies finished files to the phone, repeating
 * until nothing is left. All work runs serially on one background HandlerThread through
 * workHandler. Start commands, login results, EventBus local-access events and delayed
 * MSG_AUTO_SYNC messages all lead to syncTasks, which does nothing until loggedIn is true. Each
 * pass submits pending records as router downloads, polls the router downloads, checks phone
 * transfers in Android's DownloadManager, and enqueues at most one new transfer. Records move
 * through the status values set here: 1 submitted, 2 downloaded on the router, 3 transferring to
 * the phone, 4 transferred. pendingTaskIds keeps one submission per record in flight.
 */
package com.xiaomi.router.download.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.model.download.DownloadBatchInfoResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.common.util.FileProviderUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.db.VideoDao;
import com.xiaomi.router.file.helper.FileInfoParser;
import com.xiaomi.router.module.backuppic.AutoLoginHelper;
import com.xiaomi.router.module.localnotifcation.NotificationHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskSyncService extends Service {

    /**
     * Message codes handled by workHandler; removeMessages with these codes keeps at most one
     * delayed login retry or timed sync queued.
     */
    private static final int MSG_AUTO_LOGIN = 1;
    private static final int MSG_AUTO_SYNC = 2;
    /**
     * Used two ways. A submit failure deletes the record once retryCount goes above 5, so on the
     * sixth failure. A failed phone transfer is retried while retryCount is below 5.
     */
    private static final int MAX_RETRY_COUNT = 5;

    //自动登陆重试时间间隔
    private static final long LOGIN_RETRY_DELAY_MS = TimeUnit.MINUTES.toMillis(30);

    //自动同步间隔
    private static final long ONLINE_SYNC_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * The only interval runSync uses when it schedules its own next pass.
     */
    private static final long WIFI_CHECK_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);//连接WiFi
    private static final long OFFLINE_SYNC_INTERVAL_MS = TimeUnit.MINUTES.toMillis(15);
    /**
     * Created in initWorker, which runs from onCreate on the main thread, so it handles messages
     * there. msg.what carries a start id, and stopSelf(int) stops the service only if that id is
     * still the latest start.
     */
    private class StopHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopSelf(msg.what);
        }
    }
    /**
     * Gates syncTasks. Set by a re_login=false extra or by the auto-login callback, and never
     * reset to false.
     */
    private boolean loggedIn;
    private Handler workHandler;
    private StopHandler stopHandler;
    /**
     * Ids of records, as strings, whose submit request has not yet answered. Both submit callbacks
     * remove the id, so a later pass can submit the record again.
     */
    volatile ArrayList<String> pendingTaskIds = new ArrayList<>();
    /**
     * Set to this in onCreate and used as the Context for the DAO, system services and
     * notifications.
     */
    TaskSyncService service;

    /**
     * Posts the work instead of running it, so login and sync always run on the TaskSync thread.
     * The return value START_STICKY lets the system restart the service with a null intent, and
     * that path keeps the current loggedIn value.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RouterLog.info3("TaskSyncService onStartCommand");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DisplayUtil.needForegroundService()) {
            startForeground(304,
                    NotificationHelper.buildNotification(service, new TaskSyncNotification(service), true));
            // Waits 5 seconds, then calls stopSelf(startId) through the main-thread StopHandler.
            // Any later start command makes this id stale, so only the newest start can stop the
            // service this way.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                    stopHandler.sendEmptyMessage(startId);
                }
            }.start();
        }

        // re_login 为 false 时跳过自动登录
        if (intent != null && !intent.getBooleanExtra("re_login", true)) {
            loggedIn = true;
        }

        if (!loggedIn) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    autoLogin();
                }
            });
        } else {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    syncTasks("StartService");
                }
            });
        }


        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * workHandler must exist before the EventBus registration, because onEventMainThread posts to
     * it as soon as an event arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        RouterLog.info3("TaskSyncService onCreate");

        service = this;

        initWorker();

        EventBus.getDefault().register(this);
    }

    /**
     * getLooper blocks until the new thread's looper is ready, so workHandler is usable when this
     * returns. Message codes other than the two constants are ignored.
     */
    private void initWorker() {
        stopHandler = new StopHandler();

        HandlerThread thread = new HandlerThread("TaskSync", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Looper looper = thread.getLooper();
        workHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AUTO_LOGIN:
                        autoLogin();
                        break;

                    case MSG_AUTO_SYNC:
                        syncTasks("AutoSync");
                        break;
                }
            }
        };
    }

    /**
     * Clears any queued retry first, so a direct call and a delayed retry never both leave a retry
     * pending. onResult marks the service logged in whatever isConnected says, then syncs.
     * onFailure queues a single retry after 30 minutes.
     */
    private void autoLogin() {
        workHandler.removeMessages(MSG_AUTO_LOGIN);
        RouterLog.info3("TaskSyncService Try to autoLogin");
        AutoLoginHelper.autoLoginIfNeeded(TaskSyncService.this, new AutoLoginHelper.AutoLoginCallback() {
            @Override
            public void onResult(boolean isConnected) {
                RouterLog.info3("TaskSyncService autoLogin success");
                loggedIn = true;
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        syncTasks("AutoLoginFinished");
                    }
                });
            }

            @Override
            public void onFailure() {
                workHandler.sendEmptyMessageDelayed(MSG_AUTO_LOGIN, LOGIN_RETRY_DELAY_MS);
                RouterLog.info3("TaskSyncService autoLogin failed, nex try in 30 minutes");
            }
        });
    }

    /**
     * message is used only in the log line.
     */
    private void syncTasks(String message) {
        if (!loggedIn) {
            return;
        }

        RouterLog.info8("TaskSyncService Try to sync task for {}", message);

        runSync();
    }

    /**
     * scheduleCheck gathers whether this pass found pending, downloading or still-unbacked
     * records. When it stays false and no phone transfer is in flight, the pass stops the service.
     * Otherwise it may schedule the next pass.
     */
    private void runSync() {
        //检查待提交的远程任务
        boolean scheduleCheck;
        ArrayList<VideoDao.VideoRecord> unpreparedVideos = VideoDao.getPendingVideos(service);
        if (unpreparedVideos.size() > 0) {
            scheduleCheck = true;
            RouterLog.info8("TaskSyncService {} tasks need to submit", unpreparedVideos.size());
            for (VideoDao.VideoRecord video : unpreparedVideos) {
                // Submitting can block this thread on HTTP redirect lookups (see
                // submitDownloadTask). Records already in flight are skipped there.
                submitDownloadTask(video, 0, null);
            }
        } else {
            RouterLog.info3("TaskSyncService No download task need to submit");
            scheduleCheck = false;
        }

        //检查正在下载的远程任务
        final ArrayList<VideoDao.VideoRecord> downloadingVideos = VideoDao.getDownloadingVideos(service);
        if (downloadingVideos.size() > 0) {
            scheduleCheck = true;
            // Groups download ids by router so each router is queried once. For example, records
            // (A,d1), (A,d2) and (B,d3) give A→[d1,d2] and B→[d3], which is two getBatchInfo
            // calls.
            HashMap<String, ArrayList<String>> map = new HashMap<>();
            for (VideoDao.VideoRecord video : downloadingVideos) {
                if (!map.containsKey(video.routerId)) {
                    map.put(video.routerId, new ArrayList<String>());
                }
                map.get(video.routerId).add(video.routerDownloadId);
            }
            for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                final String routerId = entry.getKey();
                List<String> list = entry.getValue();
                DownloadApi.getBatchInfo(routerId, list, new ApiRequest.Callback2<DownloadBatchInfoResult>() {
                    @Override
                    public void onSuccess(DownloadBatchInfoResult result) {
                        // Checks only this router's records against the batch result. A router
                        // status of 4 marks the record status 2, stores the router path, resets
                        // retries, and posts another sync so the backup step can start soon.
                        for (VideoDao.VideoRecord video : downloadingVideos) {
                            boolean notfound = true;
                            if (video.routerId.equals(routerId)) {
                                for (CompleteDownloadFileInfo info : result.fileInfoList) {
                                    if (video.routerDownloadId.equals(info.id())) {
                                        notfound = false;
                                        if (info.downloadStatus() == 4) {
                                            video.status = 2;
                                            video.retryCount =0;  //重置
                                            video.routerPath = info.path();
                                            VideoDao.updateVideo(service, video);
                                            RouterLog.info6("TaskSyncService Task has downloaded {} {} {}", video.id, video.name, video.routerDownloadId);
                                            workHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    syncTasks("Downloaded");
                                                }
                                            });
                                        }
                                    }
                                }

                                // A record with no entry in the result is deleted only while its
                                // status is still 1.
                                if (notfound) {
                                    if (video.status == 1) {
                                        RouterLog.info6("TaskSyncService Not found download info {} {} {} ,delete it", video.id, video.name, video.routerDownloadId);
                                        VideoDao.deleteVideo(service, video);
                                    }
                                }

                            }

                        }
                    }

                    // Errors are ignored; the record stays downloading and is queried again on a
                    // later pass.
                    @Override
                    public void onError(RouterError error) {
                        //do nothing
                    }
                });
            }
        } else {
            RouterLog.info3("TaskSyncService No task is downloading");
        }

        //检查传输的远程任务是否完成
        checkTransferStatus();

        //自动备份机制有传输挂起
        boolean isTransferingTaskIsCompleted = VideoDao.getFailedVideos(service).size() == 0;
        if (!isTransferingTaskIsCompleted) {
            RouterLog.info3("TaskSyncService There is a task backing. Waiting for it finished");
        } else {
            ArrayList<VideoDao.VideoRecord> mayBackupVideos = VideoDao.getBackingUpVideos(service);
            if (mayBackupVideos.size() > 0) {
                scheduleCheck = true;
                RouterLog.info8("TaskSyncService Remaining unbacked task count {}", mayBackupVideos.size());
                DownloadManager dm = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
                for (VideoDao.VideoRecord item : mayBackupVideos) {
                    VideoDao.VideoRecord viedoRecord = item;

                    // A record with no router path or no destination folder cannot be transferred,
                    // so it is deleted.
                    if (TextUtils.isEmpty(viedoRecord.routerPath) || TextUtils.isEmpty(viedoRecord.backPath)) {
                        RouterLog.error7("TaskSyncService {} or {} is empty", viedoRecord.routerPath, viedoRecord.backPath);
                        VideoDao.deleteVideo(service, viedoRecord);
                        continue;
                    }
                    // A router that is not reachable is skipped, and the next record is tried.
                    if (!RouterBridge.getInstance().isAvailable(viedoRecord.routerId)) {
                        continue;
                    }
                    String downloadUrl = FileApi.buildDownloadUrlWithHost(RouterBridge.getInstance(), viedoRecord.routerId, viedoRecord.routerPath);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                    request.setTitle(service.getString(R.string.task_sync_backing, viedoRecord.name));
                    // Restricts the transfer to WiFi.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    String ext = FileUtils.getExtension(viedoRecord.routerPath);
                    // Destination is backPath/name.ext, with the extension taken from the router
                    // file. For example, backPath "/sdcard/Movies", name "Clip" and extension
                    // "mp4" give "/sdcard/Movies/Clip.mp4".
                    String newPath = viedoRecord.backPath + File.separator + viedoRecord.name + "." + ext;
                    File destFile = new File(newPath);
                    Uri destUri = Uri.fromFile(destFile);
                    request.setDestinationUri(destUri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        request.allowScanningByMediaScanner();
                    }
                    // Stores the DownloadManager id as backId with status 3 so checkTransferStatus
                    // can find the transfer. The break means only the first eligible record is
                    // enqueued per pass.
                    long downloadId = dm.enqueue(request);
                    viedoRecord.backId = downloadId;
                    viedoRecord.status = 3;
                    VideoDao.updateVideo(service, viedoRecord);
                    RouterLog.info7("TaskSyncService Start transferring {} to phone, url is {}", viedoRecord.name, downloadUrl);
                    break;
                }
            } else {
                RouterLog.info3("TaskSyncService No task need to back");
            }
        }

        // Removes every queued message, including a pending login retry. stopSelf is called only
        // on O and later; on older versions the service stays alive but idle until the next start
        // or event.
        boolean tasksAllFinished = VideoDao.getFailedVideos(service).size() == 0 && !scheduleCheck;
        if (tasksAllFinished) {
            workHandler.removeCallbacksAndMessages(null);
            RouterLog.info3("TaskSyncService schedule stop");

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                stopSelf();
            }

            return;
        }

        //定时
        if (WifiUtil.isWifiConnected(service)) {
            boolean hasLocalRouter = false;
            ArrayList<VideoDao.VideoRecord> unfinishedVideos = VideoDao.getUnfinishedBackupVideos(service);
            if (unfinishedVideos.size() > 0) {
                for (VideoDao.VideoRecord video : unfinishedVideos) {
                    if (RouterBridge.getInstance().isAvailable(video.routerId)) {
                        hasLocalRouter = true;
                        break;
                    }
                }
            } else {
                RouterLog.info3("No files to back, quit");

                return;
            }
            if (hasLocalRouter) {

                // Removes any queued sync first, so only one timed pass is waiting.
                workHandler.removeMessages(MSG_AUTO_SYNC);

                long interval = WIFI_CHECK_INTERVAL_MS;
                workHandler.sendEmptyMessageDelayed(MSG_AUTO_SYNC, interval);

                RouterLog.info8("Schedule next check with {} mills", interval);

            } else {
                RouterLog.info3("Although has file to back, but not local access, quit");
            }
        } else {
            RouterLog.info3("Not under WiFi, not necessary to sync");
        }
    }


    /**
     * Five minutes on WiFi, fifteen otherwise.
     */
    private long getSyncInterval() {
        return WifiUtil.isWifiConnected(service) ? ONLINE_SYNC_INTERVAL_MS : OFFLINE_SYNC_INTERVAL_MS;
    }

    /**
     * A first submit passes overwrite 0 and a null id. A duplicate-URL retry passes overwrite 1
     * and the router's existing task id taken from the error info.
     */
    private void submitDownloadTask(final VideoDao.VideoRecord video, int overwrite, String id) {

        RouterLog.info6("trying to add task {} {} {}", video.id, video.name, video.path);
        if (pendingTaskIds.contains(String.valueOf(video.id))) {
            RouterLog.info3("alreay pending");
            return;
        }
        pendingTaskIds.add(String.valueOf(video.id));

        String newPath = video.path;
        //解析路径[仅解析重定向]
        if ("com.miui.video".equals(video.source)) {
            HttpURLConnection conn = null;
            try {
                int count = 0;
                while (true) {
                    URL url = new URL(newPath);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setInstanceFollowRedirects(false);
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    count++;
                    if (count > 4) {//截止次数
                        newPath = video.path;
                        break;
                    }
                    if (TextUtils.isEmpty(location)) {
                        break;
                    } else {
                        newPath = location;
                    }
                }
            } catch (MalformedURLException e) {
                RouterLog.error9(e);
            } catch (IOException e) {
                RouterLog.error9(e);
            }
        }
        String newName = null;
        String ext = FileUtils.getExtensionFromUri(newPath);
        // The name is sent only when the resolved URL has an extension; otherwise newName stays
        // null.
        if (!TextUtils.isEmpty(ext)) {
            newName = video.name + '.' + ext;
        }
        DownloadApi.addManualDownloadWithName(video.routerId, newPath, 1, overwrite, id, newName, new ApiRequest.Callback2<DownloadAddManualDownloadResult>() {
            @Override
            public void onSuccess(DownloadAddManualDownloadResult result) {

                // The toast shows only on the first attempt, not on retries.
                if (video.retryCount == 0) {
                    Toast.makeText(TaskSyncService.this, R.string.download_sync_submitted, Toast.LENGTH_SHORT).show();
                }
                int status = 1;
                // A router status of 4 means the file is already downloaded, so the record skips
                // straight to status 2.
                if (result.mAddOngoingDownloadInfo.downloadStatus() == 4) {
                    status = 2;
                    video.retryCount = 0;//重置
                }
                video.routerDownloadId = result.mAddOngoingDownloadInfo.id();
                video.status = status;
                VideoDao.updateVideo(service, video);
                pendingTaskIds.remove(String.valueOf(video.id));

                RouterLog.info7(" Task submitted {} {}", video.name, video.routerDownloadId);
            }

            @Override
            public void onError(final RouterError error) {
                RouterLog.info6("task failed {} {} retryCount {}", error.toString(), video.name, video.retryCount);
                // The count is saved before deletion is checked, so the sixth failure (count 6 >
                // 5) deletes the record and posts no resubmit.
                video.retryCount++;
                VideoDao.updateVideo(service, video);
                pendingTaskIds.remove(String.valueOf(video.id));


                if (video.retryCount > MAX_RETRY_COUNT) {
                    RouterLog.error3("submit download task fail count exceed 5, remove");
                    VideoDao.deleteVideo(service, video);
                    return;
                }
                // Resubmits after 50 ms only for the two duplicate-URL errors that carry a
                // DownloadAddManualDownloadResult. Any other error posts nothing here and leaves
                // the record for a later pass.
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL || error == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS) {
                            Object errorInfo = error.getErrorInfo();
                            if (errorInfo != null && errorInfo instanceof DownloadAddManualDownloadResult) {
                                String id = ((DownloadAddManualDownloadResult) errorInfo).mAddOngoingDownloadInfo.id();
                                submitDownloadTask(video, 1, id);
                            }
                        }
                    }
                }, 50);
            }
        });
    }

    /**
     * Reads the current DownloadManager rows for every in-flight record's backId. A successful row
     * marks the record status 4, renames the file on the router and triggers a media scan. A
     * failed row sets the record back to status 2 or deletes it. A record whose id has no row is
     * deleted. Any change schedules a sync one second later.
     */
    private void checkTransferStatus() {
        boolean scheduleCheck = false;
        DownloadManager downloadManager = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        ArrayList<VideoDao.VideoRecord> unfinishedVideos = VideoDao.getFailedVideos(service);

        if (unfinishedVideos.size() == 0) {
            return;
        }

        long[] backIds = new long[unfinishedVideos.size()];
        int i = 0;
        // Holds records whose id DownloadManager has not returned yet. Each returned row removes
        // its id, so only records with no row remain after the cursor loop.
        final Map<Long, VideoDao.VideoRecord> videoRecordMap = new HashMap<>();
        for (VideoDao.VideoRecord entry : unfinishedVideos) {
            VideoDao.VideoRecord videoRecord = entry;
            backIds[i] = videoRecord.backId;
            videoRecordMap.put(backIds[i], videoRecord);
            i++;
        }


        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(backIds);

        Cursor c = downloadManager.query(query);
        if (c != null) {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Removed whatever the status is, so pending or running transfers are neither
                // changed nor deleted.
                videoRecordMap.remove(id);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    for (VideoDao.VideoRecord videoinmap : unfinishedVideos) {
                        if (videoinmap.backId == id) {
                            videoinmap.status = 4;
                            VideoDao.updateVideo(service, videoinmap);
                            RouterLog.info8("{} has been transferred to phone", videoinmap.name);
                            try {
                                String fileName = FileInfoParser.getFileName(videoinmap.routerPath);
                                int dot = fileName.lastIndexOf('.');
                                // Renames the router file to the record name and keeps the
                                // extension. For example, routerPath "/dl/abc.mp4" with name
                                // "Clip" gives fileName "abc.mp4", dot 3, prefix "/dl/", and the
                                // result "/dl/Clip.mp4". The callback ignores the outcome.
                                String newRouterPath = videoinmap.routerPath.substring(0, videoinmap.routerPath.length() - fileName.length())
                                        + videoinmap.name + (dot >= 0 ? fileName.substring(dot) : "");
                                FileApi.transferFile(videoinmap.routerPath, newRouterPath, new TypedCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse result) {
                                    }

                                    @Override
                                    public void onError(RouterError error) {
                                    }
                                });
                            } catch (Exception e) {
                                RouterLog.error9(e);
                            }
                            // Scans the backPath folder, not the file path built in runSync.
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{videoinmap.backPath}, null, null);
                            scheduleCheck = true;
                            break;
                        }
                    }

                } else if (status == DownloadManager.STATUS_FAILED) {

                    for (VideoDao.VideoRecord videoinmap : unfinishedVideos) {
                        if (videoinmap.backId == id) {
                            // Status 2 puts the record back in the backup step so a later pass
                            // enqueues it again. Starting from 0, five retries are allowed, and
                            // the sixth failure deletes it.
                            if (videoinmap.retryCount < MAX_RETRY_COUNT) {
                                videoinmap.retryCount++;
                                videoinmap.status = 2;
                                VideoDao.updateVideo(service, videoinmap);
                                RouterLog.info8("{} failed to be transferred to phone, retry", videoinmap.name);
                            } else {
                                RouterLog.info8("{} failed to be transferred to phone, no more retry", videoinmap.name);
                                VideoDao.deleteVideo(service, videoinmap);
                            }
                            scheduleCheck = true;
                            break;
                        }
                    }
                }
            }
            c.close();
        }
        if (!videoRecordMap.isEmpty()) {
            for (VideoDao.VideoRecord video : videoRecordMap.values()) {
                RouterLog.info8("{} no download ID, no more retry", video.name);
                VideoDao.deleteVideo(service, video);
            }
            scheduleCheck = true;
        }

        // This scheduleCheck is local and has no effect on runSync's own scheduleCheck.
        if (scheduleCheck) {
            workHandler.removeMessages(MSG_AUTO_SYNC);
            workHandler.sendEmptyMessageDelayed(MSG_AUTO_SYNC, 1000);
        }
    }

    /**
     * Runs on the main thread. Only an enabled status posts a sync to the worker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.StatusInfo info) {
        if (info.enabled) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    syncTasks("LocalAccessUpdate");
                }
            });
        }
    }

    /**
     * Quitting the looper drops any later post to workHandler, such as one from a late API
     * callback. Unregistering first stops new events from posting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        EventBus.getDefault().unregister(this);
        RouterLog.info3("5s onDestroy");
        stopForeground(true);
        workHandler.getLooper().quit();
    }
}
