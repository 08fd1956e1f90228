/*
 * Gson-mapped models for the router's file APIs: camera and USB import, disk sync, file listings,
 * storage volumes, file operations, media libraries and unmount replies. Most classes are plain
 * field holders whose JSON keys map by field name or by @SerializedName. FileInfo is built either
 * from router JSON through parse or from the local file system through localFile and fromPath, and
 * it caches the values it derives: name, folder date, formatted time and the child list. The media
 * classes extend MediaInfo's path, url and size fields, and each defines its own identity through
 * equals and hashCode.
 */
package com.xiaomi.router.common.api.model;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * Holds no fields or methods of its own; it only groups the nested response types.
 */
public class FileResponseData {

    public static class CameraInfo {
        public String photoPath;
        public String rootPath;
        public long totalSize;
        public long availableSize;
    }

    public static class CameraInfoResult extends BaseResponse {
        /**
         * The flag travels as an int, so the two accessors keep the 1/0 encoding in one place; any
         * other value, such as 2 or -1, reads as not auto-importing.
         */
        public int autoImport;

        public void setAutoImport(boolean autoImport) {
            this.autoImport = autoImport ? 1 : 0;
        }

        public boolean isAutoImport() {
            return autoImport == 1;
        }
        @SerializedName("cameraInfos")
        public List<CameraInfo> cameraInfoList;
    }
    public static class CameraStorageInfo {
        public String rootPath;
        public String vendorsAndDevices;
        public int photoNum;
        /**
         * The JSON key autodyneVideoNum fills videoNum; the other fields map by their own names.
         */
        @SerializedName("autodyneVideoNum")
        public int videoNum;
    }

    /**
     * Only status 1 reports scanning and only 2 reports importing; any other value, such as 0,
     * makes both isScanning and isImporting false.
     */
    public static class CameraStatusResult extends BaseResponse {
        public int status;
        private static final int STATUS_SCANNING = 1;
        private static final int STATUS_IMPORTING = 2;
        public int scannedNumber;
        public String scanPath;
        public String importPath;
        @SerializedName("results")
        public List<CameraStorageInfo> cameraStorageInfoList;

        public boolean isScanning() {
            return status == STATUS_SCANNING;
        }
        public boolean isImporting() {
            return status == STATUS_IMPORTING;
        }
    }

    /**
     * status holds one of the STATUS_ codes 0 to 6. syncedSize and totalSize come from
     * hasSyncDataSize and needSyncDataSize, so 250 synced of 1000 needed leaves 750 to go.
     */
    public static class DiskSyncStatus extends BaseResponse implements Serializable {
        private static final long serialVersionUID = -6493971697275992214L;
        public static final int STATUS_NONE = 0;
        public static final int STATUS_WAITING = 1;
        public static final int STATUS_COMPUTING = 2;
        public static final int STATUS_SYNCING = 3;
        public static final int STATUS_FINISHED = 4;
        public static final int STATUS_PAUSED = 5;
        public static final int STATUS_CANCELLED = 6;
        @SerializedName("status")
        public int status;
        @SerializedName("hasSyncDataSize")
        public long syncedSize;
        @SerializedName("needSyncDataSize")
        public long totalSize;
        public String timestamp;
        public int errorCode;
    }

    public static class GetDiskSyncResult extends BaseResponse {
        @SerializedName("remote_router_id")
        public String remoteId;
        @SerializedName("info")
        public List<FileInfo> fileList;
    }

    /**
     * One entry of a file listing, either on the router or local. Several values are derived
     * lazily and cached in fields (name, dataFormatTime, formatTime, items), so the first getter
     * call fixes them.
     */
    public static class FileInfo implements Serializable {
        private static final long serialVersionUID = -3949417636810719075L;

        /**
         * isDirectory treats a remote entry of any of these three codes as a directory, and
         * isVolume treats only TYPE_VOLUME as a volume.
         */
        public static final int TYPE_RETUN_LINK = 99;
        public static final int TYPE_FOLDER = 1;
        public static final int TYPE_VOLUME = 100;

        private String name;
        private String path;
        private String description;
        private int itemsCount;
        private String formatTime;
        private boolean isLocal;
        private List<FileInfo> items;
        private String parent;

        private long modifyTime;

        /**
         * Cache for getModifyTime: -1 means not yet computed, 0 means the name held no date, and a
         * positive value is the folder-name date in seconds.
         */
        private long dataFormatTime = -1;
        private long size;

        private int type;

