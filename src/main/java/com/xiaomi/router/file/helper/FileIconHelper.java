/*
 * Chooses the image shown for files, folders, volumes, transfers and completed downloads in list
 * rows. A static map gives a generic drawable per extension, with a fallback icon when none is
 * registered. For local pictures and videos, the ThumbnailLoader then loads a thumbnail into the
 * same view. For downloaded videos, a poster URL fetched through DownloadApi is shown with the
 * image loader. Because views are reused, each path first cancels pending loads or tags the view,
 * so a late asynchronous result does not land on the wrong row.
 */
package com.xiaomi.router.file.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.file.helper.FileCategoryHelper.FileCategory;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.FileTask;
import com.xiaomi.router.file.transfer.FolderDownloadTask;
import com.xiaomi.router.file.transfer.FolderUploadTask;
import com.xiaomi.router.file.transfer.UploadItem;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.file.transfer.core.TransferTask;

import java.util.HashMap;
import java.util.Locale;

public class FileIconHelper {
    /**
     * Maps a lower-case extension to a drawable resource id. It is filled once by the static
     * initializer and afterwards only read by getIconResId.
     */
    private static HashMap<String, Integer> extensionIcons = new HashMap<String, Integer>();

    /**
     * A null array is ignored. Registering an extension again overwrites its earlier icon, so
     * later calls win.
     */
    private static void registerExtensions(String[] exts, int resId) {
        if (null == exts) {
            return;
        }
        for (String ext : exts) {
            extensionIcons.put(ext, resId);
        }
    }

