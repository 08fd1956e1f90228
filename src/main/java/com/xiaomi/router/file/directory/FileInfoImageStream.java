/*
 * Adapts a directory listing to the image explorer. The constructor filters the listing down to
 * entries whose extension the explorer accepts as an image, and records where the opened file sits
 * among them. getImageData turns an image entry into a download URL plus thumbnail and metadata.
 * delete removes an entry either only locally (soft) or on the router first. The filtered list and
 * the caller's full listing are both changed by a delete, so the caller's listing stays in step.
 */
package com.xiaomi.router.file.directory;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.PagedInfoProivder;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.explorer.ImageExplorerProvider;
import com.xiaomi.router.file.helper.FileUtil;

import java.util.ArrayList;
import java.util.List;

class FileInfoImageStream implements ImageExplorerProvider {

    /**
     * The caller's listing, held by reference, so a delete here also drops the entry from it.
     */
    final List<FileResponseData.FileInfo> allFiles;
    /**
     * Images only, in listing order; every index the explorer passes in refers to this list.
     */
    final List<FileResponseData.FileInfo> imageFiles;
    /**
     * Position of the opened file within imageFiles, fixed at construction.
     */
    final int currentIndex;

    public FileInfoImageStream(List<FileResponseData.FileInfo> fileList, FileResponseData.FileInfo currentFile) {
        allFiles = fileList;

        List<FileResponseData.FileInfo> imageFiles = new ArrayList<FileResponseData.FileInfo>();
        int index = 0;
        String extension;
        for (FileResponseData.FileInfo file : fileList) {
            extension = FileUtil.getExtension(file.getName());
            if (ImageExplorerActivity.isImageFile(extension)) {
                imageFiles.add(file);
                // Matched by identity, not equals, so currentFile must be an element of fileList;
                // if it is not found or is not an image, index stays 0. Example: listing [a.txt,
                // b.jpg, c.png] opened on c.png gives images [b.jpg, c.png] and index 1.
                if (file == currentFile) {
                    index = imageFiles.size() - 1;
                }
            }

        }

        this.imageFiles = imageFiles;
        currentIndex = index;
    }

    @Override
    public void loadPage(PagedInfoProivder.PageLoadCallback callback) {

    }

    @Override
    public ImageExplorerActivity.ImageData getImageData(int index) {
        FileResponseData.FileInfo fileInfo = imageFiles.get(index);
        String imgUrl = FileApi.getDownloadUrl(RouterBridge.getInstance(), fileInfo.getPath());
        // The thumbnail is passed only when the entry reports one; otherwise null.
        return new ImageExplorerActivity.ImageData(imgUrl, fileInfo.hasThumb() ? fileInfo.getThumbnail() : null, null, -1, fileInfo.getPath(), fileInfo.getModifyTime(), fileInfo.getSize());
    }

    @Override
    public int getCount() {
        return imageFiles == null ? 0 : imageFiles.size();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    @Override
    public void delete(final int index, boolean soft, final BaseRequestListener<BaseResponse> listener) {
        // Looked up before any removal, so the same entry can then be removed from allFiles by
        // object rather than by position.
        final FileResponseData.FileInfo info = this.imageFiles.get(index);

        // A soft delete sends nothing to the router: it drops the entry from both lists and
        // reports success with an empty response.
        if (soft) {
            imageFiles.remove(index);
            allFiles.remove(info);
            if (listener != null) {
                listener.onSuccess(new BaseResponse());
            }

        } else {
            // A single-entry batch with a folder flag of 0, since only files with image extensions
            // reach this list.
            final List<String> pathList = new ArrayList<String>(1);
            final List<Integer> isFolder = new ArrayList<Integer>(1);
            isFolder.add(0);
            pathList.add(info.getPath());
            RouterFileHelper.batchDelete(pathList, isFolder, null, null, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {
                @Override
                public void onProgress(int done, int total) {

                }

                @Override
                public void onSuccess(BaseResponse result) {
                    // Both lists change only after the router confirms, using the index captured
                    // when delete was called.
                    imageFiles.remove(index);
                    allFiles.remove(info);
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(RouterError routerError) {
                    // On failure both lists are left as they were.
                    if (listener != null) {
                        listener.onFailure(routerError);
                    }
                }
            });
        }

    }

    @Override
    public void refresh() {
    }
}
