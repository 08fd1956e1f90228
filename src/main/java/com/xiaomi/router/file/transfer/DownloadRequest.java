/*
 * Describes a download: the server file name, the local directory and the local save name, bound
 * to a DownloadTask that performs it. The context constructor serves rows restored by
 * CursorReader. The Builder creates new requests with sequence 1 and may supply its own task.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.file.transfer.core.TransferRequest;

import org.apache.commons.io.FilenameUtils;

public class DownloadRequest extends TransferRequest {
    private String fileName; // file name of server
    private String saveDir;
    private String saveName; // name of the local file, ends with .rtdownload until the download completes

	/**
	 * The sequence 1 set here is overwritten when CursorReader's fillRequest sets the stored type.
	 */
	protected DownloadRequest(Context context) {
		super(context);
		setSequence(1);
		task = new DownloadTask(this.context, this);
	}

    protected DownloadRequest(Builder builder, int sequence) {
        super(builder, sequence);
        saveDir = builder.saveDir;
        // Without a builder file name, the last segment of the inherited name is used, e.g.
        // "/a/b/c.mp4" gives "c.mp4".
        fileName = !TextUtils.isEmpty(builder.fileName) ? builder.fileName : FilenameUtils.getName(name);
        // A task given to the builder replaces the default DownloadTask. The save name is not
        // taken from the builder, so a built request keeps a null save name until setSaveName is
        // called.
        task = builder.task != null ? builder.task : new DownloadTask(context, this);
    }

    public void setSaveDir(final String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(final String saveName) {
        this.saveName = saveName;
    }

	public static class Builder extends TransferRequest.Builder {
        protected String saveDir;
        protected String fileName;

        public Builder(Context context) {
            super(context);
        }
		@Override
		public Builder setName(final String title) {
			super.setName(title);
			return this;
		}
        public Builder setSaveDir(final String saveDir) {
            this.saveDir = saveDir;
            return this;
        }
        public Builder setFileName(final String fileName) {
            this.fileName = fileName;
            return this;
        }

		@Override
		public Builder setResumable(final boolean resumable) {
			super.setResumable(resumable);
			return this;
		}
		@Override
		public Builder setFlags(final int flags) {
			super.setFlags(flags);
			return this;
		}
		@Override
		public Builder setTotalBytes(long size) {
			super.setTotalBytes(size);
			return this;
		}
        @Override
        public Builder setListener(final TransferListener listener) {
            super.setListener(listener);
            return this;
        }
		public DownloadRequest build() {
			// Sequence 1 is the value CursorReader.createRequest maps back to the download branch.
			return new DownloadRequest(this, 1);
		}
	}
}
