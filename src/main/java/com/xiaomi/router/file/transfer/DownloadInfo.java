/*
 * Transfer record for fetching one file into a local directory. Built from a DownloadRequest, it
 * sets type 1 and copies the directory and source path, while the file name is set separately.
 * requestDelete sets deleteOnRemove and the pending delete command, and cleanup later passes the
 * local file to FileUtils.b.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class DownloadInfo extends TransferInfo implements Download {
    String directory;
    String sourcePath;
    String fileName;
    boolean deleteOnRemove;

    public DownloadInfo(Context context) {
        super(context);
        task = new DownloadTask(context, this);
    }

    public DownloadInfo(DownloadRequest request) {
        super(request);
        // download type
        type = 1;
        directory = request.getDirectory();
        sourcePath = request.getSourcePath();
    }


    public String getDirectory() {
        return directory;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getFileName() {
        return fileName;
    }



    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    @Override
    public String getTitle() {
        // Example: "a.mp4.rtdownload" shows as "a.mp4"; while fileName is empty, the source path
        // is shown.
        return TextUtils.isEmpty(fileName) ? getSourcePath() : fileName.replace(".rtdownload", "");
    }

    @Override
    public void requestDelete() {
        deleteOnRemove = true;
        super.markDeleteRequested();
    }

    @Override
    public void cleanup() {
        // Acts only after requestDelete and when both directory and file name are non-empty;
        // otherwise cleanup does nothing.
        if (deleteOnRemove && !TextUtils.isEmpty(directory) && !TextUtils.isEmpty(fileName)) {
            File target = new File(directory, fileName);
            FileUtils.b(target);
        }
    }


    @Override
    public String getFullPath(){
        return directory + File.separator + fileName;
    }

    @Override
    public String toString() {
        return String.format("{id:%d,path:%s,size:%d}", id, displayPath, totalSize);
    }
}
