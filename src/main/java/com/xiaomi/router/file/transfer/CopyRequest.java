/*
 * Holds a copy or move job: source paths, target path, copy type, a task id and the index of the
 * next file, and binds the request to a CopyTask. The context constructor serves rows restored by
 * CursorReader, which fills fields through the setters afterwards. The Builder creates new jobs
 * with sequence 3 and flags 1.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.file.transfer.core.TransferRequest;

import java.util.List;

public class CopyRequest extends TransferRequest {
    public long size;
    protected String targetPath;
    protected int copyType;
	/**
	 * Stays -1 until setTaskId is called; a restored row sets it from the "task_id" column.
	 */
	protected int taskId = -1;
	protected int currentIndex = 0;
	protected List<String> filePaths;

	/**
	 * Leaves the sequence unset; CursorReader's fillRequest sets it right after construction from
	 * the stored type column.
	 */
	protected CopyRequest(Context context) {
		super(context);
		task = new CopyTask(this.context, this);
	}

	protected CopyRequest(CopyRequest.Builder builder, int sequence) {
		super(builder, sequence);
		this.filePaths = builder.filePaths;
		this.targetPath = builder.targetPath;
		this.copyType= builder.copyType;

		// The superclass constructor may already have set a task, so a CopyTask is made only when
		// none was set.
		if (this.task == null) {
			task = new CopyTask(context, this);
		}
	}

	public List<String> getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(List<String> filePaths) {
		this.filePaths = filePaths;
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
	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}


	public static class Builder extends TransferRequest.Builder  {
        List<String> filePaths;
        String targetPath;
        /**
         * 0 means copy; any other value makes Copy.getType show the move label.
         */
        int copyType = 0;

        public Builder(Context context) {
            super(context);
            setFlags(1);
        }

        public CopyRequest build() {
            // Sequence 3 is the value CursorReader.createRequest maps back to createCopyRequest
            // when a row is reloaded.
            return new CopyRequest(this, 3);
        }

        public Builder setFilePaths(List<String> filePaths) {
            this.filePaths = filePaths;
            return this;
        }
        public Builder setTargetPath(String path) {
            this.targetPath = path;
            return this;
        }

		@Override
		public Builder setListener(final TransferListener listener) {
			super.setListener(listener);
			return this;
		}

		public Builder setCopyType(int copyType) {
			this.copyType = copyType;
			return this;
		}
		@Override
		public Builder setTotalBytes(long size) {
			super.setTotalBytes(size);
			return this;
		}
    }
}
