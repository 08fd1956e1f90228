/*
 * Presents a DownloadRequest2 as a folder download item, exposing its paths and save directory and
 * reporting progress, size text and a description named after the base directory's last segment.
 * When the request has no positive total byte count, progress and size fall back to counting
 * files. Removing the item may also delete the local folder.
 */
package com.xiaomi.router.file.transfer;

import android.text.TextUtils;

import com.xiaomi.router.R;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class FolderDownloadItem extends DownloadTask {
    public FolderDownloadItem(DownloadRequest2 reqquest) {
        super(reqquest);
    }

    @Override
    public DownloadRequest2 getRequest() {
        return (DownloadRequest2) info;
    }

    public String[] getFilePaths() {
        return getRequest().getFilePaths();
    }

    @Override
    public void accept(TaskVisitor visitor) {
        visitor.visit(this);
    }

    public String getFilePath() {
        return getRequest().getSaveDir();
    }

    @Override
    protected void removeLocal(boolean cleanFile) {
        // The status is read before super.removeLocal runs, so the choice below uses the state the
        // item had when removal began.
        int previousState = getRequest().getStatus();
        super.removeLocal(cleanFile);
        final String filePath = getRequest().getSaveDir();
        // keep the local folder of a finished or failed download unless its files are removed too
        boolean deleteFile = !(!cleanFile && (TransferStatus.isSucceeded(previousState)
                || previousState == 22));
        if (deleteFile && !TextUtils.isEmpty(getRequest().getSaveDir())) {
            FileUtils.deleteQuietly(new File(filePath));
        }
    }

    @Override
    public int computeProgress(int unitCount) {
        DownloadRequest2 request = getRequest();
        if (request.getTotalBytes() > 0) {
            return super.computeProgress(unitCount);
        } else {
            int total = request.getFilePaths().length;
            // Example: unitCount 100, index 3 and 8 paths give 300 / 8 = 37. Multiplying first
            // keeps the integer result from collapsing to 0. No paths gives 0.
            return total == 0 ? 0 : (unitCount * request.getCurrentIndex() / total);
        }
    }

    @Override
    public String getTotalSizeText() {
        if (getRequest().getTotalBytes() > 0) {
            return super.getTotalSizeText();
        } else {
            // The file count picks the plural form and also fills the text.
            return context.getResources().getQuantityString(
                    R.plurals.file_transfer_folder_download_size,
                    getFilePaths().length, getFilePaths().length);
        }
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.file_transfer_floder_label,
                new File(getRequest().getBaseDirectory()).getName());
    }
}
