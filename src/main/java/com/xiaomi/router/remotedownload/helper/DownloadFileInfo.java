/*
 * Holds the fields common to one download task, shared by the ongoing and completed subclasses.
 * Identity is the task id alone, and the manager's list lookups and removals rely on that.
 */
package com.xiaomi.router.remotedownload.helper;

public class DownloadFileInfo {
	
	public static final int STATUS_PAUSED	= 2;
	
	public static final int STATUS_COMPLETE	= 4;
	
	public static final int STATUS_QUEUED	= 32;
	
	protected String id;
	
	protected String address;
	
	protected String localFileName;
	
	protected String fileName;
	
	protected int type;
	
	// see above STATUS definitions
	protected int status;
	
	protected long fileTotalSize;
	
	public DownloadFileInfo(String id, String downloadAddress, String localFileName, int type, int status, long fileTotalSize){
		this.id = id;
		this.address = downloadAddress;
		this.localFileName = localFileName;
		// Keeps the text after the last slash, so "/data/movie.mp4" gives "movie.mp4"; with no
		// slash lastIndexOf returns -1 and the whole name is kept. A null localFileName throws
		// here.
		this.fileName = localFileName.substring(localFileName.lastIndexOf("/") + 1);
		this.type = type;
		this.status = status;
		this.fileTotalSize = fileTotalSize;
	}
	
	public String getId() {
		return id;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getLocalFileName() {
		return localFileName;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public int getType() {
		return type;
	}
	
	// see above STATUS definitions
	public int getStatus() {
		return status;
	}
	
	// see above STATUS definitions
	public void setStatus(int status) {
		this.status = status;
	}
	
	public long getFileTotalSize(){
		return fileTotalSize;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (!(o instanceof DownloadFileInfo)) {
			return false;
		}
		
		DownloadFileInfo t = (DownloadFileInfo) o;
		// Only ids are compared, so two entries with equal ids count as equal even when their
		// other fields differ; this throws if this entry's id is null.
		return this.id.equals(t.getId());
	}
}
