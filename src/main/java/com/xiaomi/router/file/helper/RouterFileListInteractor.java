/*
 * Carries out file-browser actions on files stored on the router by forwarding them to the
 * application's shared router manager, which reports back through the given handler. Most methods
 * pass their arguments straight through. createFolder builds the new folder's full path from the
 * current browsing path. downloadFiles chooses a system download when the router is reached
 * locally, and a network-disk download otherwise.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.PasteProgressInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.sybedor.SybedorConstants;
import com.xiaomi.router.sybedor.utils.SybedorDownloadHelper;
import com.xiaomi.router.sybedor.utils.SybedorLoginHelper;

import java.io.File;
import java.util.List;

public class RouterFileListInteractor extends FileListInteractor {

    public RouterFileListInteractor(Context context) {
        super(context);
    }

    @Override
    public void loadFileList(String currentPath, AsyncResponseHandler<List<FileInfo>> handler) {
        XMRouterApplication.routerManager.getFileList(currentPath, handler);
    }

    @Override
    public void renameFile(FileInfo fileInfo, String newName, AsyncResponseHandler<Void> handler) {
        XMRouterApplication.routerManager.renameFile(fileInfo.getPath(), newName, handler);
    }

    @Override
    public void createFolder(String folderName, AsyncResponseHandler<Void> handler) {
        // currentPath is the inherited browsing path; if it is null or empty the handler fails
        // without any request.
        String currentPath = this.currentPath;
        String creatingPath;
        if (TextUtils.isEmpty(currentPath)) {
            handler.onFailure(RouterError.CREATE_FOLDER_CURRENT_PATH_EMPTY);
            return;
        } else {
            // Joins with exactly one separator: "/userdisk/" or "/userdisk" with "new" both give
            // "/userdisk/new".
            if (currentPath.endsWith(File.separator)) {
                creatingPath = currentPath + folderName;
            } else {
                creatingPath = currentPath + File.separator + folderName;
            }
        }
        XMRouterApplication.routerManager.createFolder(creatingPath, handler);
    }

    @Override
    public void copyFiles(List<FileInfo> fileInfos, String targetPath, AsyncResponseHandler<Void> handler) {
        XMRouterApplication.routerManager.copyFiles(fileInfos, targetPath, handler);
    }

    @Override
    public void moveFiles(List<FileInfo> fileInfos, String targetPath, AsyncResponseHandler<Void> handler) {
        XMRouterApplication.routerManager.moveFiles(fileInfos, targetPath, handler);
    }

    @Override
    public void getPasteProgress(AsyncResponseHandler<RouterApi.PasteProgressInfo> handler) {
        XMRouterApplication.routerManager.getPasteProgress(handler);
    }

    @Override
    public void cancelPaste(AsyncResponseHandler<Void> handler) {
        XMRouterApplication.routerManager.cancelPaste(handler);
    }

    @Override
    public void deleteFiles(List<FileInfo> fileInfos, AsyncResponseHandler<Void> handler) {
        XMRouterApplication.routerManager.deleteFiles(fileInfos, handler);
    }

    @Override
    public void downloadFiles(List<FileInfo> fileInfos, String targetPath, AsyncResponseHandler<Boolean> handler) {
        // When the router is reached locally, files are fetched directly by the system download
        // executor.
        boolean downloadFromCache = XMRouterApplication.routerManager.isLocalAccess();

        if (downloadFromCache) {
            new SystemDownloadExecutor(context, targetPath, fileInfos, handler).start();
        } else {
            /**
             * 只支持下载个人网盘的文件。
             */
            if (SybedorConstants.isUserdiskPath(fileInfos.get(0).getPath())) {
                // context must be an Activity, or this cast throws.
                XMRouterApplication application = (XMRouterApplication) ((Activity) context).getApplication();
                if (application != null) {
                    SybedorLoginHelper helper = application.getLoginHelper();
                    // In the remote branch the handler is called only when the application is
                    // null; the toasts and the download helper report on their own.
                    if (helper != null && helper.isLoggedIn()) {
                        new SybedorDownloadHelper(context, fileInfos, targetPath).startDownload();
                    } else {
                        Toast.makeText(context, 2131231595, Toast.LENGTH_SHORT).show();
                    }
                } else if (handler != null) {
                    handler.onFailure(RouterError.UNSUPPORTED_OPERATION_IN_REMOTE);
                }
            } else {
                // A path outside the user disk only shows a toast, and the handler is not called.
                Toast.makeText(context, 2131231456, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void openFile(FileInfo fileInfo, Bundle options, AsyncResponseHandler<Void> handler) {
        // The handler is never called here; the open handlers need no options.
        FileOpenHelper.openFileInfo((Activity) context, fileInfo, new FileOpenHelper.NoOpOpenCallback());
    }
}
