/*
 * Lists the device's mounted storage volumes and reports mount states, using StorageManager
 * methods looked up by reflection. A lazily created single instance resolves getVolumeList and
 * getVolumeState once. getVolumeList walks each volume object and keeps only mounted ones. For
 * each it reads removability, free and total space and a label, then sorts internal volumes ahead
 * of removable ones. Reflection failures are printed and replaced by fallbacks: a partial or empty
 * list, a path-based internal guess, or a removed state.
 */
package com.xiaomi.router.file.helper;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalStorageHelper {
    private StorageManager storageManager;
    private Method volumeListMethod, volumeStateMethod;

    private static LocalStorageHelper instance = null;
    /**
     * Created on first call from the application context; later calls return the same object.
     */
    public static LocalStorageHelper getInstance() {
        if (instance == null) {
            instance = new LocalStorageHelper();
        }

        return instance;
    }

    protected LocalStorageHelper() {

        storageManager = (StorageManager) XMRouterApplication.sContext.getSystemService(Context.STORAGE_SERVICE);

        try {
            // If either method is missing, the stack trace is printed and the field stays null.
            // Later calls through it then fail, and the catch-all blocks in the methods below
            // handle that.
            volumeListMethod = storageManager.getClass().getMethod("getVolumeList");
            volumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public List<LocalVolumeInfo> getVolumeList(boolean inner_only) {
        List<LocalVolumeInfo> volumes = new ArrayList<LocalVolumeInfo>();
        try {
            Object params[] = {};
            Object[] list = (Object[]) volumeListMethod.invoke(storageManager, params);

            if (list != null) {
                String path;

                Method getPath;

                for (Object volume : list) {

                    try {
                        getPath = volume.getClass().getMethod("getPath");
                        path = (String) getPath.invoke(volume);
                    } catch (NoSuchMethodException e) {
                        // A volume without getPath ends the whole loop, so volumes after it are
                        // not listed.
                        break;
                    }

                    // Only volumes in the MEDIA_MOUNTED state are kept; a failed state lookup
                    // counts as not mounted.
                    if (!isMounted(path)) continue;

                    LocalVolumeInfo volumeInfo = new LocalVolumeInfo();
                    volumeInfo.mountPoint = path;
                    volumeInfo.path = path;

                    Method isRemovable = null;
                    try {
                        isRemovable = volume.getClass().getDeclaredMethod("isRemovable");
                        isRemovable.setAccessible(true);

                        boolean removable = (Boolean) isRemovable.invoke(volume);

                        volumeInfo.isInternal = !removable;
                        volumeInfo.type = removable ? 1 : 0;
                        StatFs stat = new StatFs(path);
                        // The 1L forces long arithmetic. For example, 2,000,000 blocks of 4096
                        // bytes is 8,192,000,000, beyond the int range.
                        volumeInfo.available = 1L * stat.getAvailableBlocks() * stat.getBlockSize();
                        volumeInfo.capacity = 1L * stat.getBlockCount() * stat.getBlockSize();

                        Method getUserLabel = volume.getClass().getDeclaredMethod("getUserLabel");
                        volumeInfo.label = (String) getUserLabel.invoke(volume);
                    } catch (NoSuchMethodException e) {
                        // When isRemovable itself is missing, the internal flag is guessed from
                        // the path. If only getUserLabel is missing, the removability and sizes
                        // set above are kept and the label is not set.
                        if (isRemovable == null) volumeInfo.isInternal = !path.startsWith("/mnt/sdcard");
                        // TODO check volumeInfo.type
                    }
                    // With inner_only set, only internal volumes are returned.
                    if (!inner_only || volumeInfo.isInternal)
                        volumes.add(volumeInfo);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, such as a null method field, stops the walk. Volumes gathered so
            // far are still sorted and returned.
            e.printStackTrace();
        }

        if (!volumes.isEmpty()) {
            Collections.sort(volumes, new Comparator<LocalVolumeInfo>() {

                @Override
                public int compare(LocalVolumeInfo lhs, LocalVolumeInfo rhs) {
                    int result = 0;
                    // Internal volumes go first. Equal ones compare as 0 and keep the order the
                    // system reported, since the sort is stable.
                    if (lhs.isInternal != rhs.isInternal) {
                        result = lhs.isInternal ? -1 : 1;
                    }
                    return result;
                }
            });
        }

        return volumes;
    }

    public String getVolumeState(String mountPoint) {
        Object params[] = {mountPoint};
        try {
            return (String) volumeStateMethod.invoke(storageManager, params);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure reports MEDIA_REMOVED, which isMounted treats as not mounted.
        return Environment.MEDIA_REMOVED;
    }

    public boolean isMounted(String mountPoint) {
        return Environment.MEDIA_MOUNTED.equals(getVolumeState(mountPoint));
    }


    public static class LocalVolumeInfo extends FileResponseData.RouterVolumeInfo {
        public String mountPoint;
        public boolean isInternal;

        @Override
        public boolean equals(Object rhs) {
            if (this == rhs) return true;
            if (!(rhs instanceof LocalVolumeInfo)) return false;

            LocalVolumeInfo volumeInfo = (LocalVolumeInfo)rhs;
            // Two entries are equal when both mount point and internal flag match. mountPoint must
            // be non-null on the receiver.
            return mountPoint.equals(volumeInfo.mountPoint) && isInternal == volumeInfo.isInternal;
        }
    }
}
