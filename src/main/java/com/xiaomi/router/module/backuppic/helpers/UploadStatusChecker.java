/*
 * Narrows a list of local file paths to those that still need uploading, in stages that each call
 * back asynchronously. Paths marked through markUploaded are removed first, and
 * FileInfoManager.filterUnuploaded filters the rest. Unless only the local check is wanted, the
 * leftovers are hashed and their distinct hashes passed to UploadManager.checkDuplicates. Every
 * stage answers through a Handler on the calling thread's Looper when that thread has one.
 */
package com.xiaomi.router.module.backuppic.helpers;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.module.backuppic.FileInfoManager;
import com.xiaomi.router.module.backuppic.listing.FixedListSource;
import com.xiaomi.router.module.backuppic.transfer.UploadManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UploadStatusChecker {

    /**
     * Shared across queries and guarded by its own monitor; markUploaded adds to it and
     * clearUploaded empties it.
     */
    private final HashSet<String> uploadedPaths = new HashSet<String>();

    public void clearUploaded() {
        synchronized (uploadedPaths) {
            BackupLogger.logDebug("clear uploaded records {}", CollectionUtils.size(uploadedPaths));
            uploadedPaths.clear();
        }
    }

    public void queryUploadStatus(final FileInfoManager fileInfoManager, final UploadManager uploadManager, final List<String> filePaths, final QueryCallback callback, final boolean queryWithOnlyLocalEnabled) {
        BackupLogger.logDebug("query file uploaded status, query with only local ? {}", queryWithOnlyLocalEnabled);

        if (CollectionUtils.isEmpty(filePaths)) {
            // Answered synchronously with null upload paths and an empty map; a null list is
            // passed back as null.
            callback.onResult(filePaths, null, new HashMap<String, List<String>>());
            return;
        }

        // Copied so removing marked paths never changes the caller's list, which is still passed
        // back as allPaths.
        final List<String> remaining = new ArrayList<String>(filePaths);
        synchronized (uploadedPaths) {
            remaining.removeAll(uploadedPaths);
        }

        if (CollectionUtils.isEmpty(remaining)) {
            callback.onResult(filePaths, null, new HashMap<String, List<String>>());
            return;
        }

        // Null when the calling thread has no Looper, such as a plain worker thread.
        Handler callbackHandler = createCallbackHandler();
        final Handler handler = callbackHandler;

        FileInfoManager.ResultCallback<List<String>> getUploadedCallback = new FileInfoManager.ResultCallback<List<String>>() {
            @Override
            public Handler getHandler() {
                return handler;
            }

            @Override
            public void onResult(boolean success, List<String> uploaded) {
                BackupLogger.logDebug("uploaded result retrieved, uploaded files num {}", CollectionUtils.size(uploaded));

                List<String> unUploaded = new ArrayList<String>(remaining);
                // With nothing reported uploaded, remaining itself is used; otherwise the copy
                // loses the reported paths, e.g. remaining [a, b, c] and uploaded [b] give [a, c].
                if (CollectionUtils.isEmpty(uploaded)) {
                    // all unUploaded
                    unUploaded = remaining;
                } else {
                    unUploaded.removeAll(uploaded);
                }

                // The local-only result may be an empty list, unlike the null given by the later
                // empty branch.
                if (queryWithOnlyLocalEnabled) {
                    callback.onResult(filePaths, unUploaded, new HashMap<String, List<String>>());
                    return;
                }

                if (CollectionUtils.isEmpty(unUploaded)) {
                    callback.onResult(filePaths, null, new HashMap<String, List<String>>());
                    return;
                }

                calculateHashes(unUploaded);

            }

            private void calculateHashes(final List<String> unUploaded) {
                fileInfoManager.queryFileHashes(unUploaded, new FileInfoManager.ResultCallback<HashMap<String, String>>() {
                    @Override
                    public Handler getHandler() {
                        return handler;
                    }

                    @Override
                    public void onResult(boolean success, HashMap<String, String> hashMap) {
                        BackupLogger.logInfo("finish calculate hashes {}", CollectionUtils.size(unUploaded));
                        // The hash map runs from path to hash, so the set of its values asks about
                        // each distinct hash once.
                        Collection<String> keys = hashMap.values();
                        HashSet<String> hashSet = new HashSet<String>(keys);
                        HashMap<String, List<String>> mapWithSameHashes = new HashMap<String, List<String>>();
                        // Groups paths by hash, e.g. {a=h1, b=h1, c=h2} gives {h1=[a, b], h2=[c]};
                        // order inside a group follows HashMap iteration, not the input list.
                        for (Map.Entry<String, String> current : hashMap.entrySet()) {
                            String hash = current.getValue();
                            String path = current.getKey();
                            List<String> pathsWithSameHash = mapWithSameHashes.get(hash);
                            // Also covers a hash seen for the first time, where get returns null.
                            if (CollectionUtils.isEmpty(pathsWithSameHash)) {
                                pathsWithSameHash = new ArrayList<String>();
                            }
                            pathsWithSameHash.add(path);
                            mapWithSameHashes.put(hash, pathsWithSameHash);
                        }

                        checkHashDuplicates(hashSet, mapWithSameHashes);
                    }

                    private void checkHashDuplicates(Collection<String> hashes, final HashMap<String, List<String>> hash2PathMap) {
                        uploadManager.checkDuplicates(new ArrayList<String>(hashes), new UploadManager.HashCheckCallback() {
                            @Override
                            public void onChecked(List<String> allHashes, List<String> duplicates) {
                                ArrayList<String> paths = new ArrayList<String>(CollectionUtils.size(duplicates));
                                HashMap<String, List<String>> map = new HashMap<String, List<String>>();
                                // Each listed hash contributes its group's first path to the
                                // upload list and maps that path to the rest of the group. With
                                // duplicates [h1] and h1=[a, b], the result is paths [a] and
                                // {a=[b]}, and h2's path is left out. Every hash here must be a
                                // key of hash2PathMap.
                                for (String hash : duplicates) {
                                    List<String> filesWithSameHash = hash2PathMap.get(hash);
                                    String firstOne = filesWithSameHash.get(0);
                                    paths.add(firstOne);
                                    if (filesWithSameHash.size() > 1) {
                                        // subList is a view backed by the group list, not a copy.
                                        map.put(firstOne, filesWithSameHash.subList(1, filesWithSameHash.size()));
                                    }
                                }

                                BackupLogger.logDebug("original size {}, unUploaded size {}", CollectionUtils.size(filePaths), CollectionUtils.size(paths));
                                callback.onResult(filePaths, paths, map);
                            }

                            @Override
                            public void onError(RouterError error) {
                                BackupLogger.logError("failed to query uploaded status on router, error {}", error);
                                // Only the error code is passed on; nothing from earlier stages
                                // reaches the caller.
                                callback.onError(error.getCode());
                            }
                        }, handler);
                    }
                }, false);
            }
        };

        fileInfoManager.filterUnuploaded(new FixedListSource(remaining), getUploadedCallback, true);
    }

    private Handler createCallbackHandler() {
        Looper looper = Looper.myLooper();
        return looper == null ? null : new Handler(Looper.myLooper());
    }

    /**
     * Affects only later queries, which skip this path before asking FileInfoManager.
     */
    public void markUploaded(String path) {
        synchronized (uploadedPaths) {
            uploadedPaths.add(path);
        }
    }

}
