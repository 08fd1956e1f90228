/*
 * Loads a router volume's video list page by page through the parent provider, and keeps up to
 * three recently used videos in an access-ordered map that is saved per router and volume.
 * fetchMediaInfo first fills that map from the saved recent list, then returns the cached full
 * list. onUpdate writes a fresh list back on a background task. saveVideo, setRecentPlayPath and
 * removeVideos change the map and save it again, and cancelRequest checks it against the loaded
 * infos. Both cache keys need a current router and a non-null volume; without them the keys are
 * null and caching is skipped.
 */
package com.xiaomi.router.file.movie;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.common.collect.m;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiCallback;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ApiRequests;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.MediaInfoLoader;
import com.xiaomi.router.file.MediaInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 视频列表加载，并缓存最近播放的视频。
 */
public class VideoListLoader extends MediaInfoProvider {
    /**
     * The access-order flag and removeEldestEntry make this an LRU map: a fourth distinct put
     * drops the least recently accessed entry at the head, so it never holds more than three, and
     * values() runs from oldest to newest.
     */
    private final LinkedHashMap<String/*movie id*/, FileResponseData.VideoInfo> videoInfoCache
            = new LinkedHashMap<String, FileResponseData.VideoInfo>(3, 0.75f, true/*访问最新的在尾部，最老的在头部*/) {
        private static final long serialVersionUID = 5950158779143080398L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, FileResponseData.VideoInfo> eldest) {
            return size() > 3;
        }
    };

    public VideoListLoader() {
        super(null);
    }

    private String videoListKey(final FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getCurrentRouter();
        // The key joins the router id and the volume path; for example, router r1 and path /a give
        // video_list_r1_/a. It is null when either the router or the volume is missing.
        return router != null && volumeInfo != null ? String.format("video_list_%s_%s", router.routerId, volumeInfo.path) : null;
    }

    private String recentListKey(final FileResponseData.RouterVolumeInfo volumeInfo) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getCurrentRouter();
        // Same rule as videoListKey but with its own prefix, so the full list and the recent list
        // of a volume are stored apart.
        return router != null && volumeInfo != null ? String.format("video_recent_list_%s_%s", router.routerId, volumeInfo.path) : null;
    }

    @Override
    public void reset() {
        super.reset();
        // Only the in-memory recent map is cleared here; this method does not remove any saved
        // cache entry.
        videoInfoCache.clear();
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo info, final String pageCursor, final long timestamp, final MediaInfoLoader.LoadCallback callback) {
        // Asks for pages of 60 items starting at pageCursor, and passes the same info, cursor and
        // callback on to the parent's handleResponse or handleError.
        return ApiRequests.getVideoInfo(info.path, pageCursor, 60, timestamp,
                new ApiCallback<FileResponseData.GetVideoInfoResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.GetVideoInfoResponse response) {
                        MyLog.info("video list load success");
                        handleResponse(info, response, pageCursor, callback);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        MyLog.info("video list load failed");
                        handleError(error, pageCursor, callback);
                    }
                });
    }

    @Override
    public FileResponseData.GetMediaInfoResponse fetchMediaInfo(FileResponseData.RouterVolumeInfo info) {
        String recentListCacheKey = recentListKey(info);
        if (!TextUtils.isEmpty(recentListCacheKey) && Cache.contains(recentListCacheKey)) {
            ArrayList<FileResponseData.VideoInfo> recentVideos = Cache.get(recentListCacheKey, ArrayList.class);
            if (recentVideos != null && !recentVideos.isEmpty()) {
                // The entries are stored oldest first, so putting them in this order rebuilds the
                // same access order in the map.
                for (FileResponseData.VideoInfo video : recentVideos) {
                    videoInfoCache.put(video.getMovieId(), video);
                }
            } else {
                // A stored recent list that is null or empty is deleted instead of loaded.
                Cache.remove(recentListCacheKey);
            }
        }

        String listCacheKey = videoListKey(info);
        // Returns null when there is no key or no cached list for this volume.
        return TextUtils.isEmpty(listCacheKey) || !Cache.contains(listCacheKey) ? null : Cache.get(listCacheKey, FileResponseData.GetVideoInfoResponse.class);
    }

    @Override
    public void onUpdate(final FileResponseData.RouterVolumeInfo info, final FileResponseData.GetMediaInfoResponse response) {
        // The key is computed here only to check that a router and a volume are present; without
        // them nothing is cached.
        if (TextUtils.isEmpty(videoListKey(info)) || response == null) {
            return;
        }

        AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Cache.put(videoListKey(info), response);
                return null;
            }
        }, new Void[0]);
    }

    /**
     * Persists the LRU contents for 30 days (2,592,000 seconds). The values are copied at call
     * time, before the background write.
     */
    private void saveRecentList(final FileResponseData.RouterVolumeInfo info) {
        final String key = recentListKey(info);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        final ArrayList<FileResponseData.VideoInfo> recentVideos = new ArrayList<FileResponseData.VideoInfo>(videoInfoCache.values());
        AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Cache.put(key, recentVideos, TimeUnit.DAYS.toSeconds(30));
                return null;
            }
        }, new Void[0]);
    }

    public void saveVideo(FileResponseData.VideoInfo video) {
        // The put marks this video as the most recent; if three are already held, the oldest one
        // is evicted before the list is saved.
        videoInfoCache.put(video.getMovieId(), video);
        videoInfoCache.get(video.getMovieId());
        // volume is the inherited field; with no current router or volume, saveRecentList writes
        // nothing.
        saveRecentList(volume);
    }

    public void setRecentPlayPath(String movieId, String recentPlayPath) {
        List<FileResponseData.MediaInfo> infos = getMediaInfos();
        if (infos == null || infos.isEmpty()) {
            return;
        }

        int count = infos.size();
        for (int i=0; i<count; i++) {
            // Every item is cast to VideoInfo, so the loaded list must hold only videos; the scan
            // stops at the first matching movie id.
            FileResponseData.VideoInfo video = (FileResponseData.VideoInfo)infos.get(i);
            if (movieId.equals(video.getMovieId())) {
                video.setRecentPlayPath(recentPlayPath);
                // The list entry itself becomes the map value, so the list and the recent map
                // share one object.
                saveVideo(video);
                break;
            }
        }
    }

    public void removeVideos(List<FileResponseData.MediaInfo> videos) {
        boolean change = false;
        for (FileResponseData.MediaInfo mediaInfo : videos) {
            FileResponseData.VideoInfo videoInfo = (FileResponseData.VideoInfo) mediaInfo;
            // change is placed after || so that remove still runs for every item once a change has
            // been found.
            change = videoInfoCache.remove(videoInfo.getMovieId()) != null || change;
        }

        if (change) {
            saveRecentList(volume);
        }
    }

    /**
     * 用当前列表的信息更新最近播放列表，并移除当前列表中已不存在的视频。
     * @return 更新后的最近播放列表
     */
    public List<FileResponseData.VideoInfo> cancelRequest() {
        // The snapshot runs oldest first; removing items from it does not disturb the map during
        // the loop.
        List<FileResponseData.VideoInfo> recentVideos = new ArrayList<FileResponseData.VideoInfo>(videoInfoCache.values());
        HashMap<Integer, FileResponseData.VideoInfo> infos = new HashMap<Integer, FileResponseData.VideoInfo>();
        List<FileResponseData.MediaInfo> mediaInfos = getMediaInfos();

        if (mediaInfos != null && !mediaInfos.isEmpty()) {
            for (FileResponseData.MediaInfo mediaInfo : mediaInfos) {
                FileResponseData.VideoInfo videoInfo = (FileResponseData.VideoInfo) mediaInfo;
                // The loaded videos are keyed by hashCode, so matching depends on
                // VideoInfo.hashCode, and of two videos with equal hashes the last one is kept.
                infos.put(videoInfo.hashCode(), videoInfo);
            }
        }

        boolean change = false;
        // The loop walks backward so that remove(i) does not shift entries that have not been
        // visited yet.
        for (int i=recentVideos.size()-1; i>=0; i--) {
            FileResponseData.VideoInfo video = recentVideos.get(i);
            if (!infos.containsKey(video.hashCode())) {
                videoInfoCache.remove(video.getMovieId());
                recentVideos.remove(i);
                change = true;
            } else {
                FileResponseData.VideoInfo readed = infos.get(video.hashCode());
                // The loaded entry takes the remembered play path, and the recent entry takes the
                // loaded collection count and state, so each side gets the field the other holds.
                readed.setRecentPlayPath(video.getRecentPlayPath());
                video.setCollectionCount(readed.getCollectionCount());
                video.setCollection(readed.isCollection());
            }
        }

        if (change) {
            saveRecentList(volume);
        }
        return m.a(recentVideos);
    }
}