        private String displayName;
        @SerializedName("ishidden")
        private boolean isHide;
        private boolean isShared;
        @SerializedName("canHasThumb")
        private boolean hasThumb;
        private String thumbnail;

        private boolean isOpening;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDisplayName() {
            // An empty or null displayName falls back to getName, which may in turn derive the
            // name from the path.
            if (TextUtils.isEmpty(displayName)) return getName();
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            // The name is taken from the last path segment and kept in the field, so "/data/a.mp4"
            // yields "a.mp4". A later setPath does not change a name that was already derived.
            if (name == null && path != null) {
                name = FilenameUtils.getName(path);
            }
            return name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public void setIsLocal(boolean isLocal) {
            this.isLocal = isLocal;
        }

        public boolean isVolume() {
            return type == TYPE_VOLUME;
        }

        public boolean isDirectory() {
            // A local entry asks the file system on each call and ignores type. A remote entry
            // relies only on the type code.
            if (isLocal) {
                return new File(path).isDirectory();
            }

            return type == TYPE_FOLDER || type == TYPE_RETUN_LINK || type == TYPE_VOLUME;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getModifyTime() {
            // Folders named after a year and month take that date as their time
            if (isDirectory() && dataFormatTime < 0) {
                Date d = StringFormatUtils.parseDate("yyyy年MM月", getName());
                if (d != null) {
                    dataFormatTime = d.getTime() / 1000;
                } else {
                    dataFormatTime = 0;
                }

            }

            if (dataFormatTime > 0) return dataFormatTime;
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getFormatedTime() {
            // The result is built once and cached, so a later setModifyTime does not change it. It
            // uses the raw modifyTime, not the folder date from getModifyTime.
            if (formatTime == null) {

                // modifyTime is in seconds and Calendar wants milliseconds, so 1500 becomes
                // 1500000. The fields are then read in the default time zone.
                long ts = modifyTime * 1000;
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(ts);

                int year = time.get(Calendar.YEAR);
                // Calendar months start at 0, hence the +1. The %02d pads month 5 to "05".
                int month = time.get(Calendar.MONTH) + 1;
                int date = time.get(Calendar.DAY_OF_MONTH);

                formatTime = String.format("%d-%02d-%02d", year, month, date);

            }
            return formatTime;
        }

        public List<FileInfo> getItems() {
            // Creates the list on first use, so callers can add children without a null check; an
            // entry parsed without items gets an empty list.
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }

        /**
         * This is the reported or counted number of children; it is kept apart from the size of
         * the items list.
         */
        public int getItemCount() {
            return itemsCount;
        }

        public void setItemCount(int itemsCount) {
            this.itemsCount = itemsCount;
        }

        public boolean isHide() {
            return isHide;
        }

        public void setHide(boolean hide) {
            isHide = hide;
        }

        public boolean isShared() {
            return isShared;
        }

        public void setShared(boolean shared) {
            isShared = shared;
        }

        public boolean hasThumb() {
            return hasThumb;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setHasThumb(boolean hasThumb) {
            this.hasThumb = hasThumb;
        }

        public boolean isOpening() {
            return isOpening;
        }

        public void setOpening(boolean isOpening) {
            this.isOpening = isOpening;
        }

        // Members of the older file list generation (router listings, sync and upload lists),
        // kept on this one class.

        /**
         * The listing's update time as the router sends it; older listings sort by it.
         */
        public String updateTime;
        private boolean isSelected;
        private String status;
        private String localPath;
        private String syncSource;

        /**
         * isHidden and setHidden are aliases over the same isHide field as isHide and setHide.
         */
        public boolean isHidden() {
            return isHide;
        }

        public void setHidden(boolean hidden) {
            isHide = hidden;
        }

        public void setLocal(boolean local) {
            isLocal = local;
        }

        public void setDirectory(boolean directory) {
            // Passing false sets type 0, which also drops TYPE_VOLUME or TYPE_RETUN_LINK, so
            // isVolume turns false. For local entries isDirectory still asks the file system.
            type = directory ? TYPE_FOLDER : 0;
        }

        public void setFolder(boolean folder) {
            // setFolder, setFileName, setFileCount and getChildCount only forward to the newer
            // accessors.
            setDirectory(folder);
        }

        public void setFileName(String fileName) {
            setName(fileName);
        }

        public void setFileCount(int count) {
            setItemCount(count);
        }

        public int getChildCount() {
            return getItemCount();
        }

        /**
         * The modify time in milliseconds (modifyTime is kept in seconds).
         */
        public long getModifiedTime() {
            // It multiplies the raw modifyTime, for example 1500 to 1500000, and skips the
            // folder-name date used by getModifyTime.
            return modifyTime * 1000;
        }

        public boolean hasThumbnail() {
            return hasThumb;
        }

        /**
         * Directories and volumes show their icon only, never a preview.
         */
        public boolean isPreviewDisabled() {
            // For a local entry this goes through isDirectory and queries the file system.
            return isDirectory();
        }

        /**
         * Shared folders carry a badge.
         */
        public boolean hasBadge() {
            return isShared;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getSyncSource() {
            return syncSource;
        }

        public void setSyncSource(String syncSource) {
            this.syncSource = syncSource;
        }

        public static FileInfo fromFile(File file) {
            return fromPath(file.getAbsolutePath());
        }

        /**
         * A local item for the path; one that does not exist yet keeps its path and name only.
         */
        public static FileInfo fromPath(String path) {
            // localFile returns null when nothing exists at the path. The fallback entry then
            // keeps size 0, type 0 and no thumbnail flag.
            FileInfo info = localFile(path);
            if (info == null) {
                info = new FileInfo();
                info.setIsLocal(true);
                info.setPath(path);
                info.setName(FileUtils.getFileName(path));
            }
            return info;
        }

        /**
         * One entry of a router listing, as the router's JSON names its fields.
         */
        public static FileInfo parse(org.json.JSONObject json) {
            // Gson fills the private fields by their names or @SerializedName keys, so ishidden
            // sets isHide and canHasThumb sets hasThumb. When the JSON gives no updateTime, the
            // seconds in modifyTime become its text, e.g. 1000 becomes "1000".
            FileInfo info = new com.google.gson.Gson().fromJson(json.toString(), FileInfo.class);
            if (info.updateTime == null) {
                info.updateTime = json.optString("updateTime", String.valueOf(info.modifyTime));
            }
            return info;
        }

        /**
         * An entry of the listing of directory parent; an entry without a path gets parent/name.
         */
        public static FileInfo parse(String parent, org.json.JSONObject json) {
            FileInfo info = parse(json);
            // Only an entry with no path but a name gets one: parent "/data" or "/data/" with name
            // "a.mp4" both give "/data/a.mp4". The name field is read directly here, so no
            // path-derived name is involved.
            if (TextUtils.isEmpty(info.path) && info.name != null && parent != null) {
                info.path = parent.endsWith("/") ? parent + info.name : parent + "/" + info.name;
            }
            // A parent sent in the JSON is kept; the listing's parent fills it only when it is
            // absent.
            if (info.parent == null) {
                info.parent = parent;
            }
            return info;
        }

        public static FileInfo localFile(String path) {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }

            FileInfo info = new FileInfo();
            info.setIsLocal(true);
            // The child count comes from FileUtils.countVisibleFiles on the same File, whether it
            // is a directory or a file.
            info.setItemCount(FileUtils.countVisibleFiles(file));
            info.setPath(file.getAbsolutePath());
            info.setName(FileUtils.getFileName(file.getAbsolutePath()));
            info.setSize(file.length());
            // File.lastModified is in milliseconds and the class keeps seconds, so 1500999 becomes
            // 1500.
            info.setModifyTime(file.lastModified() / 1000);
            info.setHide(file.isHidden());
            info.setShared(false);

            String extension = FileUtils.getExtension(info.getName());
            // The extension test ignores case, so "IMG.PNG" and "a.jpeg" get the thumbnail flag
            // while "a.mp4" does not.
            if (extension.equalsIgnoreCase("jpg")
                    || extension.equalsIgnoreCase("jpeg")
                    || extension.equalsIgnoreCase("gif")
                    || extension.equalsIgnoreCase("png")
                    || extension.equalsIgnoreCase("bmp")
                    || extension.equalsIgnoreCase("wbmp")
                    ) {
                info.setHasThumb(true);
            } else {
                info.setHasThumb(false);
            }


            return info;
        }

    }


    /**
     * A storage volume on a router, identified by its path together with routerPrivateId, which
     * defaults to "" so TextUtils.equals always has a value to compare.
     */
    public static class RouterVolumeInfo implements Serializable, Comparable<RouterVolumeInfo> {

        private static final long serialVersionUID = 6119063532926616977L;
        public static final int TYPE_NONE = -1;
        public static final int TYPE_DISK = 0;
        public static final int TYPE_USB = 1;

        public String label;
        public String path;
        public long capacity;
        public long available;
        public String routerPrivateId = "";

        /**
         * Transient fields are skipped by Java serialization and, by default, by Gson, so they
         * never travel in a response or a saved copy.
         */
        public transient String preferPath;

        @NonNull
        public transient String comsumedPreferPath = "";

        public int type;
        public boolean isVirtual;

        public boolean fromCache;

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof RouterVolumeInfo)) return false;

            // Equality needs the same path and the same routerPrivateId. hashCode uses the path
            // alone, which still keeps equal volumes in the same hash bucket.
            return path.equals(((RouterVolumeInfo) o).path)
                    && TextUtils.equals(routerPrivateId, ((RouterVolumeInfo) o).routerPrivateId);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }

        @Override
        public int compareTo(RouterVolumeInfo another) {
            // Volumes sort by type first, then by path. TYPE_NONE (-1) comes before TYPE_DISK (0),
            // which comes before TYPE_USB (1): -1 - 0 gives -1. Two disks compare as strings, so
            // "/a" precedes "/b".
            if (type == another.type) {
                return path.compareTo(another.path);
            }

            return type - another.type;
        }

        @Override
        public String toString() {
            return label + " " + path;
        }
    }