    static {
        registerExtensions(new String[]{}, R.drawable.file_list_icon_music);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_movie);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_picture);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_bt);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_txt);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_doc);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_ppt);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_xls);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_pdf);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_html);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_xml);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_mp3);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_pps);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_wps);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_wpt);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_dps);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_dpt);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_et);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_ett);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_rar);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_zip);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_apk);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_vcf);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_theme);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_ai);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_psd);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_fl);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_swf);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_exe);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_dll);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_dmg);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_wav);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_wma);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_mpk);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_mta);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_dll);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_html);
        registerExtensions(new String[]{}, R.drawable.file_list_icon_set);
    }

    private static int getIconResId(String extension) {
        // Lookup uses the English locale for lower-casing, so the result does not depend on the
        // device locale. For example, "GIF" becomes "gif" even under a Turkish locale. Unknown
        // extensions get the generic other-file icon.
        Integer i = extensionIcons.get(extension.toLowerCase(Locale.ENGLISH));
        return (i != null) ? i : R.drawable.file_list_icon_other;
    }

    /**
     * Loads picture and video thumbnails asynchronously into ImageViews. There is one per helper,
     * built from the helper's context.
     */
    private ThumbnailLoader thumbnailLoader;

    public FileIconHelper(Context context) {
        thumbnailLoader = new ThumbnailLoader(context);
    }

    /**
     * Folder uploads and downloads get the plain folder icon. Delete and upload tasks are turned
     * into a temporary FileInfo so setFileIcon applies the usual extension and thumbnail rules.
     * Any other task type leaves the view unchanged.
     */
    public void setTransferIcon(TransferTask transferTask, ImageView icon) {
        if (transferTask instanceof FolderUploadTask) {
            icon.setImageResource(R.drawable.file_list_folder_icon_normal);
        }
        else if (transferTask instanceof FolderDownloadTask) {
            icon.setImageResource(R.drawable.file_list_folder_icon_normal);
        }
        else if (transferTask instanceof DeleteFileTask) {
            FileTask fileTask = ((DeleteFileTask) transferTask).getTask();
            // The deleted file is marked remote, so no local thumbnail is attempted; only its name
            // picks the extension icon.
            FileResponseData.FileInfo f = new FileResponseData.FileInfo();
            f.setIsLocal(false);
            f.setName(fileTask.getSaveName());
            f.setPath(fileTask.getUrl());

            setFileIcon(f, icon, false);
        }
        else if (transferTask instanceof UploadTask) {
            UploadItem item = ((UploadTask) transferTask).getTask();
            FileResponseData.FileInfo f = new FileResponseData.FileInfo();
            // Upload sources are on the device, so marking them local lets pictures and videos get
            // a thumbnail from their local path.
            f.setIsLocal(true);
            f.setName(item.getFileName());
            f.setPath(item.getLocalPath());

            setFileIcon(f, icon, false);
        }
    }

    /**
     * Cancels any pending thumbnail load for this view, so that load cannot later replace whatever
     * the view shows next.
     */
    public void clearIcon(ImageView icon) {
        thumbnailLoader.cancelLoad(icon);
    }

    public void setFileIcon(FileResponseData.FileInfo file, ImageView icon, boolean tag) {
        // Cancelling before new content is set stops an earlier thumbnail request for a reused
        // view from overwriting this file's icon. Remote files skip the cancel.
        if (file.isLocal()) {
            thumbnailLoader.cancelLoad(icon);
        }

        // Volumes are checked before directories, so a volume gets the USB icon whatever else it
        // reports.
        if (file.isVolume()) {
            icon.setImageResource(R.drawable.file_icon_usb);
        } else if (file.isDirectory()) {
            icon.setImageResource(file.isShared() ?
                    R.drawable.file_list_folder_icon_share
                    : R.drawable.file_list_folder_icon_normal);
            if (file.isShared()) {
                icon.setImageResource(R.drawable.file_list_folder_icon_share);
            }
        } else {
            // The generic extension icon is shown at once. For local pictures and videos, the
            // thumbnail loader later replaces it with a thumbnail of the file at getPath.
            String ext = FileUtils.getExtension(file.getName());
            icon.setImageResource(getIconResId(ext));
            if (file.isLocal()) {
                FileCategory fc = FileCategoryHelper.getFileCategory(ext);
                if (fc == FileCategory.Picture || fc == FileCategory.Video) {
                    thumbnailLoader.display(icon, file.getPath(), fc);
                }
            }
        }
    }

    public void setDownloadIcon(final CompleteDownloadFileInfo fileInfo, final ImageView view) {
        // Cancels any pending thumbnail load first, since this view may have shown a local file
        // before.
        clearIcon(view);

        final String path = fileInfo.path();
        String name = fileInfo.name();
        String ext = FileUtils.getExtension(name);

        // When the path yields no file name, the entry is shown as a folder.
        if (TextUtils.isEmpty(FileUtils.getFileName(path))) {
            view.setImageResource(R.drawable.file_list_folder_icon_normal);
        } else {
            FileCategory fc = FileCategoryHelper.getFileCategory(ext);
            if (fc == FileCategory.Video) {
                view.setImageResource(R.drawable.file_list_icon_movie);
                // The path is stored as the view's tag so the asynchronous callback can tell
                // whether the view still shows this download.
                view.setTag(fileInfo.path());
                // The poster lookup is made only when the router reports an inner disk; otherwise
                // the movie icon stays.
                if(RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()){
                    DownloadApi.getPathInfo(path, true, new ApiRequest.Callback2<DownloadGetPostInfo>() {
                        @Override
                        public void onSuccess(DownloadGetPostInfo result) {
                            // The tag check drops results that arrive after the view was reused
                            // for another download. An empty posterUrl keeps the movie icon.
                            if (result != null && !TextUtils.isEmpty(result.posterUrl)
                                    && path.equals(view.getTag())) {
                                // Appends a thumb=90x90 query parameter to the poster URL before
                                // passing it to the image loader.
                                ImageLoader.getInstance().displayImage(String.format("%s?thumb=90x90", result.posterUrl), view);
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                        }
                    });
                }
            } else {
                // Non-video downloads, pictures included, get only the extension icon and no
                // thumbnail.
                view.setImageResource(getIconResId(ext));
            }
        }
    }
}
