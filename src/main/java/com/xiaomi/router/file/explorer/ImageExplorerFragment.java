/*
 * Shows one image of the explorer, picked by its position argument. Once the activity exists, it
 * fetches that image's data from the hosting activity and restores a remembered middle-thumbnail
 * path. It then runs a chain that shows the cached thumbnail first, and after that either a local
 * or cached full image or a fresh download of the middle thumbnail or the original. Every Rx
 * subscription goes into one CompositeSubscription, which onDestroyView ends; ending it cancels
 * pending loads. The share, save, delete and original menu actions work on the best cached file,
 * and save and original share one running original download.
 */
package com.xiaomi.router.file.explorer;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.common.util.FileProviderUtils;
import com.xiaomi.router.common.util.IOUtils;
import com.xiaomi.router.common.widget.CircleProgress;
import com.xiaomi.router.file.view.FileMenuView;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageExplorerFragment extends LazyPermissionFragment implements PhotoViewAttacher.OnViewTapListener {
    private static final String TAG = "ImageExplorerFragment";
    private static final String KEY_MIDDLE_THUMB_PREFIX = "key_middle_thumb:";
    PhotoView photoView;
    CircleProgress progressView;
    DisplayImageOptions displayOptions;
    DisplayImageOptions downloadOptions;
    DisplayImageOptions cachedOnlyOptions;
    /**
     * Index handed to the host callbacks; it is read from the arguments in onCreate.
     */
    int position;
    ImageExplorerActivity.ImageData imageData;
    /**
     * Holds every running load, so onDestroyView can end them all at once.
     */
    CompositeSubscription subscriptions;
    /**
     * Set only while the save dialog is up; ImageProgressListener then sends original-download
     * progress here instead of to progressView.
     */
    ProgressListener progressListener;
    /**
     * The original download shared by loadOriginal and the save action; startLoading reuses it
     * while it is still running.
     */
    Subscription loadSubscription;
    /**
     * Wraps the current receiver of the original download, so that receiver can be swapped without
     * restarting the download.
     */
    LoadSubscriber loadSubscriber;

    public ImageExplorerFragment() {
    }

    public static ImageExplorerFragment newInstance(int position) {
        ImageExplorerFragment fragment = new ImageExplorerFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the first image when the fragment was created without arguments.
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        // Used to show decoded files in photoView and for the original download in startLoading;
        // EXIF orientation is honoured.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Used by createBestSource downloads; the extra value is handed to the downloader along
        // with each request.
        downloadOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .extraForDownloader("support_http_download")
                .build();
        cachedOnlyOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // onDestroyView nulls this, so onCreateView creates it again when the view comes back.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the application context and no parent; the fragment attaches the returned
        // view.
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.view_image_item, null, false);
        photoView = (PhotoView) view.findViewById(R.id.image);
        progressView = (CircleProgress) view.findViewById(R.id.progress);
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getCallbacks casts the activity, so the host must implement ImageExplorerCallbacks. With
        // no data for this position the view stays empty.
        imageData = getCallbacks().getImageData(position);
        if (imageData == null) {
            return;
        }
        // Both a tap on the photo and a plain click go to the same host callback.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                getCallbacks().onContentTap();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallbacks().onContentTap();
            }
        });
        // Cached value is "<middleThumbPath>_<size>"; the size part may be missing.
        String key = KEY_MIDDLE_THUMB_PREFIX + imageData.filePath;
        if (Cache.contains(key)) {
            String value = Cache.getString(key);
            if (!TextUtils.isEmpty(value)) {
                // The last underscore splits off the size. For example, "/p/a_m.jpg_2048" gives
                // path "/p/a_m.jpg" and size 2048. "/p/a_m.jpg" yields "m.jpg", which is not
                // digits, so the whole value is kept as the path.
                int split = value.lastIndexOf("_");
                // A value that starts with, or has no, underscore has no size part.
                if (split > 0) {
                    String maybeSize = value.substring(split + 1, value.length());
                    if (TextUtils.isDigitsOnly(maybeSize)) {
                        imageData.middleThumbPath = value.substring(0, split);
                        imageData.middleSize = Long.parseLong(maybeSize);
                    } else {
                        imageData.middleThumbPath = value;
                    }
                } else {
                    imageData.middleThumbPath = value;
                }
            }
        }
        // Runs only after imageData holds any remembered middle path, so the load chain can use
        // it.
        loadThumbnail();
    }

    @Override
    public void onDestroyView() {
        // Detach the listener and end all loads before the views are nulled, so pending results
        // stop reaching this fragment.
        if (imageData != null) {
            imageData.setLoadingListener(null);
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroyView();
        photoView = null;
        imageData = null;
        progressView = null;
    }

    public boolean onDialogCancel() {
        // True when the fragment is attached but found no image data for its position.
        return isAdded() && imageData == null;
    }

    public boolean isViewReady() {
        return isAdded() && imageData != null && photoView != null && progressView != null;
    }

    public boolean hasLocalFile() {
        // Counts as local when any cache tier (original, middle or thumb) holds a file.
        File file = getImageFile();
        return file != null && file.exists();
    }

    public void addMenuItems(List<FileMenuView.MenuAction> actions) {
        // Adds only the view-original action; the other menu ids are handled in
        // onMenuItemSelected.
        actions.add(new FileMenuView.MenuAction(R.id.menu_original,
                getResources().getString(R.string.file_image_menu_original),
                false, true));
    }

    public void onMenuItemSelected(int menuId) {
        File file = getImageFile();
        // Every action here needs some cached file, so the method does nothing when no tier has
        // one.
        if (file == null || !file.exists()) return;
        // Share uses the copy; if the copy fails, copyForShare hands back the cached file itself.
        File download = copyForShare(file);
        if (menuId == R.id.menu_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.getShareUri(shareIntent, download));
            shareIntent.putExtra("sina_share_title", "");
            shareIntent.putExtra("sina_share_url", "");
            Intent chooserIntent
                    = Intent.createChooser(shareIntent, getResources().getText(R.string.choosertitle_sharevia));
            startActivity(chooserIntent);
        } else if (menuId == R.id.menu_save) {
            // Saving needs the complete original. If it is not cached at its expected size, it is
            // downloaded first while a cancellable progress dialog is shown.
            if (!isCacheValid(imageData.filePath, imageData.size)) {
                hideProgress();

                final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling drops the dialog listener and unsubscribes the download.
                        // Through CancelLoadSubscription, this stops a load that has not finished.
                        imageData.progress = 100;
                        progressListener = null;
                        if (loadSubscription != null) {
                            RouterLog.logMessage("{} unsubscribe");
                            loadSubscription.unsubscribe();
                            loadSubscription = null;
                        }
                        dismissProgress();
                    }
                };
                progressListener = new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress that arrives after a cancel (loadSubscription is null) or after
                        // destroy (subscriptions ended) must not reopen the dialog.
                        if (loadSubscription == null || subscriptions.isUnsubscribed()) return;
                        showProgress(getString(R.string.file_image_explorer_save_progress, progress),
                                true,
                                cancelListener
                        );
                    }
                };
                Subscriber<ImageResult> loadListener = new Subscriber<ImageResult>() {
                    @Override
                    public void onCompleted() {
                        progressListener = null;
                        dismissProgress();
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressListener = null;
                        dismissProgress();
                        hideProgress();
                    }

                    @Override
                    public void onNext(ImageResult result) {
                        // Shows the downloaded original, then copies it to the gallery.
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(result.getFile().getAbsolutePath()), photoView, displayOptions);
                        saveToGallery();
                    }
                };
                showProgress(getString(R.string.file_image_explorer_save_progress, 0),
                        true,
                        cancelListener
                );
                startLoading(loadListener);
            } else {
                // The original is already cached completely, so it is copied straight away.
                saveToGallery();
            }
        } else if (menuId == R.id.menu_delete) {
            if (getActivity() != null && getActivity() instanceof ImageExplorerActivity) {
                ((ImageExplorerActivity) getActivity()).confirmDelete(position);
            }
        } else if (menuId == R.id.menu_original) {
            loadOriginal();
        }
    }

    void setProgress(int progress) {
        // Progress can still arrive after the fragment is detached; without this guard the view
        // update could fail.
        if (!isAdded()) return;
        progressView.setProgress(progress);
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private File copyForShare(File download) {
        try {
            // A fixed name, so each share overwrites the previous temporary copy.
            File sharedFile = new File(StoragePaths.getDownloadDir(), "share_temp.png");
            FileUtils.copyFile(download, sharedFile);
            return sharedFile;
        } catch (IOException igore) {
            igore.printStackTrace();
        }
        return download;
    }

    private void loadOriginal() {
        // Downloads the original with the in-view progress circle only when the cache lacks a
        // complete copy; otherwise a toast says it is already original.
        if (!isCacheValid(imageData.filePath, imageData.size)) {
            setProgress(0);
            startLoading(new Subscriber<ImageResult>() {
                @Override
                public void onCompleted() {
                    hideProgress();
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                }

                @Override
                public void onNext(ImageResult result) {
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(result.getFile().getAbsolutePath()), photoView, displayOptions);
                }
            });
        } else {
            Toast.makeText(getAppContext(), R.string.file_image_explorer_already_original, Toast.LENGTH_SHORT).show();
        }
    }

    private void startLoading(Subscriber<ImageResult> loadListener) {
        // A running original download is reused; only its receiver is swapped.
        if (loadSubscription == null || loadSubscription.isUnsubscribed() || loadSubscriber == null) {
            loadSubscriber = new LoadSubscriber(loadListener);
            // Marked original, so its progress goes to progressListener when that is set, and its
            // result is typed TYPE_LOCAL.
            loadSubscription = createImageSource(RouterImageDownloader.RouterScheme.TUNNEL.buildUri(imageData.filePath),
                    true,
                    displayOptions)
                    .subscribe(loadSubscriber);
        } else {
            loadSubscriber.setDelegate(loadListener);
        }
        // Registered so onDestroyView cancels it along with the other loads.
        subscriptions.add(loadSubscription);
    }

    private void saveToGallery() {
        // Images are copied into DCIM/Camera, which is created if missing.
        File downloadDir = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DCIM + File.separator + "Camera");
        if (!downloadDir.exists() || !downloadDir.isDirectory()) {
            downloadDir.mkdirs();
        }
        try {
            File downloadFile = getImageFile();
            String fullName = downloadFile.getName();
            // The name is cut at its first dot. For example, "IMG.2020.png" is saved as "IMG.jpg",
            // and ".x" (dot at index 0) becomes ".x.jpg".
            int index = fullName.indexOf(".");
            String name = index > 0 ? fullName.substring(0, index) : fullName;
            File myDownloadFile = new File(downloadDir, name + ".jpg");
            IOUtils.copyFile(downloadFile, myDownloadFile);
            // Tells the media scanner about the new file so gallery apps can list it.
            MediaScannerConnection.scanFile(getAppContext(),
                    new String[]{myDownloadFile.getAbsolutePath()},
                    null,
                    null);
            Toast.makeText(getAppContext(), R.string.file_save_image_succeeded, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getAppContext(), R.string.file_save_image_failed, Toast.LENGTH_SHORT).show();
            RouterLog.logException(e);
        }
    }

    public boolean isCacheValid(String path, long expectSize) {
        if (!TextUtils.isEmpty(path)) {
            File file = getCachedFile(path);
            // A cached file counts only if it is at least the expected size, with a floor of 1
            // byte. For example, expected 5000 with 4096 cached is incomplete, while -1 or 0
            // accepts any non-empty file.
            return file != null && file.exists() && file.length() >= Math.max(1L, expectSize);
        }
        return false;
    }

    public boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public File getCachedFile(String path) {
        // Looks up the disk cache under the tunnel URI that the loads use for this path, so it
        // finds what they stored.
        return com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(RouterImageDownloader.RouterScheme.TUNNEL.buildUri(path), ImageLoader.getInstance().getDiskCache());
    }

    public File getImageFile() {
        // Tries the original, then the middle thumbnail, then the small thumbnail. The last lookup
        // may return null or a file that does not exist.
        File file = getCachedFile(imageData.filePath);
        if (file != null && file.exists()) {
            return file;
        }
        file = getCachedFile(imageData.middleThumbPath);
        if (file != null && file.exists()) {
            return file;
        }
        return getCachedFile(imageData.thumbPath);
    }

    public ImageExplorerCallbacks getCallbacks() {
        return (ImageExplorerCallbacks) getActivity();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        getCallbacks().onContentTap();
    }

    private void showProgress(String text, boolean progress, DialogInterface.OnCancelListener listener) {
        if (!isAdded()) return;
        // Only ImageExplorerActivity hosts the progress dialog; any other activity gets nothing.
        if (getActivity() != null && getActivity() instanceof ImageExplorerActivity) {
            ((ImageExplorerActivity) getActivity()).showProgress(text, progress , listener);
        }
    }

    private void dismissProgress() {
        if (getActivity() != null && getActivity() instanceof ImageExplorerActivity) {
            ((ImageExplorerActivity) getActivity()).dismissProgress();
        }
    }

    private void loadThumbnail() {
        // Shows the cached thumbnail first, then the locally cached or downloaded image.
        Subscription createSourceAction = Observable.concat(createThumbSource(), Observable.concat(
                createLocalSource(imageData),
                createBestSource(imageData)
                ).first()
        ).subscribe(new Subscriber<ImageResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RouterLog.logFormat("{} load image error", TAG);
                hideProgress();
                // Load errors are reported to the activity only while this page is lazily active.
                if (isLazyActive()
                        && getActivity() instanceof ImageExplorerActivity) {
                    ((ImageExplorerActivity) getActivity()).onLoadError(position, e);
                }
            }

            @Override
            public void onNext(ImageResult result) {
                int type = result.getType();
                // A thumbnail is only a placeholder while a bigger image is still loading, so
                // progress stays visible after it.
                if (type != ImageResult.TYPE_THUMB) {
                    hideProgress();
                }
                RouterLog.logFormatArgs("{} load image completed. type : {}, formCache : {}",
                        TAG, type, result.isFromCache());
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(result.getFile().getAbsolutePath()),
                        photoView, displayOptions);
            }
        });
        subscriptions.add(createSourceAction);
    }

    Observable<ImageResult> createThumbSource() {
        return Observable.create(new Observable.OnSubscribe<ImageResult>() {
            @Override
            public void call(Subscriber<? super ImageResult> subscriber) {
                RouterLog.logFormat("{} try load cached thumb path", TAG);
                // Expected size -1 accepts any non-empty cached thumb.
                if (isCacheValid(imageData.thumbPath, -1L)) {
                    RouterLog.logFormat("{} load cached thumb success", TAG);
                    subscriber.onNext(new ImageResult(getCachedFile(imageData.thumbPath),
                            ImageResult.TYPE_THUMB, true));
                    subscriber.onCompleted();
                } else {
                    RouterLog.logFormat("{} load cached thumb failed", TAG);
                    subscriber.onCompleted();
                }
            }
        });
    }

    Observable<ImageResult> createImageSource(String url, boolean original, DisplayImageOptions options) {
        // Every subscription starts a new ImageLoader request for the url.
        return Observable.create(new ImageLoadOnSubscribe(this,
                url,
                original,
                options));
    }

    Observable<ImageExplorerActivity.ImageData> queryMiddlePath(final ImageExplorerActivity.ImageData data) {
        return Observable.create(new Observable.OnSubscribe<ImageExplorerActivity.ImageData>() {
            @Override
            public void call(final Subscriber<? super ImageExplorerActivity.ImageData> subscriber) {
                // Asks the router for a middle thumbnail only when none is known. Success and
                // failure both emit data once and complete, so the chain goes on and falls back to
                // the original when no path came back.
                if (TextUtils.isEmpty(data.middleThumbPath)) {
                    RouterLog.logMessage("{} start query middle path");
                    FileApi.getThumbnailPath(data.filePath, new TypedCallback<FileResponseData.GetMiddleThumbPathResponse>() {
                        @Override
                        public void onSuccess(FileResponseData.GetMiddleThumbPathResponse response) {
                            if (!TextUtils.isEmpty(response.thumbpath)) {
                                // Stored as "path_size", the format that onActivityCreated splits
                                // on its last underscore.
                                Cache.put(KEY_MIDDLE_THUMB_PREFIX + data.filePath, response.thumbpath + "_" + response.size);
                                data.middleThumbPath = response.thumbpath;
                                data.middleSize = response.size;
                                RouterLog.logFormat("{} query middle path success", TAG);
                            } else {
                                RouterLog.logFormat("{} query middle path failed : empty", TAG);
                            }
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(data);
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            RouterLog.logFormat("{} query middle path failed", TAG);
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(data);
                                subscriber.onCompleted();
                            }
                        }
                    });
                } else {
                    RouterLog.logFormat("{} middle path existed", TAG);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                }
            }
        });
    }

    Observable<ImageResult> createBestSource(final ImageExplorerActivity.ImageData data) {
        return queryMiddlePath(data)
                .flatMap(new Func1<ImageExplorerActivity.ImageData, Observable<? extends ImageResult>>() {
                    @Override
                    public Observable<? extends ImageResult> call(ImageExplorerActivity.ImageData imageData) {
                        // With no middle path the original is downloaded at once. Otherwise the
                        // middle thumbnail is tried, and on any error it falls back to the
                        // original.
                        final boolean original = TextUtils.isEmpty(data.middleThumbPath);
                        if (original) {
                            return createImageSource(RouterImageDownloader.RouterScheme.TUNNEL.buildUri(data.filePath),
                                    original,
                                    downloadOptions);
                        } else {
                            return createImageSource(RouterImageDownloader.RouterScheme.TUNNEL.buildUri(data.middleThumbPath),
                                    false,
                                    downloadOptions)
                                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends ImageResult>>() {
                                        @Override
                                        public Observable<? extends ImageResult> call(Throwable throwable) {
                                            return createImageSource(RouterImageDownloader.RouterScheme.TUNNEL.buildUri(data.filePath),
                                                    true,
                                                    downloadOptions);
                                        }
                                    });
                        }
                    }
                });
    }

    Observable<ImageResult> createLocalSource(final ImageExplorerActivity.ImageData data) {
        return Observable.create(new Observable.OnSubscribe<ImageResult>() {
            @Override
            public void call(Subscriber<? super ImageResult> subscriber) {
                RouterLog.logFormat("{} start load cached image", TAG);
                ImageResult imageResult = null;
                // Order of preference: a file that exists at the path itself, then a complete
                // cached original, then a complete cached middle thumbnail.
                if (fileExists(data.filePath)) {
                    imageResult = new ImageResult(new File(data.filePath), ImageResult.TYPE_LOCAL, true);
                } else if (isCacheValid(data.filePath, data.size)) {
                    imageResult = new ImageResult(getCachedFile(data.filePath), ImageResult.TYPE_LOCAL, true);
                } else if (isCacheValid(data.middleThumbPath, data.middleSize)) {
                    imageResult = new ImageResult(getCachedFile(data.middleThumbPath), ImageResult.TYPE_MIDDLE, true);
                }
                if (!subscriber.isUnsubscribed()) {
                    if (imageResult != null) {
                        subscriber.onNext(imageResult);
                        subscriber.onCompleted();
                    } else {
                        // Completing with no item lets first() in loadThumbnail move on to
                        // createBestSource.
                        subscriber.onCompleted();
                    }
                }
            }
        });
    }

    /**
     * One image ready to show: its file, which tier it came from, and whether it was found in the
     * cache (true) or just downloaded (false).
     */
    static class ImageResult {
        public static final int TYPE_LOCAL = 1;
        public static final int TYPE_MIDDLE = 2;
        public static final int TYPE_THUMB = 3;
        private File file;
        private int type;
        private boolean fromCache;

        public ImageResult(File file, int type, boolean formCache) {
            this.file = file;
            this.type = type;
            this.fromCache = formCache;
        }

        public File getFile() {
            return file;
        }

        public int getType() {
            return type;
        }

        public boolean isFromCache() {
            return fromCache;
        }
    }

    /**
     * Implemented by the hosting activity, which getCallbacks casts to this type.
     */
    protected interface ImageExplorerCallbacks {
        int MENU_SHARE_ID = R.id.menu_share;
        int MENU_SAVE_ID = R.id.menu_save;
        int MENU_DELETE_ID = R.id.menu_delete;
        int MENU_ORIGINAL_ID = R.id.menu_original;
        int MENU_INFO_ID = R.id.menu_info;

        ImageExplorerActivity.ImageData getImageData(int pos);

        void onContentTap();
    }

    /**
     * Forwards each event to whichever receiver was set last. With a null delegate, events are
     * dropped.
     */
    private static class LoadSubscriber extends Subscriber<ImageResult> {
        private Subscriber<ImageResult> delegate;

        public LoadSubscriber(Subscriber<ImageResult> delegate) {
            this.delegate = delegate;
        }

        public void setDelegate(Subscriber<ImageResult> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCompleted() {
            if (delegate != null) {
                delegate.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (delegate != null) {
                delegate.onError(e);
            }
        }

        @Override
        public void onNext(ImageResult result) {
            if (delegate != null) {
                delegate.onNext(result);
            }
        }
    }

    /**
     * Receives a 0–100 percent for the original download while the save dialog is shown.
     */
    interface ProgressListener {
        void onProgress(int progress);
    }
}