    public static class RouterVolumeList extends BaseResponse {
        @SerializedName("allpath")
        public List<RouterVolumeInfo> allPath;
    }

    public static class FileOperationResponse extends BaseResponse {
        public int taskId;
    }

    public static class PasterProgressResponse extends BaseResponse {
        /**
         * Paste progress: tempsize counts what has been copied so far out of totalsize, and finish
         * marks the end of the task.
         */
        public boolean finish;
        public long tempsize;
        public long totalsize;
    }

    public static class CreateFolderResponse extends BaseResponse {
        public String path;
    }

    public static class CheckFileExistResponse extends BaseResponse {
        public boolean exist;
    }

    /**
     * Read-only media record filled by Gson; the class has no setters, so only the JSON supplies
     * path, url, duration, ts and size.
     */
    public static class MediaInfo implements Serializable {
        private static final long serialVersionUID = 2100660986365696952L;
        private String path;
        private String url;
        private long duration;
        private long ts;
        private long size;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }

        public long getDuration() {
            return duration;
        }

        public long getTimestamp() {
            return ts;
        }

        public long getSize() {
            return size;
        }

        @Override
        public int hashCode() {
            // The hash depends only on the path.
            return path.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && o.hashCode() == hashCode();
        }
    }

    public static class AlbumInfo implements Serializable {
        private static final long serialVersionUID = 3515114904214849076L;
        public static final int TYPE_VIDEO = 0;
        private String name;
        @SerializedName("folder_path")
        private String path;
        @SerializedName("thumb_path")
        private String[] thumbPath;
        private long ts;
        private int type;

