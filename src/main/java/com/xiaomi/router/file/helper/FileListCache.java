/*
 * Holds one process-wide file list and a has-more flag, created lazily on the first getInstance
 * call.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FileListCache {
	private static FileListCache instance = null;
	private List<FileInfo> files = new ArrayList<FileResponseData.FileInfo>();
	private boolean more = false;
	
	private FileListCache(){
	}
	
	public static FileListCache getInstance(){
		if(instance ==null){
			instance = new FileListCache();
		}
		return instance;
	}
	
	/**
	 * Empties the list object held so far before taking the caller's list by reference, so a list
	 * returned earlier by getFiles becomes empty.
	 */
	public void update(List<FileInfo> files, boolean more){
		this.files.clear();
		this.files = files;
		this.more = more;
	}
	
	public List<FileInfo> getFiles(){
		return this.files;
	}
	
	public boolean hasMore(){
		return more;
	}
	
	/**
	 * Empties the held list but leaves the has-more flag unchanged.
	 */
	public void clear(){
		this.files.clear();
	}
	
	public boolean hasFiles(){
		return this.files.size() >0;
	}
}
