/*
 * Holds the state of a copy or move of a list of router paths into one target directory. It is
 * built through the nested Builder or created empty for restoring. Either way a CopyWorker is
 * attached. The worker reads paths, targetPath and copyType. It moves currentIndex forward once
 * per finished batch and keeps the router-side job id in taskId2 while a batch runs.
 * TransferTaskMapper saves and restores these same fields, so a restored task carries on from the
 * stored batch.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.file.transfer.core.TransferTask2;

import java.util.List;

public class CopyTask extends TransferTask2 {

    protected String targetPath;
    protected List<String> paths;
    protected int copyType;
    /**
     * A value of -1 means no router job is recorded. The worker sets it back to -1 after each
     * finished batch and when the whole run completes.
     */
    protected int taskId2 = -1;
    /**
     * Counts finished batches, not files. On restart the worker skips currentIndex * 10 paths, so
     * with 25 paths and currentIndex 2 only the last 5 are sent.
     */
    protected int currentIndex = 0;
    /**
     * Sum of the router-reported totalSize of every finished batch. The worker adds in-flight
     * bytes on top of it for progress, and onCancelled copies it into the downloaded-bytes count.
     */
    public long copiedBytes;
    public int progressCount;

    public static final int COPY_TYPE_COPY = 0x00;
    /**
     * The worker calls copyFiles only for COPY_TYPE_COPY and moveFiles for any other value.
     */
    public static final int COPY_TYPE_MOVE = 0x01;

    public static class Builder extends TaskBuilder {
        private List<String> paths;
        private String targetPath;
        private int copyType = CopyTask.COPY_TYPE_COPY;

        public Builder(Context context) {
            super(context);
            // Copy tasks get a default retry limit of 1.
            super.setRetryLimit(1);
        }

        public Builder setPaths(List<String> paths) {
            this.paths = paths;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setCopyType(int copyType) {
            this.copyType = copyType;
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            // The total size of all paths becomes the task's file size. When it is not positive,
            // CopyTaskItem shows a count of paths instead.
            return setFileSize(totalSize);
        }

        @Override
        public Builder setFileSize(long fileSize) {
            super.setFileSize(fileSize);
            return this;
        }

        @Override
        public Builder setListener(TransferListener listener) {
            super.setListener(listener);
            return this;
        }

        @Override
        public CopyTask build() {
            // Type 3 is the value TransferTaskMapper.fromCursor sends to copyTaskFromCursor, so
            // the same type maps back to a CopyTask.
            return new CopyTask(this, 3);
        }
    }


    /**
     * Used when restoring from the database. The mapper fills the fields afterwards, and the
     * worker is created here because no builder supplies one.
     */
    protected CopyTask(Context context) {
        super(context);
        worker = new CopyWorker(this.context, this);
    }

    protected CopyTask(Builder builder, int type) {
        super(builder, type);
        this.paths = builder.paths;
        this.targetPath = builder.targetPath;
        this.copyType = builder.copyType;
        // Keeps a worker the base constructor may have set and attaches a CopyWorker only when
        // there is none.
        if (this.worker == null) {
            this.worker = new CopyWorker(context, this);
        }
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public int getCopyType() {
        return copyType;
    }

    public void setCopyType(int copyType) {
        this.copyType = copyType;
    }

    public int getTaskId2() {
        return taskId2;
    }

    public void setTaskId2(int taskId) {
        this.taskId2 = taskId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