        public String getName(Context context) {
            // The name is computed once and cached. "/video/" takes a string resource,
            // "/userdisk/data" with or without a trailing slash takes the root name, and any other
            // path takes its last segment, so "/userdisk/data/Photos" gives "Photos".
            if (name == null) {
                if (path.equals("/video/")) {
                    name = context.getString(R.string.file_gallery_my_video);
                } else {
                    if ("/userdisk/data".equals(path) || "/userdisk/data/".equals(path)) {
                        name = context.getString(R.string.file_root_path_name);
                    } else {
                        name = new File(path).getName();
                    }
                }
            }
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public long getTimestap() {
            return ts;
        }

        public String[] getThumbPath() {
            return thumbPath;
        }

        public int getType() {
            // The "/video/" album always reports TYPE_VIDEO (0), whatever type the JSON carried.
            if (path.equals("/video/")) return TYPE_VIDEO;
            return type;
        }

    }

    public static class VideoInfo extends MediaInfo {
        private static final long serialVersionUID = -6209824799486646559L;
        private String movieId = "";
        private String movieName;
        private String posterUrl;
        private String hash = "";
        private boolean isCollection;
        private int collectionCount;
        private String recentPlayPath;

        public String getMovieId() {
            // An empty movieId falls back to hash, and equals and hashCode both use this value, so
            // two entries with the same hash and no id count as the same video.
            if (!TextUtils.isEmpty(movieId)) return movieId;
            return hash;
        }

        public boolean hasMovieId() {
            return !TextUtils.isEmpty(movieId);
        }

