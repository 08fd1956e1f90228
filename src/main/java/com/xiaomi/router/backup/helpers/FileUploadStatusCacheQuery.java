/*
 * Narrows a list of local files down, in stages, to those the router still needs. Paths already
 * marked uploaded in this object are removed first, and then FileInfoManager drops the files it
 * records as uploaded. Unless onlyLocal is set, the rest are hashed, grouped by hash and checked
 * on the router through UploadManager.queryDuplicated. Every outcome reaches the listener with the
 * original list, the files to upload or null when there are none, and a map from each chosen path
 * to the other paths with the same hash.
 */
package com.xiaomi.router.backup.helpers;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.backup.FileInfoManager;
import com.xiaomi.router.backup.filelister.FileListAdapter;
import com.xiaomi.router.backup.upload.UploadManager;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FileUploadStatusCacheQuery {
    /**
     * Paths added by markUploaded, kept until clearUploadedRecords. Every access synchronizes on
     * the set.
     */
    private final HashSet<String> uploadedPaths = new HashSet<String>();
    
    public void clearUploadedRecords() {
    	synchronized (uploadedPaths) {
    		L.debug("clear uploaded records %d", ContainerUtil.size(uploadedPaths));
    		uploadedPaths.clear();
		}
	}
    
    public void filterDuplicated(final FileInfoManager fileInfoManager, 
    							final UploadManager uploadMgr,
                                 final List<String> fileList,
    							 final OnFilterDuplicatedListener callback,
                                 final boolean onlyLocal) {
    	L.debug("query file uploaded status, query with only local ? %B", onlyLocal);
    	
    	if (ContainerUtil.isEmpty(fileList)) {
    		// Early exits pass the original list with null and an empty map.
    		callback.onFiltered(fileList, null, new HashMap<String, List<String>>());
			return;
		}
		
		final List<String> pending = new ArrayList<String>(fileList);
		
		synchronized (uploadedPaths) {
			pending.removeAll(uploadedPaths);
		}
		
		if (ContainerUtil.isEmpty(pending)) {
			callback.onFiltered(fileList, null, new HashMap<String, List<String>>());
			return;
		}
		
        // The receivers below return this from getHandler. It is built on the caller's Looper when
        // there is one and is null otherwise.
        final Handler callbackHandler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        
		fileInfoManager.retrieveUploadedFiles(new FileListAdapter(pending), new FileInfoManager.TaskResultReceiver<List<String>>() {
			final Handler handler = callbackHandler;
			final List<String> pendingFiles = pending;
			final boolean localOnly = onlyLocal;
			final OnFilterDuplicatedListener listener = callback;
			final List<String> allFiles = fileList;
			final FileInfoManager infoManager = fileInfoManager;
			final UploadManager uploadManager = uploadMgr;
			
			@Override
			public Handler getHandler() {
			    return handler;
			}
			
			@Override
			public void onResult(boolean resultType, List<String> result) {
			    L.debug("uploaded result retrieved, uploaded files num %d", ContainerUtil.size(result));
			    List<String> toUploadFiles = new ArrayList<String>(pendingFiles);
			    if (ContainerUtil.isEmpty(result)) {
			    	// When no uploaded files come back, the pending list is used as it is.
			    	toUploadFiles = pendingFiles;
			    }
			    else {
			    	toUploadFiles.removeAll(result);
			    }
			    
			    if (localOnly) {
			    	listener.onFiltered(allFiles, ContainerUtil.isEmpty(toUploadFiles) ? null : toUploadFiles, new HashMap<String, List<String>>());
			    }
			    else {
			    	if (ContainerUtil.isEmpty(toUploadFiles)) {
			    		listener.onFiltered(allFiles, null, new HashMap<String, List<String>>());
			    	}
			    	else {
			    		// Only the remaining files are hashed and sent to the router.
			    		queryRouterStatus(toUploadFiles);			    			
			    	}
			    }
			}
			    
			private void queryRouterStatus(final List<String> candidates) {
			    infoManager.getFileHashes(candidates, new FileInfoManager.TaskResultReceiver<HashMap<String, String>>() {
					final List<String> files = candidates;
					    
					@Override
					public Handler getHandler() {
						return handler;
					}
					
					@Override
					public void onResult(boolean resultType, HashMap<String, String> result) {
						L.verbose("finish calculate hashes %d", ContainerUtil.size(files));
						
						Collection<String> hashes = result.values();
						HashSet<String> hashSet = new HashSet<String>(hashes);
						final HashMap<String, List<String>> hashToPaths = new HashMap<String, List<String>>();
						// Groups paths by content hash. For example, {/a.jpg: h1, /b.jpg: h1,
						// /c.jpg: h2} becomes {h1: [/a.jpg, /b.jpg], h2: [/c.jpg]}.
						for (Map.Entry<String, String> entry : result.entrySet()) {
							String hash = entry.getValue();
							String filePath = entry.getKey();
							List<String> paths = hashToPaths.get(hash);
							
							if (ContainerUtil.isEmpty(paths)) {
								paths = new ArrayList<String>();
							}
							paths.add(filePath);
							
							hashToPaths.put(hash, paths);
						}
						
						final com.xiaomi.router.backup.upload.UploadManager$OnUploadedStatusListener customListener = new com.xiaomi.router.backup.upload.UploadManager$OnUploadedStatusListener() {
							final HashMap<String, List<String>> pathsMap = hashToPaths;
						
							@Override
							public void onResult(List<String> uploadedFiles, List<String> unUploadedFiles) {
								ArrayList<String> pathsToUpload = new ArrayList<String>(ContainerUtil.size(unUploadedFiles));
								HashMap<String, List<String>> samePathsMapping = new HashMap<String, List<String>>();
								// Each hash the router lacks is uploaded once, through the first
								// path in its group, and the other paths map to that one. With h1
								// missing, /a.jpg is uploaded and mapped to [/b.jpg]. Order within
								// a group follows HashMap iteration, so which path comes first is
								// not fixed.
								for (String uploadHash : unUploadedFiles) {
									List<String> paths = pathsMap.get(uploadHash);
									String pathToUpload = paths.get(0);
									pathsToUpload.add(pathToUpload);
									if (paths.size() > 1) {
										// subList returns a view backed by the group list, not a
										// copy.
										List<String> samePaths = paths.subList(1, paths.size());
										samePathsMapping.put(pathToUpload, samePaths);
									}
								}
								
								L.debug("original size %d, unUploaded size %d", ContainerUtil.size(allFiles), ContainerUtil.size(pathsToUpload));
								listener.onFiltered(allFiles, pathsToUpload.isEmpty() ? null : pathsToUpload, samePathsMapping);
							}
							
							@Override
							public void onError(int errorCode) {
								L.error("failed to query uploaded status on router, error %d", errorCode);
								
								// 1: API not available on router, 2: router internal error, otherwise unknown
								int translatedErrorCode = errorCode;
								if (errorCode == RouterError.ERROR_DATACENTER_API_NOT_EXIST.getCode()) {
									translatedErrorCode = 1;
								}
								else if (errorCode == RouterError.INVALID_RESPONSE.getCode()) {
									translatedErrorCode = 2;
								}
								else {
									translatedErrorCode = Integer.MIN_VALUE;
								}
								listener.onError(translatedErrorCode);
							}
						};
						
						handleHashes(hashSet, hashToPaths, customListener);
					}
					
					private void handleHashes(Collection<String> hashes,
											  final HashMap<String, List<String>> pathsMap,
											  final com.xiaomi.router.backup.upload.UploadManager$OnUploadedStatusListener customListener) {
						// Only distinct hashes are sent, taken from the set built earlier.
						uploadManager.queryDuplicated(new ArrayList<String>(hashes), customListener, handler);
					}
			    }, false);
				}}, true);
    }
    
    public void markUploaded(String filePath) {
    	synchronized (uploadedPaths) {
    		// Later filterDuplicated calls drop this path before any lookup.
    		uploadedPaths.add(filePath);
		}
    }
    
}
