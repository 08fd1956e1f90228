package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileSortHelper;

import java.io.File;
import java.util.List;

/**
 * Tracks a root path and the current path below it. Subclasses supply the actual listing through
 * requestFileList.
 */
public abstract class FileListInteractor {


    protected Context context;
    protected String rootPath = null;
    protected String currentPath = null;
    protected FileSortHelper sortHelper;

    public FileListInteractor(Context context) {
        sortHelper = new FileSortHelper(context);
        this.context = context;
    }

    /**
     * Get current path of the interactor
     */
    public String getCurrentPath() {
        return currentPath;
    }

    public FileSortHelper getSortHelper() {
        return sortHelper;
    }

    /**
     * Load top path which is root node.
     * @param rootPath The root path to load.
     * @param handler  Callback for the result; if null the path is only set.
     */
    public void loadRootPath(String rootPath, final AsyncResponseHandler<List<FileInfo>> handler) {

        if (TextUtils.isEmpty(rootPath)) {
            this.rootPath = null;
            this.currentPath = null;
        } else {
            // Drops one trailing separator, e.g. "/a/b/" becomes "/a/b". A lone "/" is kept.
            if (rootPath.length() > File.separator.length() && rootPath.endsWith(File.separator)) {
                rootPath = rootPath.substring(0, rootPath.length() - File.separator.length());
            }
            // Without a handler, the paths are set at once and nothing is loaded.
            if (handler == null) {
                this.rootPath = rootPath;
                this.currentPath = rootPath;
            } else {
                final String root = rootPath;
                requestFileList(root, new AsyncResponseHandler<List<FileInfo>>() {
                    @Override
                    public void onSuccess(List<FileInfo> response) {
                        // The paths are only updated on success, so a failed load keeps the
                        // previous root and current path.
                        FileListInteractor.this.rootPath = root;
                        FileListInteractor.this.currentPath = root;
                        handler.onSuccess(response);
                    }

                    @Override
                    public void onError(RouterError routerError) {
                        handler.onError(routerError);
                    }
                });
            }
        }
    }


    /**
     * Enter specified path and load its contents.
     *
     * @param path The path to load.
     * @param handler  Callback for the result.
     */
    public void enterPath(String path, final AsyncResponseHandler<List<FileInfo>> handler) {

        // A root must already be set, because startsWith throws on a null root. Paths outside the
        // root are ignored without any callback. Matching here is case-sensitive.
        if (TextUtils.isEmpty(path) || !path.startsWith(rootPath)) {
            return;
        }
        if (path.length() > File.separator.length() && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - File.separator.length());
        }

        // With a null handler nothing is requested and the current path is left unchanged.
        if (handler != null) {
            final String target = path;
            requestFileList(target, new AsyncResponseHandler<List<FileInfo>>() {
                @Override
                public void onSuccess(List<FileInfo> response) {
                    FileListInteractor.this.currentPath = target;
                    handler.onSuccess(response);
                }

                @Override
                public void onError(RouterError routerError) {
                    handler.onError(routerError);
                }
            });
        }
    }

    /**
     * Load the specified child of current node.
     * @param child The name of the child of current folder to load.
     * @param handler  Callback for the result.
     */
    public void loadChild(String child, final AsyncResponseHandler<List<FileInfo>> handler) {

        // Needs a current path. This avoids a doubled separator when the current path ends with
        // one.
        if (currentPath.endsWith(File.separator)) {
            child = currentPath + child;
        } else {
            child = currentPath + File.separator + child;
        }
        enterPath(child, handler);
    }

    /**
     * Load parent path of current node.
     *
     * @param handler  Callback for the result; gets null when already at root.
     */
    public void loadParent(final AsyncResponseHandler<List<FileInfo>> handler) {

        // The handler must be non-null here, since onSuccess is called on it directly.
        if (isAtRoot()) {
            handler.onSuccess(null);
            return;
        }
        // E.g. "/a/b" gives "/a". For a top-level path such as "/a" the parent is the lone
        // separator.
        String parent = currentPath.substring(0, currentPath.lastIndexOf(File.separator));
        if (parent.isEmpty()) {
            parent = File.separator;
        }
        enterPath(parent, handler);
    }

    /**
     * Whether current node is in top root path.
     *
     * @return true or false.
     */
    public boolean isAtRoot() {
        // The comparison ignores case, unlike the startsWith check in enterPath. No root or no
        // current path also counts as being at the root.
        return rootPath == null || currentPath == null || rootPath.equalsIgnoreCase(currentPath);
    }

    /**
     * Whether current node is legal to enter target path. This can be
     * overrides in sub class.
     *
     * @param targetPath The path to enter.
     * @return true or false.
     */
    public boolean canEnterPath(String targetPath) {
        return false;
    }

    protected abstract void requestFileList(String path, AsyncResponseHandler<List<FileInfo>> handler);

}