        public String getMovieName() {
            return movieName;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public boolean isCollection() {
            return isCollection;
        }

        public void setCollection(boolean collection) {
            isCollection = collection;
        }

        public int getCollectionCount() {
            return collectionCount;
        }

        public void setCollectionCount(int collectionCount) {
            this.collectionCount = collectionCount;
        }

        public String getRecentPlayPath() {
            return recentPlayPath;
        }

        public void setRecentPlayPath(String recentPlayPath) {
            this.recentPlayPath = recentPlayPath;
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o instanceof VideoInfo && getMovieId().equals(((VideoInfo) o).getMovieId());
        }

        @Override
        public int hashCode() {
            return getMovieId().hashCode();
        }

    }

    public static class MovieInfo extends MediaInfo {
        private static final long serialVersionUID = 470686147922415633L;

        /**
         * The size reported here comes from fileSize, not from the size field inherited from
         * MediaInfo.
         */
        @Override
        public long getSize() {
            return fileSize;
        }

        private String posterUrl;
        private String parentMovieId;
        private long fileSize;
        private String name;

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getName(){
            // The name is derived once from the last segment of the path and then cached.
            if (name == null){
                name = FilenameUtils.getName(getPath());
            }
            return name;
        }

        public String getParentMovieId() {
            return parentMovieId;
        }

        public void setParentMovieId(String parentMovieId) {
            this.parentMovieId = parentMovieId;
        }
    }

    public static class ImageInfo extends MediaInfo {
        private static final long serialVersionUID = 1330734888914112952L;
        @SerializedName("thumb_path")
        private String thumbPath;
        @SerializedName("thumb_720p")
        private String middleThumb;
        @SerializedName("thumb_720p_size")
        private long middleSize;
        @SerializedName("thumb_url")
        private String thumbUrl;

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getThumbPath() {
            // When thumb_path is empty, the 720p thumbnail path stands in for it.
            if (!TextUtils.isEmpty(thumbPath)) return thumbPath;
            return middleThumb;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public String getMiddleThumb() {
            return middleThumb;
        }

        public long getMiddleSize() {
            return middleSize;
        }
    }

    public static class GetMiddleThumbPathResponse extends BaseResponse {
        public long size;
        public String thumbpath;
    }

    public static class GetFileListRepsponse extends BaseResponse implements Serializable {
        private static final long serialVersionUID = 4690586046877705011L;
        @SerializedName("info")
        public List<FileInfo> fileList;
    }

    /**
     * Paging state shared by the media list responses: the cursor key fills index, and hasMore and
     * newCursor come with each page.
     */
    public abstract static class GetMediaInfoResponse extends BaseResponse {
        public boolean hasMore;
        /**
         * This starts as true, so it stays true when a response omits the key.
         */
        public boolean hasUpdate = true;
        public boolean isIndexing;
        @SerializedName("cursor")
        public int index;
        public long ts;
        public String newCursor;
    }

    public static class GetImageInfoResponse extends GetMediaInfoResponse implements Serializable {
        private static final long serialVersionUID = -3492349073124102029L;
        @SerializedName("items")
        public List<ImageInfo> items;
    }

    public static class GetAlbumInfoResponse extends GetMediaInfoResponse implements Serializable {
        private static final long serialVersionUID = -3492349073124102029L;
        @SerializedName("items")
        public List<AlbumInfo> items;
    }

    public static class GetVideoInfoResponse extends GetMediaInfoResponse {
        @SerializedName("items")
        public List<VideoInfo> items;
    }

    public static class GetMovieInfoResponse extends BaseResponse {
        public List<MovieInfo> movies;
    }

    public static class FolderSizeResponse extends BaseResponse{
        public FolderSizeInfo[] infos;
    }
    /**
     * Size result for one folder path, returned in an array so one reply can cover several
     * folders.
     */
    public static class FolderSizeInfo{
        public int size;
        public int status;
        public String path;
    }

    public static class UsbImportProgressResponse extends BaseResponse{
        /**
         * USB import progress: finishsize out of totalsize, with finish set at the end; importPath
         * maps to targetPath.
         */
        public long totalsize;
        public long finishsize;
        public boolean finish;
        @SerializedName("importPath")
        public String targetPath;
    }

    public static class UsbImportableInfoResponse extends BaseResponse{
        public String[] vendorsAndDevices;
        public int photoNum;
        public int autodyneVideoNum;
    }

    public static class UnmountResponse extends BaseResponse{
        /**
         * errorCode is compared against these codes. CODE_SUCCESS is 0, and CODE_UNMOUNTING marks
         * an unmount still under way; umountPaths lists the paths concerned.
         */
        public static final int CODE_UNMOUNTING = 1089;
        public static final int CODE_SUCCESS = 0;
        public int errorCode;
        public String[] umountPaths;
        public String id;
    }


}
