package com.xiaomi.router.file.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.io.File;
import java.util.List;

/**
 * Keeps a root path and the current path below it, and the sorter for the list shown. Subclasses
 * list a folder through loadFileList; the file operations they do not support answer
 * UNSUPPORTED_OPERATION_IN_REMOTE.
 */
public abstract class FileListInteractor {
    protected Context context;
    protected String rootPath = null;
    protected String currentPath = null;
    protected FileSortHelper sortHelper;

    public FileListInteractor(Context context) {
        this.context = context;
        this.sortHelper = new FileSortHelper(context);
    }

    /** Lists the files of path, without changing the current path. */
    public abstract void loadFileList(String path, AsyncResponseHandler<List<FileInfo>> handler);

    public String getPath() {
        return currentPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public FileSortHelper getSorter() {
        return sortHelper;
    }

    public boolean isAtRoot() {
        return rootPath == null || currentPath == null || rootPath.equalsIgnoreCase(currentPath);
    }

    private static String trimSeparator(String path) {
        if (path.length() > File.separator.length() && path.endsWith(File.separator)) {
            return path.substring(0, path.length() - File.separator.length());
        }
        return path;
    }

    /**
     * Makes root the root and current path. With no handler it is only set; otherwise it is set
     * once its listing arrives. An empty root clears both paths.
     */
    public void loadRoot(String root, final AsyncResponseHandler<List<FileInfo>> handler) {
        if (TextUtils.isEmpty(root)) {
            rootPath = null;
            currentPath = null;
            return;
        }
        final String path = trimSeparator(root);
        if (handler == null) {
            rootPath = path;
            currentPath = path;
            return;
        }
        loadFileList(path, new AsyncResponseHandler<List<FileInfo>>() {
            @Override
            public void onSuccess(List<FileInfo> files) {
                rootPath = path;
                currentPath = path;
                handler.onSuccess(files);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    /** Lists path and makes it the current path once the listing arrives. */
    public void openDirectory(String path, final AsyncResponseHandler<List<FileInfo>> handler) {
        final String target = trimSeparator(path);
        loadFileList(target, new AsyncResponseHandler<List<FileInfo>>() {
            @Override
            public void onSuccess(List<FileInfo> files) {
                currentPath = target;
                handler.onSuccess(files);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    /** Opens the parent of the current path; at the root the handler gets null. */
    public void loadParent(AsyncResponseHandler<List<FileInfo>> handler) {
        if (isAtRoot()) {
            handler.onSuccess(null);
            return;
        }
        int index = currentPath.lastIndexOf(File.separator);
        openDirectory(index == 0 ? File.separator : currentPath.substring(0, index), handler);
    }

    private static void unsupported(AsyncResponseHandler<?> handler) {
        if (handler != null) {
            handler.onFailure(RouterError.UNSUPPORTED_OPERATION_IN_REMOTE);
        }
    }

    public void renameFile(FileInfo fileInfo, String newName, AsyncResponseHandler<Void> handler) {
        unsupported(handler);
    }

    public void createFolder(String folderName, AsyncResponseHandler<Void> handler) {
        unsupported(handler);
    }

    public void copyFiles(List<FileInfo> fileInfos, String targetPath, AsyncResponseHandler<Void> handler) {
        unsupported(handler);
    }

    public void moveFiles(List<FileInfo> fileInfos, String targetPath, AsyncResponseHandler<Void> handler) {
        unsupported(handler);
    }

    public void getPasteProgress(AsyncResponseHandler<RouterApi.PasteProgressInfo> handler) {
        unsupported(handler);
    }

    public void cancelPaste(AsyncResponseHandler<Void> handler) {
        unsupported(handler);
    }

    public void deleteFiles(List<FileInfo> fileInfos, AsyncResponseHandler<Void> handler) {
        unsupported(handler);
    }

    public void downloadFiles(List<FileInfo> fileInfos, String targetPath, AsyncResponseHandler<Boolean> handler) {
        unsupported(handler);
    }

    public void openFile(FileInfo fileInfo, Bundle options, AsyncResponseHandler<Void> handler) {
        unsupported(handler);
    }
}
