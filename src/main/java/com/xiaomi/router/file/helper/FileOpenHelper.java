/*
 * Turns a router path or a local file into an open action. openFileInfo first runs the filters,
 * any of which can stop the open with a toast. It then asks a fixed, ordered list of handlers and
 * gives the file to the first whose canOpen accepts it. A handler's open runs its FileStrategy,
 * which may pass the file on unchanged, swap in an earlier download found on the phone, download
 * it behind a progress dialog, or hand back a relay stream URL, and only then calls performOpen
 * with the resulting FileInfo. The OpenCallback carries the caller's host, position and extras
 * into the handlers and hears onOpenDone after some launches, while imageList and imageIndex are
 * static state read by viewImages.
 */
package com.xiaomi.router.file.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.ActivityUtils;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.AppUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.FileProviderUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.DownloadTask;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.file.ImageViewAndDownloadActivity;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stream.StreamRelayService;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FileOpenHelper {
    /**
     * Opens a router file by its path, passing the extras an earlier screen returned on to the
     * open handlers.
     */
    public static void openFile(Activity activity, final Bundle extras, String path) {
        // The anonymous callback differs from the no-op one only in returning extras. Those extras
        // let XunleiOpenHandler skip its authorize screen, and let VideoOpenHandler run its
        // bitrate check on relay streams.
        openPath(activity, path, new NoOpOpenCallback() {
            @Override
            public Bundle getExtras() {
                return extras;
            }
        });
    }

    /**
     * The images the viewer pages through and the one it opens at; callers rebuild both before
     * each viewImages call.
     */
    public static List<ImageViewAndDownloadActivity.ImageViewData> imageList = new ArrayList<ImageViewAndDownloadActivity.ImageViewData>();
    public static int imageIndex;

    /**
     * Opens imageList at imageIndex in the image viewer. The viewer gets its own copy of the
     * list, so later changes to imageList do not reach an open viewer.
     */
    public static void viewImages(Activity activity) {
        Intent intent = new Intent(activity, ImageViewAndDownloadActivity.class);
        intent.putExtra("ext_data_adapter", new ImageListAdapter(imageList, imageIndex));
        activity.startActivity(intent);
    }

    /**
     * Fixed snapshot adapter: the count and items come from the copied list, and
     * getCurrentPosition returns the index given at construction without checking it against the
     * list size.
     */
    private static class ImageListAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {
        private final ArrayList<ImageViewAndDownloadActivity.ImageViewData> images;
        private final int index;

        ImageListAdapter(List<ImageViewAndDownloadActivity.ImageViewData> images, int index) {
            this.images = new ArrayList<ImageViewAndDownloadActivity.ImageViewData>(images);
            this.index = index;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public int getCurrentPosition() {
            return index;
        }

        @Override
        public ImageViewAndDownloadActivity.ImageViewData getData(int position) {
            return images.get(position);
        }
    }

    /**
     * Probes the path by asking the router for the first page of up to 100 entries. A listing
     * means it is a directory, so the main screen is brought to the file tab at that path. The
     * not-a-directory error falls back to opening it as a file with the given size, a missing path
     * shows a toast, and any other error does nothing.
     */
    public static void openPathInMain(final Activity activity, final String path, final long size, @NonNull final OpenCallback callback) {

        FileApi.getFileListPaged(path, 0, 100, null, new TypedCallback<FileResponseData.GetFileListRepsponse>() {
            @Override
            public void onSuccess(FileResponseData.GetFileListRepsponse object) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("key_intent_action", 9);
                intent.putExtra("extra_tab_id", 1);
                intent.putExtra("extra_data", FileFragmentV3.createArguments(path, FileFragmentV3.tabForPath(path), true));
                // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing MainActivity,
                // clearing the activities above it, instead of stacking a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }

            @Override
            public void onError(RouterError error) {
                if (error == RouterError.ERROR_DATACENTER_DIRECTORY_NOT_EXIST) {
                    Toast.makeText(activity, R.string.file_error_download_file_not_found, Toast.LENGTH_SHORT).show();
                } else if (error == RouterError.ERROR_DATACENTER_TARGET_NOT_DIRECTORY) {
                    // The caller's size is passed on so findDownloadedFile can match an earlier
                    // download by its exact length.
                    openPathWithSize(activity, path, size, callback);
                }
            }
        });
    }

    /**
     * Size -1 makes findDownloadedFile accept a local copy of any length, and the file is treated
     * as remote.
     */
    public static void openPath(Activity activity, String path, OpenCallback callback) {
        openPathWithLocalFlag(activity, path, -1, false, callback);
    }

    public static void openPathWithSize(Activity activity, String path, long size, OpenCallback callback) {
        openPathWithLocalFlag(activity, path, size, false, callback);
    }

    public static void openPathWithLocalFlag(Activity activity, String path, long size, boolean isLocal, OpenCallback callback) {
        // Only path, size and the local flag are set on the new FileInfo.
        FileInfo fileInfo = new FileInfo();
        fileInfo.setPath(path);
        fileInfo.setSize(size);
        fileInfo.setIsLocal(isLocal);
        openFileInfo(activity, fileInfo, callback);
    }

    // Not handling directory
    public static void openFileInfo(final Activity activity, FileInfo fileInfo, final OpenCallback callback) {
        // Only UncompletedDownloadFilter runs here. A filter that returns false has already shown
        // its toast, so the open ends with nothing more.
        final List<OpenFilter> filters = new ArrayList<OpenFilter>();
        filters.add(new UncompletedDownloadFilter());

        for (OpenFilter filter : filters) {
            if (!filter.accepts(activity, fileInfo)) {
                return;
            }
        }

        // Order matters because several handlers can match one file and the first match wins.
        // ApkOpenHandler runs first. XunleiOpenHandler and QsvOpenHandler sit before
        // VideoOpenHandler, so ".xv", ".xvx" and ".qsv" files go to them whatever MIME type the
        // table gives. TorrentOpenHandler sits before GenericOpenHandler, which is the catch-all
        // for any known MIME type with a viewer.
        final List<OpenHandler> openHandlers = new ArrayList<OpenHandler>();

        ApkOpenHandler apkOpenHandler = new ApkOpenHandler();
        ImageOpenHandler imageOpenHandler = new ImageOpenHandler();
        XunleiOpenHandler xunleiOpenHandler = new XunleiOpenHandler();
        QsvOpenHandler qsvOpenHandler = new QsvOpenHandler();
        VideoOpenHandler videoOpenHandler = new VideoOpenHandler();
        AudioOpenHandler audioOpenHandler = new AudioOpenHandler();
        TorrentOpenHandler torrentOpenHandler = new TorrentOpenHandler();
        GenericOpenHandler genericHandler = new GenericOpenHandler();

        openHandlers.add(apkOpenHandler);
        openHandlers.add(imageOpenHandler);
        openHandlers.add(xunleiOpenHandler);
        openHandlers.add(qsvOpenHandler);
        openHandlers.add(videoOpenHandler);
        openHandlers.add(audioOpenHandler);
        openHandlers.add(torrentOpenHandler);
        openHandlers.add(genericHandler);

        boolean handled = false;
        // canOpen sees the caller's FileInfo, while open may hand performOpen a different one,
        // such as a local copy or a relay stream. ApkOpenHandler also logs an event inside canOpen
        // when it matches.
        for (OpenHandler handler : openHandlers) {
            if (handler.canOpen(activity, fileInfo, callback)) {
                handler.open(activity, fileInfo, callback);
                handled = true;
                break;
            }
        }
        // Reached only when every handler declines. A handler that matches but fails later shows
        // its own toast instead.
        if (!handled) {
            Toast.makeText(activity, R.string.file_error_unsupported_file_open_temporarily, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The ".qsv" test is case-sensitive, so "a.QSV" counts only if the MIME table gives it a video
     * type. getMimeType itself lowercases the extension before the lookup.
     */
    public static boolean isVideoFile(String path) {
        String mime = getMimeType(path);
        return path.endsWith(".qsv") || (!TextUtils.isEmpty(mime) && mime.startsWith("video/"));
    }

    public static String getMimeType(String path) {
        int dotPos = path.lastIndexOf('.');
        if (dotPos == -1) {
            return "*/*";
        }

        String extension = path.substring(dotPos + 1, path.length()).toLowerCase();
        MimeTypeTable.MimeTypeInfo mimeInfo = MimeTypeTable.lookup(extension);
        String mimeType = mimeInfo == null ? null : mimeInfo.mimeType;

        return mimeType == null ? "*/*" : mimeType;
    }

    /**
     * Plain prefix test against the primary external storage path. Callers treat any other path as
     * a router path and build a download URL for it.
     */
    private static boolean isInExternalStorage(String path) {
        File externalStorageDir = Environment.getExternalStorageDirectory();
        return path.startsWith(externalStorageDir.getAbsolutePath());
    }

    /**
     * True when at least one activity resolves the intent. Callers check it before startActivity
     * so that a missing app shows a toast instead of throwing ActivityNotFoundException.
     */
    private static boolean canHandleIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Looks on the phone for a copy of a router file by name and size. originalPath is reduced to
     * its file name, and each candidate name is tried in four directories: the originalPath string
     * itself used as a directory, the public download dir, StoragePaths' download dir and the
     * camera dir. A candidate matches when it exists and, if originalSize is positive, has exactly
     * that length. The method returns null when nothing matches.
     */
    private static File findDownloadedFile(String originalPath, long originalSize) {
        String originalName = FileInfoParser.getFileName(originalPath);

        String prefix = FilenameUtils.getBaseName(originalName);
        String extension = FilenameUtils.getExtension(originalName);

        // Candidate names: "name.ext", "name(1).ext" ... "name(4).ext"
        String[] names = new String[5];
        for (int i = 0; i < 5; i++) {
            // Joins base and extension with a dot, so base "movie", extension "mp4" and i = 2 give
            // "movie(2).mp4", while i = 0 gives "movie.mp4".
            names[i] = StringUtils.join(".", new String[]{prefix + (i > 0 ? "(" + i + ")" : ""), extension});
        }

        String[] downloadDirs = {
            originalPath,
            StoragePaths.getPublicDownloadDir(),
            StoragePaths.getDownloadDir(),
            StoragePaths.getCameraDir()
        };

        File testFile = null;
        for (String download : downloadDirs) {
            for (int i = 0; i < names.length; i++) {
                File file = new File(download, names[i]);
                // An originalSize of 0 or less, such as the -1 from openPath, accepts a file of
                // any length.
                if (file.exists() && (originalSize <= 0 || file.length() == originalSize)) {
                    testFile = file;
                    // This break leaves only the inner loop. A match in a later directory
                    // therefore replaces one found earlier, while within one directory the lowest
                    // suffix wins.
                    break;
                }
            }
        }

        return testFile;
    }

    /**
     * Downloads a router file into StoragePaths' download dir behind a progress dialog whose
     * cancel stops the task. On finishing it hands resultListener a local FileInfo for the saved
     * file, and on failure it shows a toast and never calls the listener. Each task callback first
     * checks whether the context is destroyed and, if so, does nothing, leaving the dialog alone.
     */
    private static void downloadAndOpen(final Context context, FileInfo fileInfo, final OpenResultListener resultListener) {
        String path = fileInfo.getPath();
        long size = fileInfo.getSize();

        String saveDirPath = StoragePaths.getDownloadDir();

        final DownloadTask task = new DownloadTask(context, path, saveDirPath, size);
        final CombinedProgressDialog progressDialog = CombinedProgressDialog.createDialog(
            context,
            null,
            context.getString(R.string.file_open_ready_loading),
            false,
            true,
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    task.cancel();
                }
            });

        task.start(new DownloadTask.DownloadListener2() {
            @Override
            public void onProgress(long size, long totalSize) {
                if (ActivityUtils.isContextDestroyed(context)) {
                    return;
                }

                // The ratio is taken in double because long division would give 0 until the
                // download completes. For example, 512 of 2048 bytes gives (int)(100 * 0.25) = 25,
                // and a total of 0 or less shows 0.
                int percent = (totalSize > 0) ? (int) (100 * (((double) size) / totalSize)) : 0;
                RouterLog.trace("downloader : " + size + "/" + totalSize);
                progressDialog.setProgress(percent);
            }

            @Override
            public void onFinished(File file) {
                if (ActivityUtils.isContextDestroyed(context)) {
                    return;
                }

                progressDialog.dismiss();
                if (resultListener != null) {
                    // The new FileInfo describes the file on disk: its absolute path, its name and
                    // its actual length, marked local.
                    FileInfo localFileInfo = new FileInfo();
                    localFileInfo.setPath(file.getAbsolutePath());
                    localFileInfo.setIsLocal(true);
                    localFileInfo.setName(file.getName());
                    localFileInfo.setSize(file.length());
                    resultListener.onFetched(context, localFileInfo);
                }
            }

            @Override
            public void onSuccess() {
                if (ActivityUtils.isContextDestroyed(context)) {
                    return;
                }

                // Only closes the dialog, because the file reaches the listener through
                // onFinished.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                if (ActivityUtils.isContextDestroyed(context)) {
                    return;
                }

                progressDialog.dismiss();
                Toast.makeText(context, R.string.file_error_file_download_failed_before_open, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static final String STREAM_TAG = "STREAM_FileOpen";

    /**
     * FileInfo for a file served over HTTP by the stream relay. uri is what most players get, and
     * stupidUri is the alternate address showPlayerChooser swaps in for two specific player
     * packages. Both stay null until set.
     */
    public static class HttpFileInfo extends FileInfo {
        private Uri uri = null;
        private Uri stupidUri = null;

        public void setUriFromString(String uri) {
            this.uri = Uri.parse(uri);
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public void setStupidUri(Uri uri) {
            stupidUri = uri;
        }

        public Uri getStupidUri() {
            return stupidUri;
        }
    }

    /**
     * No download happens here. After checking its inputs, it asks the user to confirm with the
     * file size when on a mobile network and then calls startStreamRelay with cellular allowed.
     * Off a mobile network it starts the relay at once with cellular not allowed. Declining the
     * dialog ends the open.
     */
    private static void streamOrDownload(final Context context, final FileInfo fileInfo, final OpenResultListener resultListener) {
        if (fileInfo == null) {
            RouterLog.error("{} : FileOpenHandler->getStreamFromRelayService(): FileInfo not set, BUG!", STREAM_TAG);
            return;
        }

        // Checked here because startStreamRelay calls the listener without checking it.
        if (resultListener == null) {
            RouterLog.error("{} : FileOpenHandler->getStreamFromRelayService(): FileFetchListener not set, BUG!", STREAM_TAG);
            return;
        }

        if (NetworkUtils.isMobileNetwork(context.getApplicationContext())) {
            new MLAlertDialog.MLAlertBuilder(context)
                .setTitleRes(R.string.stream_confirm_play_title)
                .setMessage(String.format(
                    context.getResources().getString(R.string.stream_confirm_play_description),
                    StringFormatUtils.formatBytes(fileInfo.getSize())))
                .setPositiveButton(
                    R.string.stream_confirm_play_yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            RouterLog.info("{} : FileOpenHandler->getStreamFromRelayService(): Allow cellular data!", STREAM_TAG);
                            startStreamRelay(context, fileInfo, resultListener, true);
                        }
                    })
                .setNegativeButton(
                    R.string.stream_confirm_play_no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                        }
                    })
                .show();
        } else {
            // Not on a mobile network
            startStreamRelay(context, fileInfo, resultListener, false);
        }
    }

    /**
     * Starts StreamRelayService, starts its server and asks it for a media bundle. If any of the
     * three fails (a null ComponentName from startService, a false result or a null bundle), the
     * open ends with no message. On success the relay's two URIs go into an HttpFileInfo that
     * keeps the original path, and this is handed to resultListener before the analytics events
     * are sent.
     */
    private static void startStreamRelay(final Context context, final FileInfo fileInfo, final OpenResultListener resultListener, boolean allowCellular) {
        if (context.startService(new Intent(context, StreamRelayService.class)) == null) {
            return;
        }

        if (!StreamRelayService.startServer2()) {
            return;
        }

        Bundle mediaInfo = StreamRelayService.createMediaBundle(fileInfo.getPath(), fileInfo.getSize(), allowCellular, context);
        if (mediaInfo == null) {
            return;
        }

        // These keys must match the ones createMediaBundle writes, because Bundle.getParcelable
        // returns null for a missing key.
        Uri androidUri = (Uri) mediaInfo.getParcelable("androidUri");
        Uri stupidUri = (Uri) mediaInfo.getParcelable("stupidUri");

        HttpFileInfo httpInfo = new HttpFileInfo();
        httpInfo.setPath(fileInfo.getPath());
        httpInfo.setUri(androidUri);
        httpInfo.setStupidUri(stupidUri);
        RouterLog.debug("{} : RelayServiceConnector->getStreamImpl(): URL = {}", STREAM_TAG, androidUri);
        resultListener.onFetched(context, httpInfo);

        Map<String, String> params = new HashMap<String, String>();
        params.put("usage", "usage");
        AnalyticsUtils.trackEventWithMap(context, "video_stream", params);

        Map<String, String> net = new HashMap<String, String>();
        // Codes map to labels as listed; any code not listed, 1 included, is recorded as "other".
        switch (NetworkUtils.getCurrentNetworkType(context)) {
            case 0:
                net.put("net_type", "wifi");
                break;
            case 2:
                net.put("net_type", "2g");
                break;
            case 3:
                net.put("net_type", "3g");
                break;
            case 4:
                net.put("net_type", "4g");
                break;
            case -1:
                net.put("net_type", "none");
                break;
            default:
                net.put("net_type", "other");
                break;
        }
        AnalyticsUtils.trackEventWithMap(context, "video_stream", net);
    }

    /**
     * Scans the running services for the relay's class name. On newer Android versions
     * getRunningServices returns only the caller's own services, which still include this app's
     * relay.
     */
    public static boolean isStreamServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(StreamRelayService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Veto step run before any handler: returning false stops the open. Both filters in this file
     * show a toast before returning false.
     */
    public interface OpenFilter {
        boolean accepts(Context context, FileInfo fileInfo);
    }

    /**
     * Decides which FileInfo a handler finally opens and when. An implementation calls
     * listener.onFetched once the file is ready, or shows a toast and never calls it, which ends
     * the open.
     */
    public interface FileStrategy {
        void fetch(Context context, FileInfo fileInfo, OpenResultListener listener);
    }

    /**
     * canOpen picks the handler from the caller's FileInfo, and open runs the strategy.
     * performOpen receives whatever FileInfo the strategy delivers, possibly later and possibly a
     * different object. Subclasses set strategy in their constructor, and without one open does
     * nothing.
     */
    private static abstract class OpenHandler {
        protected FileStrategy strategy = null;

        public abstract boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback);

        public abstract void performOpen(Context context, FileInfo fileInfo, OpenCallback callback);

        public final void open(final Context context, FileInfo fileInfo, final OpenCallback callback) {
            if (strategy == null) {
                return;
            }

            // The listener's own context and fileInfo parameters shadow the outer ones, so
            // performOpen gets the fetched file rather than the one canOpen saw.
            strategy.fetch(context, fileInfo, new OpenResultListener() {
                @Override
                public void onFetched(Context context, FileInfo fileInfo) {
                    performOpen(context, fileInfo, callback);
                }
            });
        }
    }

    /**
     * Refuses file names with the partial-download suffixes. The test looks only at the file name
     * and is case-sensitive, so "a.TD" passes.
     */
    private static class UncompletedDownloadFilter implements OpenFilter {
        @Override
        public boolean accepts(Context context, FileInfo fileInfo) {
            String originalName = FileInfoParser.getFileName(fileInfo.getPath());
            if (originalName.endsWith(".xmdownload") || 
                originalName.endsWith(".td") || 
                originalName.endsWith(".td.cfg")) {
                Toast.makeText(context, R.string.file_error_uncompleted_download_file, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    /**
     * Refuses a remote file when the router does not report the "file_tunnel" capability. Local
     * files always pass.
     */
    private static class FileTunnelFilter implements OpenFilter {
        @Override
        public boolean accepts(Context context, FileInfo fileInfo) {
            if (!fileInfo.isLocal() && !RouterBridge.getInstance().getRouterInfo().hasCapability("file_tunnel")) {
                Toast.makeText(context, R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    public static interface OpenResultListener {
        void onFetched(Context context, FileInfo fileInfo);
    }

    /**
     * A local file is passed on if it still exists. A remote one is replaced by a matching earlier
     * download when localFirst is set and findDownloadedFile finds one; otherwise, with a network,
     * openByConnection chooses how to reach the router. The package-private hooks are what
     * AudioStrategy, VideoStrategy, XunleiStrategy and NoCacheStrategy override, and the
     * no-argument constructor sets localFirst to true.
     */
    public static class DefaultStrategy implements FileStrategy {
        boolean localFirst;
        public DefaultStrategy(boolean localFirst) {
            this.localFirst = localFirst;
        }
        public DefaultStrategy() {
            this(true);
        }

        @Override
        public void fetch(Context context, FileInfo fileInfo, OpenResultListener listener) {
            if (fileInfo.isLocal()) {
                if (new File(fileInfo.getPath()).exists()) {
                    listener.onFetched(context, fileInfo);
                } else {
                    Toast.makeText(context, R.string.file_tip_not_exist, Toast.LENGTH_SHORT).show();
                }
            } else {
                // The lookup runs even when localFirst is false, but its result is then ignored.
                File localFile = findDownloadedFile(fileInfo.getName(), fileInfo.getSize());
                if (localFirst && localFile != null) {
                    FileInfo localFileInfo = new FileInfo();
                    localFileInfo.setIsLocal(true);
                    localFileInfo.setPath(localFile.getAbsolutePath());
                    localFileInfo.setName(localFile.getName());
                    localFileInfo.setSize(localFile.length());
                    listener.onFetched(context, localFileInfo);
                } else {
                    if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                        Toast.makeText(context.getApplicationContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    openByConnection(context, fileInfo, listener);
                }
            }
        }

        /**
         * When RouterBridge reports a login, the direct-link hook runs. Otherwise the tunnel hook
         * runs only if the router has "file_tunnel", and a toast ends the open if it does not. In
         * this class both hooks call downloadAndOpen.
         */
        void openByConnection(Context context, FileInfo fileInfo, OpenResultListener listener) {
            if (RouterBridge.getInstance().isLoggedIn()) {
                openViaDirectLink(context, fileInfo, listener);
            } else if (RouterBridge.getInstance().getRouterInfo().hasCapability("file_tunnel")) {
                openViaTunnel(context, fileInfo, listener);
            } else {
                Toast.makeText(context, R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_SHORT).show();
            }
        }

        void openViaDirectLink(Context context, FileInfo fileInfo, OpenResultListener listener) {
            downloadAndOpen(context, fileInfo, listener);
        }

        void openViaTunnel(Context context, FileInfo fileInfo, OpenResultListener listener) {
            downloadAndOpen(context, fileInfo, listener);
        }
    }

    /**
     * The implicit super() call sets localFirst to true before this constructor overwrites it.
     * Overriding openByConnection passes the remote FileInfo on unchanged, skipping the login
     * check, the capability check and any download. The network check in fetch still applies.
     */
    public static class NoCacheStrategy extends DefaultStrategy {
        public NoCacheStrategy(boolean localFirst) {
            this.localFirst = localFirst;
        }

        @Override
        void openByConnection(Context context, FileInfo fileInfo, OpenResultListener listener) {
            listener.onFetched(context, fileInfo);
        }
    }

    /**
     * Accepts remote files only, and only when the network is up and RouterBridge reports a login.
     * The FileInfo passes on unchanged with no local-copy lookup, so performOpen builds a router
     * URL itself.
     */
    public static class RemoteOnlyStrategy implements FileStrategy {
        @Override
        public void fetch(Context context, FileInfo fileInfo, OpenResultListener listener) {
            if (fileInfo.isLocal()) {
                Toast.makeText(context, "Local files can't be served", Toast.LENGTH_SHORT).show();
            } else {
                if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                    Toast.makeText(context.getApplicationContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                } else if (RouterBridge.getInstance().isLoggedIn()) {
                    listener.onFetched(context, fileInfo);
                } else {
                    Toast.makeText(context, R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private static class GenericOpenHandler extends OpenHandler {
        public GenericOpenHandler() {
            strategy = new DefaultStrategy();
        }

        @Override
        public boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            String mimeType = getMimeType(fileInfo.getPath());
            if (TextUtils.isEmpty(mimeType) || TextUtils.equals(mimeType, "*/*")) {
                return false;
            }

            // canOpen resolves an intent built from the path it was given, while performOpen
            // rebuilds the intent from the fetched file's path.
            Intent intent = buildViewIntent(fileInfo);
            return canHandleIntent(context, intent);
        }

        @Override
        public void performOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            Intent intent = buildViewIntent(fileInfo);
            context.startActivity(intent);
        }

        private Intent buildViewIntent(FileInfo fileInfo) {
            String path = fileInfo.getPath();
            File file = new File(path);
            String mimeType = getMimeType(path);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the intent start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileProviderUtils.getUriForFile(intent, file), mimeType);
            return intent;
        }
    }

    /**
     * Matches any MIME type starting with "audio/". When logged in, AudioStrategy passes a remote
     * file on unchanged, so performOpen points the player at the router's download URL. On other
     * paths performOpen gets a local file and uses a content URI.
     */
    private static class AudioOpenHandler extends OpenHandler {
        public AudioOpenHandler() {
            strategy = new AudioStrategy();
        }

        @Override
        public boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            String mimeType = getMimeType(fileInfo.getPath());
            return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("audio/");
        }

        @Override
        public void performOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            String path = fileInfo.getPath();
            String mimeType = getMimeType(path);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Whether the path exists on the phone, not the isLocal flag, picks the URI, so a
            // router path that happens to exist locally is opened as a file.
            if (new File(path).exists()) {
                intent.setDataAndType(FileProviderUtils.getUriForFile(intent, new File(path)), mimeType);
            } else {
                intent.setDataAndType(Uri.parse(FileApi.buildDownloadUrl(RouterBridge.getInstance(), path)), mimeType);
            }

            // Checked here because canOpen tested only the MIME type.
            if (canHandleIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.file_open_need_audio_player, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the direct-link case changes, and there the file is passed on without a download. The
     * tunnel case still downloads through the base class.
     */
    public static class AudioStrategy extends DefaultStrategy {
        @Override
        void openViaDirectLink(Context context, FileInfo fileInfo, OpenResultListener listener) {
            listener.onFetched(context, fileInfo);
        }
    }

    /**
     * Matches by extension through ImageExplorerActivity.isImageFile and passes the FileInfo on
     * unchanged. performOpen opens the explorer at the callback's position over the callback's
     * explorer host, so the file itself is not read here.
     */
    private static class ImageOpenHandler extends OpenHandler {
        public ImageOpenHandler() {
            strategy = new FileStrategy() {
                @Override
                public void fetch(Context context, FileInfo fileInfo, OpenResultListener listener) {
                    listener.onFetched(context, fileInfo);
                }
            };
        }

        @Override
        public boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            String extension = FilenameUtils.getExtension(fileInfo.getPath());
            return ImageExplorerActivity.isImageFile(extension);
        }

        @Override
        public void performOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            // Without a LazyPermissionFragment host the context is cast to Activity, which throws
            // ClassCastException for any other context. NoOpOpenCallback supplies position -1 and
            // a null explorer host.
            if (callback.getActivityHost() != null) {
                ImageExplorerActivity.startFromHost(callback.getActivityHost(), callback.getPosition(), callback.getExplorerHost());
            } else {
                ImageExplorerActivity.start((Activity) context, callback.getPosition(), callback.getExplorerHost());
            }
        }
    }

    /**
     * Matches any "video/" MIME type. VideoStrategy supplies the remote FileInfo, a local download
     * or an HttpFileInfo from the stream relay. performOpen may warn about a high bitrate before
     * it offers the list of players.
     */
    private static class VideoOpenHandler extends OpenHandler {
        public VideoOpenHandler() {
            strategy = new VideoStrategy();
        }

        @Override
        public boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            String mimeType = getMimeType(fileInfo.getPath());
            return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/");
        }

        @Override
        public void performOpen(final Context context, final FileInfo fileInfo, final OpenCallback callback) {
            // The bitrate check runs only for relay streams and only when the callback gives
            // extras. Missing "duration" or "size" keys read as 0, and a duration of 0 skips the
            // check. For example, size 3,000,000,000 and duration 6,000 give 500,000, which is
            // over the 400,000 limit, so the warning shows. Both numbers come from the extras, not
            // from fileInfo.
            Bundle extras = callback.getExtras();
            if (extras != null && fileInfo instanceof HttpFileInfo) {
                long duration = extras.getLong("duration");
                long fileSize = extras.getLong("size");
                if (duration > 0 && fileSize / duration > 400000L) {
                    new MLAlertDialog.MLAlertBuilder(context)
                        .setTitleRes(R.string.stream_high_bitrate_title)
                        .setMessageRes(R.string.stream_high_bitrate_description)
                        .setPositiveButton(
                            R.string.stream_confirm_play_yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    RouterLog.info("{} : NormalVideoOpenHandler->openFileImpl(): User decided to play high bitrate video", STREAM_TAG);
                                    showPlayerChooser(context, fileInfo, callback);
                                }
                            })
                        .setNegativeButton(
                            R.string.stream_confirm_play_no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int id) {
                                }
                            })
                        .show();
                    // Returning here means the chooser appears only after the user confirms, and
                    // declining ends the open.
                    return;
                }
            }

            showPlayerChooser(context, fileInfo, callback);
        }

        /**
         * Builds an ACTION_VIEW intent for the file, lists the activities that resolve it and
         * shows them in a dialog, then launches the tapped one explicitly. An HttpFileInfo
         * supplies the relay's two URIs. For any other file both URIs are the same: a content URI
         * for a file in external storage, or the router download URL for anything else.
         */
        public void showPlayerChooser(final Context context, final FileInfo fileInfo, final OpenCallback callback) {
            final Uri uri;
            final Uri stupidUri;
            String path = fileInfo.getPath();
            String mimeType = getMimeType(path);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            if (fileInfo instanceof HttpFileInfo) {
                HttpFileInfo httpInfo = (HttpFileInfo) fileInfo;
                uri = httpInfo.getUri();
                stupidUri = httpInfo.getStupidUri();
            } else {
                uri = isInExternalStorage(path) ? FileProviderUtils.getUriForFile(intent, new File(path)) :
                    Uri.parse(FileApi.buildDownloadUrl(RouterBridge.getInstance(), path));
                stupidUri = isInExternalStorage(path) ? FileProviderUtils.getUriForFile(intent, new File(path)) :
                    Uri.parse(FileApi.buildDownloadUrl(RouterBridge.getInstance(), path));
            }

            RouterLog.trace("{} : NormalVideoOpenHandler->openFileImpl(): type = {}, uri = {}", STREAM_TAG, mimeType, uri);
            intent.setDataAndType(uri, mimeType);

            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            // The loop walks backwards so that removing an entry never shifts an index still to be
            // visited. The one activity named here is dropped from the choices.
            for (int i = resolveInfos.size() - 1; i >= 0; i--) {
                if (resolveInfos.get(i).activityInfo.name.equals("com.miui.videoplayer.OfflineVideoPlayerActivity")) {
                    resolveInfos.remove(i);
                }
            }

            if (resolveInfos.isEmpty()) {
                Toast.makeText(context, R.string.file_open_video_player_not_found, Toast.LENGTH_SHORT).show();
            } else {
                final ResolveInfoAdapter adapter = new ResolveInfoAdapter(context, resolveInfos);
                final MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(context)
                    .setTitleRes(R.string.file_open_select_video_player_title)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ResolveInfo info = adapter.getResolveInfoAt(which);
                            // setComponent sends the launch to the picked app alone. For the two
                            // packages named here the alternate URI is used, and because
                            // Intent.setData also clears the MIME type set earlier, those apps
                            // receive the URI without a type.
                            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                            if (info.activityInfo.packageName.equals("com.qiyi.video") || info.activityInfo.packageName.equals("com.sohu.sohuvideo")) {
                                intent.setData(stupidUri);
                            }
                            // A SecurityException from the launch becomes a toast, and onOpenDone
                            // runs whether or not the launch succeeded.
                            try {
                                context.startActivity(intent);
                            } catch (SecurityException e) {
                                Toast.makeText(context, R.string.file_open_video_player_not_found, Toast.LENGTH_SHORT).show();
                            }
                            if (callback != null) {
                                callback.onOpenDone();
                            }
                        }
                    }).create();

                Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.common_list_padding_divider);
                ListView listView = dialog.getListView();
                listView.setDivider(dividerDrawable);
                listView.setDividerHeight(1);

                dialog.show();
                // The separator is styled only if the dialog's window contains that view.
                View v = dialog.getWindow().findViewById(R.id.ml_alertdialog_separate_line);
                if (v != null) {
                    v.setBackgroundResource(R.drawable.list_divider);
                }
            }
        }
    }

    /**
     * With a login, the direct link passes the remote file on unchanged, so showPlayerChooser
     * plays it from the router download URL, or as a file if the path is in external storage. Over
     * the tunnel, a router with the "video_stream" capability streams through the relay, and
     * without that capability the file is downloaded first.
     */
    public static class VideoStrategy extends DefaultStrategy {
        @Override
        void openViaDirectLink(Context context, FileInfo fileInfo, OpenResultListener listener) {
            listener.onFetched(context, fileInfo);
        }

        @Override
        void openViaTunnel(Context context, FileInfo fileInfo, OpenResultListener listener) {
            if (RouterBridge.getInstance().getRouterInfo().hasCapability("video_stream")) {
                streamOrDownload(context, fileInfo, listener);
            } else {
                super.openViaTunnel(context, fileInfo, listener);
            }
        }
    }

    /**
     * Matches the "qsv" extension in any case and uses RemoteOnlyStrategy, so only remote files
     * with a login reach performOpen. The file's router download URL is put into
     * QIYI_PLAY_URL_TEMPLATE and launched as a custom-scheme VIEW intent.
     */
    private static class QsvOpenHandler extends OpenHandler {
        public QsvOpenHandler() {
            strategy = new RemoteOnlyStrategy();
        }

        @Override
        public boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            String extension = FilenameUtils.getExtension(fileInfo.getPath());
            return extension.equalsIgnoreCase("qsv");
        }

        @Override
        public void performOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            // Because of RemoteOnlyStrategy, performOpen here only ever sees remote files, so the
            // router-URL branch is the one taken.
            String localUrl = fileInfo.isLocal() ? fileInfo.getPath() :
                FileApi.buildDownloadUrl(RouterBridge.getInstance(), fileInfo.getPath());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The URL replaces %s as it is, without URL-encoding.
            intent.setData(Uri.parse(String.format(QIYI_PLAY_URL_TEMPLATE, localUrl)));
            if (canHandleIntent(context, intent)) {
                context.startActivity(intent);
                if (callback != null) {
                    callback.onOpenDone();
                }
            } else {
                Toast.makeText(context, R.string.file_open_need_qiyi_video_player, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Matches paths ending in ".xvx" or ".xv" (case-sensitive) whose extension the MIME table
     * knows. Without extras from the callback it starts AuthorizeXunleiActivity with the FileInfo
     * and "auto_open" set. With extras it launches a custom player action with the file URI and
     * six string values copied from those extras.
     */
    private static class XunleiOpenHandler extends OpenHandler {
        public XunleiOpenHandler() {
            strategy = new XunleiStrategy();
        }

        @Override
        public boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            String path = fileInfo.getPath();
            String mimeType = getMimeType(path);
            if (TextUtils.isEmpty(mimeType) || TextUtils.equals(mimeType, "*/*")) {
                return false;
            }

            return path.endsWith(".xvx") || path.endsWith(".xv");
        }

        @Override
        public void performOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            // A null callback also takes this branch, so callback is used below only when it and
            // its extras are present.
            if (callback == null || callback.getExtras() == null) {
                Intent intent = new Intent(context, AuthorizeXunleiActivity.class);
                intent.putExtra("file_info", fileInfo);
                intent.putExtra("auto_open", true);
                context.startActivity(intent);
            } else {
                Bundle localExtras = callback.getExtras();
                String path = fileInfo.getPath();
                String mimeType = getMimeType(path);

                Intent intent = new Intent("com.kankan.player.View");
                // Same URI choice as showPlayerChooser: a content URI for a file in external
                // storage, otherwise the router's download URL.
                intent.setDataAndType(isInExternalStorage(path) ? FileProviderUtils.getUriForFile(intent, new File(path)) :
                    Uri.parse(FileApi.buildDownloadUrl(RouterBridge.getInstance(), path)), mimeType);
                // A key missing from the extras puts a null value into the intent.
                intent.putExtra("userid", localExtras.getString("userid"));
                intent.putExtra("sessionid", localExtras.getString("sessionid"));
                intent.putExtra("v", localExtras.getString("v"));
                intent.putExtra("c", localExtras.getString("c"));
                intent.putExtra("refid", localExtras.getString("refid"));
                intent.putExtra("pid", localExtras.getString("pid"));
                intent.putExtra("type", "xvx");
                if (canHandleIntent(context, intent)) {
                    context.startActivity(intent);
                    callback.onOpenDone();
                } else {
                    Toast.makeText(context, R.string.xunlei_kankan_not_install, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * With a login, the direct link passes the remote file on unchanged, while the tunnel case is
     * refused with a toast. Without a login, a remote file therefore opens only from a local copy
     * found by DefaultStrategy.fetch.
     */
    public static class XunleiStrategy extends DefaultStrategy {
        @Override
        void openViaDirectLink(Context context, FileInfo fileInfo, OpenResultListener listener) {
            listener.onFetched(context, fileInfo);
        }

        @Override
        void openViaTunnel(Context context, FileInfo fileInfo, OpenResultListener listener) {
            Toast.makeText(context, R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Claims any ".apk" path in any case that lies outside external storage, and logs a start
     * event to both stat systems each time it matches, before any download. Its strategy either
     * passes a local copy on or queues a system download and stops. performOpen then installs from
     * the public Downloads folder by file name.
     */
    private static class ApkOpenHandler extends OpenHandler {
        public ApkOpenHandler() {
            strategy = new ApkDownloadStrategy();
        }

        @Override
        public boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            String path = fileInfo.getPath();
            Boolean canOpen = path.toLowerCase().endsWith(".apk") && !isInExternalStorage(path);
            if (canOpen) {
                StatLogUploader.log(context, true, "game_download_start");
                AnalyticsUtils.trackEvent(context, "game_download_start");
            }
            return canOpen;
        }

        @Override
        public void performOpen(final Context context, FileInfo fileInfo, OpenCallback callback) {
            // Only the public Downloads folder is checked, using the fetched file's name. The file
            // must exist there and parse to a package name for the install to start.
            String filename = FileInfoParser.getFileName(fileInfo.getPath());

            File publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            final String localPath = publicDownloadDir.getAbsolutePath() + File.separator + filename;

            String packageName = DisplayUtil.getApkPackageName(context, localPath);
            if (new File(localPath).exists() && !TextUtils.isEmpty(packageName)) {
                AppUtils.installApk(context, localPath);
                Cache.put(packageName, 1, 86400L);
            } else {
                Toast.makeText(context, R.string.download_apk_install_need_router_connect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A local copy found by findDownloadedFile is passed on for install. Otherwise, with a login,
     * the router download URL is queued with the system DownloadManager unless an earlier request
     * for the same URL is still active. In both of those cases the listener is never called, so
     * this open ends without installing.
     */
    public static class ApkDownloadStrategy implements FileStrategy {
        @Override
        public void fetch(final Context context, FileInfo fileInfo, OpenResultListener listener) {
            File localFile = findDownloadedFile(fileInfo.getName(), fileInfo.getSize());

            File publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            final String localPath = publicDownloadDir.getAbsolutePath() + File.separator + fileInfo.getName();

            if (localFile != null) {
                FileInfo localFileInfo = new FileInfo();
                localFileInfo.setIsLocal(true);
                localFileInfo.setPath(localFile.getAbsolutePath());
                localFileInfo.setName(localFile.getName());
                localFileInfo.setSize(localFile.length());
                listener.onFetched(context, localFileInfo);
            } else {
                if (RouterBridge.getInstance().isLoggedIn()) {
                    String downloadUrl = FileApi.buildDownloadUrl(RouterBridge.getInstance(), fileInfo.getPath());
                    if (isDownloading(context, downloadUrl)) {
                        Toast.makeText(context, R.string.download_apk_install_downloading, Toast.LENGTH_SHORT).show();
                    } else {
                        startDownload(context, fileInfo.getName(), downloadUrl, localPath);
                    }
                } else {
                    Toast.makeText(context, R.string.download_apk_install_need_router_connect, Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Reads the URL-to-id mapping stored by startDownload and asks DownloadManager for that
         * request's status. With no cached id, or an id of 0 or less, it reports false without a
         * query.
         */
        private boolean isDownloading(Context context, String downloadUrl) {
            String key = downloadUrl;
            Long downloadId = Cache.get(key, Long.class);
            boolean ret = false;
            if (downloadId != null && downloadId > 0) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Running, pending and paused count. Finished or failed downloads return
                        // false, and a new download can then be queued.
                        if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING
                                || status == DownloadManager.STATUS_PAUSED) {
                            // downloading will be true.
                            ret = true;
                        }
                    }
                    // The cursor is closed only after the status has been read from it.
                    cursor.close();
                }
            }

            // remove the cached download entries once no download is in progress
            if (!ret) {
                // Both directions of the mapping are dropped, so the next fetch for this URL
                // queues a fresh download.
                Cache.remove(String.valueOf(downloadId));
                Cache.remove(key);
            }

            return ret;
        }

        /**
         * Queues a DownloadManager request that runs on Wi-Fi only and saves straight to
         * localPath, with the APK MIME type and a visible notification. It then caches URL-to-id
         * and id-to-URL with the same TTL, so isDownloading can find the request from the URL.
         */
        private void startDownload(Context context, String filename, String downloadUrl, String localPath) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setDestinationUri(Uri.fromFile(new File(localPath)));
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(filename);

            long downloadId = downloadManager.enqueue(request);
            Cache.put(downloadUrl, downloadId, 604800L);
            Cache.put(String.valueOf(downloadId), downloadUrl, 604800L);

            StatLogUploader.log(context, true, "game_download_start");
            AnalyticsUtils.trackEvent(context, "game_download_start");

            Toast.makeText(context, R.string.download_apk_install_download_start, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Claims remote ".torrent" paths (case-sensitive), and NoCacheStrategy(false) passes the
     * remote FileInfo on unchanged whenever the network is up. performOpen asks whether to add the
     * torrent as a router download or open it with a system app. It then runs the answer through
     * an Rx chain: add by path, on a duplicate ask and retry with the existing task's id, then
     * toast the outcome.
     */
    static class TorrentOpenHandler extends OpenHandler {
        public TorrentOpenHandler() {
            strategy = new NoCacheStrategy(false);
        }

        @Override
        public boolean canOpen(Context context, FileInfo fileInfo, OpenCallback callback) {
            return fileInfo.getPath().endsWith(".torrent") && !fileInfo.isLocal();
        }

        @Override
        public void performOpen(final Context context, final FileInfo fileInfo, final OpenCallback callback) {
            // The order of the items matters, because position 0 means add to downloads and
            // position 1 means open with a system app in the switch below.
            final BaseAdapter methodAdapter = new StringListAdapter(
                context,
                context.getString(R.string.file_open_add_to_download),
                context.getString(R.string.file_open_by_system_app));

            chooseMethod(context, context.getString(R.string.file_open_torrent_choose_method), methodAdapter).flatMap(
                new Func1<Integer, Observable<DownloadAddManualDownloadResult>>() {
                    @Override
                    public Observable<DownloadAddManualDownloadResult> call(Integer position) {
                        // Position 1 reuses GenericOpenHandler with its DefaultStrategy, so the
                        // torrent is fetched or downloaded before a viewer opens. Returning empty
                        // ends the chain for this choice.
                        if (position == 0) {
                            return addDownloadTask(context, fileInfo.getPath(), false, null);
                        } else {
                            GenericOpenHandler handler = new GenericOpenHandler();
                            if (handler.canOpen(context, fileInfo, callback)) {
                                handler.open(context, fileInfo, callback);
                            } else {
                                Toast.makeText(context, R.string.file_error_unsupported_file_open_temporarily, Toast.LENGTH_SHORT).show();
                            }
                            return Observable.empty();
                        }
                    }
                }).flatMap(
                new Func1<DownloadAddManualDownloadResult, Observable<String>>() {
                    @Override
                    public Observable<String> call(DownloadAddManualDownloadResult result) {
                        // Code 0 ends the chain with a toast, and only the two duplicate codes
                        // continue to the confirmation dialog with the existing task's id.
                        if (result.code == 0) {
                            // 添加成功
                            Toast.makeText(context.getApplicationContext(), R.string.resourcesearch_task_add_succeed, Toast.LENGTH_SHORT).show();
                        } else if (result.code == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL.getCode()
                            || result.code == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS.getCode()) {
                            // 任务重复
                            return askDuplicateUrl(context, result.mAddOngoingDownloadInfo.id());
                        } else {
                            // 其他错误
                            Toast.makeText(context.getApplicationContext(),
                                context.getString(R.string.resourcesearch_task_add_failed, fileInfo.getName()), Toast.LENGTH_SHORT).show();
                        }
                        return Observable.empty();
                    }
                }).flatMap(
                new Func1<String, Observable<DownloadAddManualDownloadResult>>() {
                    @Override
                    public Observable<DownloadAddManualDownloadResult> call(String url) {
                        // The retry sets useUrl and sends the existing task's id as the url
                        // argument.
                        return addDownloadTask(context, fileInfo.getPath(), true, url);
                    }
                }).subscribe(new Subscriber<DownloadAddManualDownloadResult>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onNext(DownloadAddManualDownloadResult result) {
                        if (result.code == 0) {
                            // 添加成功
                            Toast.makeText(context.getApplicationContext(), R.string.resourcesearch_task_add_succeed, Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他错误
                            Toast.makeText(context.getApplicationContext(),
                                context.getString(R.string.resourcesearch_task_add_failed, fileInfo.getName()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context.getApplicationContext(),
                            context.getString(R.string.resourcesearch_task_add_failed, fileInfo.getName()), Toast.LENGTH_SHORT).show();
                    }
                });
        }

        /**
         * Cold Observable that shows the dialog on subscription, then emits the tapped position
         * and completes. Dismissing the dialog without a tap emits nothing and never completes.
         */
        Observable<Integer> chooseMethod(final Context context, final String title, final BaseAdapter adapter) {
            return Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(final Subscriber<? super Integer> subscriber) {
                    final MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(context)
                        .setTitle(title)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                subscriber.onNext(position);
                                subscriber.onCompleted();
                            }
                        }).create();

                    Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.common_list_padding_divider);
                    ListView listView = dialog.getListView();
                    listView.setDivider(dividerDrawable);
                    listView.setDividerHeight(1);

                    dialog.show();
                }
            });
        }

        /**
         * The progress dialog shows as soon as this method runs, before anyone subscribes.
         * TorrentAddSubscriber then ties the dialog to the subscriber and sends the request.
         * useUrl false adds by router path, and true adds the given downloadUrl.
         */
        Observable<DownloadAddManualDownloadResult> addDownloadTask(Context context, String path, boolean useUrl, String downloadUrl) {
            final CombinedProgressDialog progressDialog = new CombinedProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.resourcesearch_task_adding));
            progressDialog.setCancelable(true);
            progressDialog.show();
            return Observable.create(new TorrentAddSubscriber(this, progressDialog, path, useUrl, downloadUrl));
        }

        /**
         * OK emits the given value and then completes. Cancel only completes, which ends the chain
         * quietly, and dismissing the dialog any other way emits nothing.
         */
        Observable<String> askDuplicateUrl(final Context context, final String downloadUrl) {
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    new MLAlertDialog.MLAlertBuilder(context)
                        .setTitleRes(R.string.common_hint)
                        .setMessageRes(R.string.download_input_download_url_duplicate)
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                subscriber.onNext(downloadUrl);
                                subscriber.onCompleted();
                            }
                        }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                subscriber.onCompleted();
                            }
                        }).show();
                }
            });
        }
    }

    /**
     * Text-only rows for the choice dialog. They reuse the app selector row layout with the icon
     * hidden, and a null items array gives zero rows.
     */
    private static class StringListAdapter extends BaseAdapter {
        private Context context;
        private String[] items;

        public StringListAdapter(Context context, String... items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public String getItemAt(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A row is inflated only when the list does not hand back a recycled view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.app_list_selector_item, viewGroup, false);
            }

            String item = getItemAt(position);

            TextView nameText = (TextView) ViewTagCache.findCachedView(view, R.id.name);
            ImageView icon = (ImageView) ViewTagCache.findCachedView(view, R.id.icon);

            nameText.setText(item);
            icon.setVisibility(View.GONE);

            return view;
        }
    }

    /**
     * Rows show each resolved activity's label and icon from the PackageManager. The list is the
     * same object showPlayerChooser filtered, not a copy.
     */
    private static class ResolveInfoAdapter extends BaseAdapter {
        private Context context;
        private List<ResolveInfo> resolveInfos;

        public ResolveInfoAdapter(Context context, List<ResolveInfo> resolveInfos) {
            this.context = context;
            this.resolveInfos = resolveInfos;
        }

        @Override
        public int getCount() {
            return resolveInfos == null ? 0 : resolveInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return getResolveInfoAt(i);
        }

        public ResolveInfo getResolveInfoAt(int position) {
            return resolveInfos.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.app_list_selector_item, viewGroup, false);
            }

            ResolveInfo info = getResolveInfoAt(position);

            TextView nameText = (TextView) ViewTagCache.findCachedView(view, R.id.name);
            ImageView icon = (ImageView) ViewTagCache.findCachedView(view, R.id.icon);

            nameText.setText(info.loadLabel(context.getPackageManager()));
            icon.setImageDrawable(info.loadIcon(context.getPackageManager()));

            return view;
        }
    }

    /**
     * Custom-scheme launch URL with a single %s slot, which QsvOpenHandler fills with the file's
     * URL.
     */
    public static final String QIYI_PLAY_URL_TEMPLATE = "qiyimobile://self/com_qiyi_video/res.made?identifier=qymobile&to=1&from_type=27&from_sub_type=113&progress=0&rotation=0&down=0&offline_text=xxx&offline_local_url=%s";

    /**
     * Callback that offers nothing: no host, no extras, position -1 and empty event methods. A
     * subclass overrides only what a handler needs, as openFile does with getExtras.
     */
    public static class NoOpOpenCallback implements OpenCallback {
        @Override
        public void onFileReady(FileInfo fileInfo) {}

        @Override
        public int getPosition() {
            return -1;
        }

        @Override
        public ImageExplorerHost getExplorerHost() {
            return null;
        }

        @Override
        public LazyPermissionFragment getActivityHost() {
            return null;
        }

        @Override
        public Bundle getExtras() {
            return null;
        }

        @Override
        public void onOpenDone() {
        }
    }

    /**
     * ImageOpenHandler reads getPosition, getExplorerHost and getActivityHost, while the video and
     * Xunlei handlers read getExtras. onOpenDone is called after the video chooser, qsv and Xunlei
     * launches.
     */
    public interface OpenCallback {
        void onFileReady(FileInfo fileInfo);

        int getPosition();
        ImageExplorerHost getExplorerHost();
        LazyPermissionFragment getActivityHost();
        Bundle getExtras();
        void onOpenDone();
    }
}
