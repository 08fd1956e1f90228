/*
 * Keeps the app's cached lists of router images and videos and pages through them. Each load
 * method takes a new request id, records it in pendingRequests, and asks the router for one page.
 * The callback it passes in merges the result through applyResult, but only if that id is still
 * pending; clear and cancelRequest drop ids so that late responses are ignored. imageOffset and
 * videoOffset mark where the next page starts. They are set from each response and lowered by the
 * delete callbacks, which also prune the cached lists. One instance is shared through getInstance.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ImageFileItem;
import com.xiaomi.router.api.RouterApi.MediaCategory;
import com.xiaomi.router.api.RouterApi.MediaFileInformation;
import com.xiaomi.router.api.RouterApi.MediaFileItem;
import com.xiaomi.router.api.RouterApi.MovieInformation;
import com.xiaomi.router.api.RouterApi.VideoFileItem;
import com.xiaomi.router.application.XMRouterApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class RouterMediaManager {

    /**
     * Created on the first getInstance call and kept afterwards.
     */
    private static RouterMediaManager instance = null;

    /**
     * The getters return these same list objects, so callers see every later change the callbacks
     * make to them.
     */
    List<RouterApi.MediaFileItem> imageItems = new ArrayList<RouterApi.MediaFileItem>();
    List<RouterApi.MediaFileItem> videoItems = new ArrayList<RouterApi.MediaFileItem>();

    /**
     * Start index for the next loadMore request. applyResult sets it from the response's total,
     * and each cached item a delete removes lowers it by one.
     */
    int imageOffset = 0;
    int videoOffset = 0;

    /**
     * Both start true and are reset to true by clear; after that, each response for the category
     * sets its own flag.
     */
    private boolean imageHasMore = true;
    private boolean videoHasMore = true;
    /**
     * applyResult sets this from information.isFinished for either category. It starts false, and
     * clear leaves it unchanged.
     */
    private boolean hasMore = false;

    // Ids of load requests whose responses are still wanted; a response for an id not in here is ignored
    final Set<Long> pendingRequests = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Seeded with the current time in milliseconds and incremented before each use, so the ids
     * handed out by one instance never repeat.
     */
    private final AtomicLong nextRequestId = new AtomicLong(System.currentTimeMillis());

    public static RouterMediaManager getInstance() {
        if (instance == null) {
            instance = new RouterMediaManager();
        }

        return instance;
    }

    public List<RouterApi.MediaFileItem> getImageItems() {
        return imageItems;
    }

    public List<RouterApi.MediaFileItem> getVideoItems() {
        return videoItems;
    }

    public boolean isImageHasMore() {
        return imageHasMore;
    }

    public boolean isVideoHasMore() {
        return videoHasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Emptying pendingRequests makes every load still in flight end silently, because its callback
     * finds its id missing.
     */
    public void clear() {
        imageItems.clear();
        videoItems.clear();

        imageOffset = 0;
        videoOffset = 0;
        imageHasMore = true;
        videoHasMore = true;
        pendingRequests.clear();
    }

    /**
     * An unknown id is a no-op. The network request still completes, but its callback neither
     * applies the result nor notifies the handler.
     */
    public void cancelRequest(long requestId) {
        if(pendingRequests.contains(requestId)) {
            pendingRequests.remove(requestId);
        }
    }

    /**
     * Asks for the first 30 images starting at 0. The callback replaces imageItems. The returned
     * id can be passed to cancelRequest.
     */
    public long loadImages(String path, String orderBy, AsyncResponseHandler<Void> handler) {
        long requestId = nextRequestId.incrementAndGet();
        pendingRequests.add(requestId);

        XMRouterApplication.routerManager.getMediaFiles(RouterApi.MediaCategory.MEDIA_CATEGORY_IMAGE,
                0, 30, path, orderBy, new RouterMediaManager$1(this, requestId, handler));

        return requestId;
    }

    /**
     * Continues from imageOffset with a page of 30. For example, after a response that set
     * imageOffset to 30, this asks for the items from index 30 on and appends those not already
     * cached.
     */
    public long loadMoreImages(String path, String orderBy, AsyncResponseHandler<Void> handler) {
        long requestId = nextRequestId.incrementAndGet();
        pendingRequests.add(requestId);

        XMRouterApplication.routerManager.getMediaFiles(RouterApi.MediaCategory.MEDIA_CATEGORY_IMAGE,
                imageOffset, 30, path, orderBy, new RouterMediaManager$2(this, requestId, handler));

        return requestId;
    }

    /**
     * Video pages hold 21 items. This loads the first page and replaces videoItems.
     */
    public long loadVideos(String path, String orderBy, AsyncResponseHandler<Void> handler) {
        long requestId = nextRequestId.incrementAndGet();
        pendingRequests.add(requestId);

        XMRouterApplication.routerManager.getMediaFiles(RouterApi.MediaCategory.MEDIA_CATEGORY_VIDEO,
                0, 21, path, orderBy, new RouterMediaManager$3(this, requestId, handler));

        return requestId;
    }

    /**
     * Continues from videoOffset with a page of 21 and appends new videos.
     */
    public long loadMoreVideos(String path, String orderBy, AsyncResponseHandler<Void> handler) {
        long requestId = nextRequestId.incrementAndGet();
        pendingRequests.add(requestId);

        XMRouterApplication.routerManager.getMediaFiles(RouterApi.MediaCategory.MEDIA_CATEGORY_VIDEO,
                videoOffset, 21, path, orderBy, new RouterMediaManager$4(this, requestId, handler));

        return requestId;
    }

    // refresh replaces the cached items, otherwise new items are appended without duplicates
    void applyResult(RouterApi.MediaFileInformation information, boolean refresh, RouterApi.MediaCategory category) {
        // Only items of the matching subclass are kept, so imageItems holds only ImageFileItem and
        // videoItems only VideoFileItem. When refreshing, the contains check is skipped, so equal
        // items repeated within one response are all kept. When appending, duplicates are found
        // with equals.
        if (category == RouterApi.MediaCategory.MEDIA_CATEGORY_IMAGE) {
            if (refresh) {
                imageItems.clear();
            }

            for (RouterApi.MediaFileItem mediaItem : information.items) {
                if (mediaItem instanceof RouterApi.ImageFileItem) {
                    if ((refresh || !imageItems.contains(mediaItem))) {
                        imageItems.add(mediaItem);
                    }
                }
            }

            imageHasMore = information.hasMore;
            // The offset comes from the response's total, not from the size of the list.
            imageOffset = information.total;

        } else if (category == RouterApi.MediaCategory.MEDIA_CATEGORY_VIDEO) {
            if (refresh) {
                videoItems.clear();
            }

            for (RouterApi.MediaFileItem mediaItem : information.items) {
                if (mediaItem instanceof RouterApi.VideoFileItem) {
                    if ((refresh || !videoItems.contains(mediaItem))) {
                        videoItems.add(mediaItem);
                    }
                }
            }

            videoHasMore = information.hasMore;
            videoOffset = information.total;
        }

        // Whichever category was loaded, this one flag is overwritten.
        hasMore = information.isFinished;

    }

    /**
     * Splits the items into the two lists the router call takes: every image goes in by path;
     * non-P2P videos go in by path and P2P videos by id. In video mode, items that are not
     * VideoFileItem are skipped.
     */
    public void deleteFiles(RouterApi.MediaCategory deleteType, final List<RouterApi.MediaFileItem> deletedItems, String myToken, AsyncResponseHandler<Void> handler) {
        // Each list stays null until an item falls into it, so an empty selection or an unmatched
        // category sends null for both.
        List<String> deletePaths = null;
        List<String> deleteVideo4P2p = null;

        if (deleteType == RouterApi.MediaCategory.MEDIA_CATEGORY_IMAGE) {
            for (RouterApi.MediaFileItem deletedItem : deletedItems) {
                if (deletePaths == null) {
                    deletePaths = new ArrayList<String>();
                }
                deletePaths.add(deletedItem.path);
            }

        } else if (deleteType == RouterApi.MediaCategory.MEDIA_CATEGORY_VIDEO) {
            for (RouterApi.MediaFileItem mediaItem : deletedItems) {
                if (mediaItem instanceof RouterApi.VideoFileItem) {
                    RouterApi.VideoFileItem videoItem = (RouterApi.VideoFileItem) mediaItem;
                    if (!videoItem.isP2p) {
                        if (deletePaths == null) {
                            deletePaths = new ArrayList<String>();
                        }
                        deletePaths.add(videoItem.path);
                    } else {
                        if (deleteVideo4P2p == null) {
                            deleteVideo4P2p = new ArrayList<String>();
                        }
                        deleteVideo4P2p.add(videoItem.id);
                    }
                }
            }
        }

        // The cache is changed only after the router reports success, inside the callback.
        XMRouterApplication.routerManager.deleteMediaFiles(deletePaths, deleteVideo4P2p, myToken,
                new RouterMediaManager$5(this, deleteType, deletedItems, handler));

    }

    /**
     * Passes the request straight to the router manager; nothing is cached here, and the handler
     * gets the result directly.
     */
    public void loadMovieInfo(String id, String source, AsyncResponseHandler<List<RouterApi.MovieInformation>> handler) {
        XMRouterApplication.routerManager.getMovieInformation(id, source, handler);
    }

    /**
     * Sends no P2P ids and no token. The callback then either drops the cached entry for videoId
     * or reduces its fileCount, depending on sync2router.
     */
    public void deleteVideos(final String videoId, final boolean sync2router, final List<String> paths, AsyncResponseHandler<Void> handler) {
        XMRouterApplication.routerManager.deleteMediaFiles(paths, null, null,
                new RouterMediaManager$6(this, videoId, sync2router, paths, handler));
    }

}
