/*
 * Holds the state of a download that covers many files: the source paths, the base directory they
 * share, the index of the file being fetched, the bytes written for that file and the bytes of
 * files already finished. DownloadTask2 reads and advances these fields as it copies, so a later
 * run picks up at the stored index and offset. Each constructor attaches a DownloadTask2 bound to
 * this request. The builder path sets status 4 and copies the paths and name; the context
 * constructor sets type 5.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

public class DownloadRequest2 extends DownloadRequest {
    /**
     * Bytes of the file at currentIndex already written locally; used as the read offset for that
     * file and reset to 0 when the index moves on.
     */
    long currentFileBytes;
    int currentIndex;
    String baseDirectory;
    /**
     * Starts as an empty array, not null, so a request with no paths gives length 0.
     */
    String[] filePaths = new String[0];

    /**
     * Sum of the byte counts of files already finished; added to currentFileBytes to get overall
     * progress.
     */
    protected long completedFileBytes;

    public long getCompletedFileBytes() {
        return completedFileBytes;
    }

    public long getCurrentFileBytes() {
        return currentFileBytes;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getBaseDirectory() {
        return baseDirectory;
    }

    public String[] getFilePaths() {
        return filePaths;
    }

    public void setBaseDirectory(String baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    public void setCompletedFileBytes(long completedFileBytes) {
        this.completedFileBytes = completedFileBytes;
    }

    public void setCurrentFileBytes(long currentFileBytes) {
        this.currentFileBytes = currentFileBytes;
    }

    public void setCurrentIndex(int mCurrentIndex) {
        this.currentIndex = mCurrentIndex;
    }

    public void setFilePaths(String[] filePaths) {
        this.filePaths = filePaths;
    }

    /**
     * Leaves filePaths at its empty default and baseDirectory null until the setters run.
     */
    protected DownloadRequest2(Context context) {
        super(context);
        setType(5);
        task = new DownloadTask2(this.context, this);
    }

    private DownloadRequest2(Builder builder, int status) {
        super(builder, status);
        filePaths = builder.filePaths;
        // The builder's name becomes the base directory, the prefix the task swaps for the save
        // directory.
        baseDirectory = builder.name;
        task = new DownloadTask2(context, this);
    }

    public static class Builder extends DownloadRequest.Builder {
        private String name;
        private String[] filePaths = new String[0];

        public Builder(Context context) {
            super(context);
        }

        @Override
        public DownloadRequest2 build() {
            return new DownloadRequest2(this, 4);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setFilePaths(String[] filePaths) {
            this.filePaths = filePaths;
            return this;
        }

        @Override
        public Builder setPersistence(boolean persistence) {
            super.setPersistence(persistence);
            return this;
        }

        @Override
        public Builder saveDir(String saveDir) {
            super.saveDir(saveDir);
            return this;
        }

        @Override
        public Builder setTotalBytes(long totalBytes) {
            super.setTotalBytes(totalBytes);
            return this;
        }
    }
}
