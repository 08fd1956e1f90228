/*
 * Presents a fixed list of router image files to an image explorer, one entry per position. Each
 * entry is built from the file's router path: FileApi turns the path into a URL, and the path,
 * modify time and size are passed along with it. loadNextPage does nothing, so the list given to
 * the constructor is the whole set. delete removes one file on the router through
 * RouterFileHelper, and it drops the entry from the list only after the server reports success.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;

import java.util.ArrayList;
import java.util.List;

class FileInfoImageStream implements ImageExplorerProvider {

    /**
     * Kept by reference, not copied. A successful delete removes entries from it, so getCount
     * drops by one after that callback.
     */
    final List<FileResponseData.FileInfo> files;
    /**
     * Position of the first image to show. openFile sets it to the tapped file's index among the
     * image entries only.
     */
    final int startIndex;

    public FileInfoImageStream(List<FileResponseData.FileInfo> imageList, int startIndex) {
        this.files = imageList;
        this.startIndex = startIndex;
    }

    @Override
    public void loadNextPage(PagedInfoProivder.PageLoadCallback callback) {

    }

    @Override
    public ImageExplorerActivity.ImageData getImageData(int position) {
        // position must lie in 0..getCount()-1, or List.get throws.
        final FileResponseData.FileInfo file = files.get(position);
        String url = FileApi.getFileUrl(RouterBridge.getInstance(), file.getPath());
        return new ImageExplorerActivity.ImageData(url, null, null, -1L, file.getPath(),
                file.getModifyTime(), file.getSize());
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void delete(final int position, final BaseRequestListener<BaseResponse> listener) {
        List<String> paths = new ArrayList<String>();
        List<Integer> types = new ArrayList<Integer>();
        // Type 0 marks the path as a plain file. deleteSelected uses 1 for directories.
        types.add(0);
        final FileResponseData.FileInfo file = files.get(position);
        paths.add(file.getPath());
        RouterFileHelper.deleteFiles(paths, types, null, null, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Removal is by object and happens only on success. Entries after it shift down
                // one position, so the caller must re-read positions.
                files.remove(file);
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

            @Override
            public void onProgress(int current, int total) {
                //do nothing
            }
        });
    }

    @Override
    public void release() {
        //do nothing
    }
}
