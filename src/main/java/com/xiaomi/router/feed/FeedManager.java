/*
 * Keeps two feed lists for the app: local feeds built on the device, kept sorted by their type's
 * declaration order, and server feeds fetched through routerManager for the current account key. A
 * newer load replaces the server list and records its timestamp cursor. An older load appends,
 * using the next-feed-id cursor. After either one, the set is cached in SharedPreferences as a
 * hex-encoded Java-serialized FeedSet under "feed_set_" plus the key. A shared loading flag lets
 * only one fetch run at a time; the fetch callbacks or clearFeeds clear it. Handlers are looked up
 * by integer feed type, with -1 as the fallback entry.
 */
package com.xiaomi.router.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.account.RouterAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.feed.handler.DefaultFeedHandler;
import com.xiaomi.router.feed.handler.DeviceAccessHandler;
import com.xiaomi.router.feed.handler.DeviceWifiAccessBlockedHandler;
import com.xiaomi.router.feed.handler.MediaBackupHandler;
import com.xiaomi.router.feed.handler.OpenPluginHandler;
import com.xiaomi.router.feed.handler.OpenWebPageHandler;
import com.xiaomi.router.feed.handler.WeekUsageHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * 管理 Feed 内容
 */
public class FeedManager {

    /**
     * Each handler is stored under every type it reports; if two handlers report the same type,
     * the one registered later replaces the earlier one in the map.
     */
    protected FeedManager(Context context) {
        prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        registerHandler(new DefaultFeedHandler());
        registerHandler(new WeekUsageHandler());
        registerHandler(new MediaBackupHandler());
        registerHandler(new OpenPluginHandler());
        registerHandler(new DeviceAccessHandler());
        registerHandler(new OpenWebPageHandler());
        registerHandler(new DeviceWifiAccessBlockedHandler());
    }

    /**
     * Lazily creates the single instance on the first call from GlobalData's application object;
     * later calls return the same object.
     */
    public static FeedManager getInstance() {
        if (instance == null) {
            instance = new FeedManager(GlobalData.getApp());
        }
        return instance;
    }

    public void registerHandler(IFeedHandler handler) {
        int[] types = handler.getFeedTypes();
        // Iteration order does not matter here, since every type of one handler maps to that same
        // handler; put overwrites any handler already stored for that type.
        for (int i = types.length - 1; i >= 0; i--) {
            handlers.put(types[i], handler);
        }
    }

    /**
     * Unknown types fall back to the handler registered under -1; if nothing is registered there
     * either, the map returns null.
     */
    public IFeedHandler getHandlerByType(int type) {
        if (handlers.containsKey(type)) {
            return handlers.get(type);
        } else {
            // 没有对应类型时使用 -1 对应的 handler
            return handlers.get(-1);
        }
    }

    /**
     * Unlike getHandlerByType there is no -1 fallback: a feed without a payload, or with an
     * unregistered payload type, yields null.
     */
    public IFeedHandler getHandlerForFeed(RouterApi.Feed feed) {
        if (feed.payload != null && handlers.containsKey(feed.payload.type)) {
            return handlers.get(feed.payload.type);
        }
        return null;
    }

    /**
     * Drops the in-memory server feeds (and the local feeds when asked) and reloads the cached set
     * for the current account; without a readable cache the list stays empty and both cursors stay
     * empty.
     */
    public void refresh(final boolean isClearLocal) {
        clearFeeds(isClearLocal);
        loadFeedSetFromCache(getAccountKey());
    }

    /**
     * Writing the emptied set overwrites the current account's cache, so a later refresh also
     * finds nothing.
     */
    public void resetFeeds() {
        clearFeeds(true);
        saveFeedSet(getAccountKey());
    }

    private void clearFeeds(boolean isClearLocal){
        if(isClearLocal){
            localFeeds.clear();
        }
        feeds.clear();
        // An empty timestamp makes the next newer load start from scratch, and an empty next id
        // makes loadOlderFeeds report false without sending a request.
        feedSetTs = "";
        nextFeedId = "";
        // Clearing the flag lets a new load start at once.
        loading = false;
    }

    /**
     * Returns the live list, so changes made by callers alter the manager's state directly.
     */
    public ArrayList<LocalFeed> getLocalFeeds() {
        return localFeeds;
    }

    /**
     * Also the live list; loading a cached set replaces the list object, so a reference held
     * across refresh points at the old, cleared list.
     */
    public ArrayList<RouterApi.Feed> getFeeds() {
        return feeds;
    }

    public boolean hasNoBindRouterFeed() {
        for (LocalFeed feed : localFeeds) {
            if (feed.getType() == LocalFeed.LocalFeedType.TYPE_NO_BIND_ROUTER_CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first no-bind feed found and reports whether one was removed.
     */
    public boolean removeNoBindRouterFeed() {
        Iterator<LocalFeed> iter = localFeeds.iterator();
        while (iter.hasNext()) {
            LocalFeed feed = iter.next();
            if (feed.getType() == LocalFeed.LocalFeedType.TYPE_NO_BIND_ROUTER_CONNECTED) {
                iter.remove();
                return true;
            }
        }
        return false;
    }

    public void checkRouterBind(final IFeedListener<CheckRouterBindFeedResult> listener) {
        XMRouterApplication.routerManager.fetchRouterInitInfo(false, new AsyncResponseHandler<RouterApi.RouterInitInfo>() {
            @Override
            public void onSuccess(RouterApi.RouterInitInfo object) {
                handleBindCheck(object);
            }

            // On failure a stale no-bind feed is dropped and reported as a successful change with
            // no init info; the listener gets the error only when nothing was removed.
            @Override
            public void onFailure(RouterError error) {
                if (removeNoBindRouterFeed()) {
                    if (listener != null) {
                        CheckRouterBindFeedResult result = new CheckRouterBindFeedResult();
                        result.success = true;
                        result.routerInitInfo = null;
                        listener.onResult(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            }

            public void handleBindCheck(RouterApi.RouterInitInfo routerInitInfo) {
                // result ends true only when the local list changed, either by a feed added here
                // or by one removed in the else branch; it stays false when the list was already
                // in the wanted state.
                boolean result = false;
                // A nonzero device type with connect type 0 adds the no-bind feed; any other
                // combination removes it.
                if (routerInitInfo.deviceType != 0 && routerInitInfo.connectType == 0) {
                    LocalFeed newFeed = new LocalFeed(LocalFeed.LocalFeedType.TYPE_NO_BIND_ROUTER_CONNECTED);
                    // contains uses LocalFeed.equals on type and id, and a feed built here has id
                    // 0, so a no-bind feed already present with id 0 blocks a duplicate.
                    if (!localFeeds.contains(newFeed)) {
                        addLocalFeed(newFeed);
                        result = true;
                    }
                } else {
                    result = removeNoBindRouterFeed();
                }
                if (listener != null) {
                    CheckRouterBindFeedResult checkResult = new CheckRouterBindFeedResult();
                    checkResult.success = result;
                    checkResult.routerInitInfo = routerInitInfo;
                    listener.onResult(checkResult);
                }
            }
        });
    }

    public void addLocalFeed(LocalFeed feed) {
        localFeeds.add(feed);
        // Re-sorting after every add keeps the list in enum order; Collections.sort is stable, so
        // feeds of the same type keep their insertion order.
        Collections.sort(localFeeds, localFeedComparator);
    }

    public void removeLocalFeed(LocalFeed.LocalFeedType type) {
        Iterator<LocalFeed> iter = localFeeds.iterator();
        while (iter.hasNext()) {
            LocalFeed feed = iter.next();
            if (feed.getType() == type) {
                // Removing through the list rather than the iterator has to be followed by break,
                // because advancing the iterator after that change would throw
                // ConcurrentModificationException; remove(Object) drops this element, since no
                // earlier one has this type.
                localFeeds.remove(feed);
                break;
            }
        }
    }

    public void removeLocalFeedsOfType(LocalFeed.LocalFeedType type) {
        Iterator<LocalFeed> iter = localFeeds.iterator();
        while (iter.hasNext()) {
            LocalFeed feed = iter.next();
            if (feed.getType() == type) {
                // iterator.remove allows every match to be removed in a single pass.
                iter.remove();
            }
        }
    }

    public void removeLocalFeedById(LocalFeed.LocalFeedType type, long id) {
        Iterator<LocalFeed> iter = localFeeds.iterator();
        while (iter.hasNext()) {
            LocalFeed feed = iter.next();
            if (feed.getType() == type && feed.getId() == id) {
                // Only the first feed matching both type and id is removed; break is needed for
                // the same reason as in removeLocalFeed.
                localFeeds.remove(feed);
                break;
            }
        }
    }


    public void loadNewerFeeds(final String key, final IFeedListener<Boolean> listener) {
        // A load already in flight makes this call report false without sending a request.
        if (loading) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        loading = true;
        // Needs a current activity in GlobalData to read the locale; the locale's string form is
        // sent with the request.
        Locale locale = GlobalData.currentActivity.getResources().getConfiguration().locale;
        // Asks for up to 20 feeds newer than feedSetTs for the given key.
        XMRouterApplication.routerManager.getFeedSet(key, feedSetTs, 20, locale.toString(),
                new AsyncResponseHandler<RouterApi.FeedSet>() {
                    @Override
                    public void onSuccess(RouterApi.FeedSet object) {
                        onNewerFeedSetLoaded(object);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (listener != null) {
                            // A failed request with feeds already held reports true, so callers
                            // keep the existing list; the error surfaces only when the list is
                            // empty.
                            if (feeds.size() > 0) {
                                listener.onResult(true);
                            } else {
                                listener.onError(error);
                            }
                        }
                        loading = false;
                    }

                    public void onNewerFeedSetLoaded(RouterApi.FeedSet feedSet) {
                        // An empty response leaves the list and cursors untouched; otherwise the
                        // list is replaced. The result says whether any feed is now held, e.g. an
                        // empty response with 5 cached feeds reports true.
                        if (!feedSet.feeds.isEmpty()) {
                            handleFeedSet(key, feedSet, true);
                        }
                        if (listener != null) {
                            listener.onResult(feeds.size() > 0);
                        }
                        loading = false;
                    }
                });
    }

    public void loadOlderFeeds(final String key, final IFeedListener<Boolean> listener) {
        if (loading) {
            // not notify failed, just fail silently
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        // nextFeedId is empty after a clear or when the last response returned an empty
        // nextFeedID, so no request is made.
        if (TextUtils.isEmpty(nextFeedId)) {
            // no more data can be loaded
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        loading = true;
        Locale locale = GlobalData.currentActivity.getResources().getConfiguration().locale;
        // Requests up to 20 feeds starting from nextFeedId; a nonempty response is appended rather
        // than replacing the list.
        XMRouterApplication.routerManager.queryFeedSet(key, nextFeedId, 20, locale.toString(),
                new AsyncResponseHandler<RouterApi.FeedSet>() {
                    @Override
                    public void onSuccess(RouterApi.FeedSet object) {
                        onOlderFeedSetLoaded(object);
                    }

                    public void onFailure(RouterError error) {
                        if (listener != null) {
                            if (feeds.size() > 0) {
                                listener.onResult(true);
                            } else {
                                listener.onError(error);
                            }
                        }
                        loading = false;
                    }

                    public void onOlderFeedSetLoaded(RouterApi.FeedSet feedSet) {
                        if (!feedSet.feeds.isEmpty()) {
                            handleFeedSet(key, feedSet, false);
                        }
                        if (listener != null) {
                            listener.onResult(feeds.size() > 0);
                        }
                        loading = false;
                    }
                });
    }

    /**
     * 返回本地 feed 的只读迭代器，remove() 只记录日志
     */
    public Iterator<LocalFeed> getReadOnlyLocalFeedIterator() {
        // Wraps an iterator of the live list: hasNext and next pass straight through, and changing
        // the list during iteration still makes next fail, as with any ArrayList iterator.
        final Iterator<LocalFeed> iterator = localFeeds.iterator();
        return new Iterator<LocalFeed>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public LocalFeed next() {
                return iterator.next();
            }

            @Override
            public void remove() {
                MyLog.e("Not supported operation : read only iterator");
            }
        };
    }

    ///////////////////////////////////////////////////////////////////////////
    // internal & helper

    final void handleFeedSet(String key, RouterApi.FeedSet feedSet, boolean forUpdate) {
        // key was captured when the request started; if the account key changed in the meantime,
        // the response is dropped, so one account's feeds never land in another account's list or
        // cache.
        if (key.equals(getAccountKey())) {
            if (forUpdate) {
                // update
                feeds.clear();
                // Only an update moves the timestamp cursor; appending older pages keeps it.
                feedSetTs = feedSet.ts;
            }
            // append，只保留 platform 为 0、1、3 的 feed
            for (RouterApi.Feed feed : feedSet.feeds) {
                // Feeds with any other platform value are discarded before they reach the list or
                // the cache.
                if (feed.platform == 0
                        || feed.platform == 1
                        || feed.platform == 3) {
                    feeds.add(feed);
                }
            }
            // The next-page cursor always comes from the latest response, so an update also
            // restarts older paging from the newest page.
            nextFeedId = feedSet.nextFeedID;
            saveFeedSet(key);
        }
    }

    /**
     * Non-Passport accounts all get the same empty key, so they share one cache entry.
     */
    private String getAccountKey() {
        RouterAccount loginAccount = XMRouterApplication.routerManager.getAccount();
        if (loginAccount instanceof PassportAccount) {
            return ((PassportAccount) loginAccount).getCurrentRouterPrivateId();
        } else {
            return "";
        }
    }

    private void loadFeedSetFromCache(String key) {
        // The account key is formatted into the preference name, giving one entry per account key.
        String serializedFeedSet = prefs.getString(String.format(PREKEY_FEED_SET, key), null);
        RouterApi.FeedSet feedSet = null;
        if (serializedFeedSet != null) {
            feedSet = deserializeFeedSet(serializedFeedSet);
        }
        // A missing or unreadable entry leaves the current fields as they are; a readable one
        // replaces the list object itself rather than copying into it.
        if (feedSet != null) {
            feeds = feedSet.feeds;
            feedSetTs = feedSet.ts;
            nextFeedId = feedSet.nextFeedID;
        }
    }

    private void saveFeedSet(String key) {
        // The wrapper points at the live list, but it is serialized right away, so later list
        // changes do not affect the stored string.
        RouterApi.FeedSet fs = new RouterApi.FeedSet();
        fs.feeds = feeds;
        fs.ts = feedSetTs;
        fs.nextFeedID = nextFeedId;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(String.format(PREKEY_FEED_SET, key), serializeFeedSet(fs));
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Java serialization needs the whole FeedSet graph to be serializable; any exception makes
     * this return null.
     */
    private String serializeFeedSet(RouterApi.FeedSet feedSet) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream stream = new ObjectOutputStream(byteOutputStream);
            stream.writeObject(feedSet);
        } catch (Exception e) {
            return null;
        }
        return bytesToHex(byteOutputStream.toByteArray());
    }

    /**
     * Any failure, such as corrupt data or a changed class, prints the trace and returns null,
     * which the cache loader treats as no cache.
     */
    private RouterApi.FeedSet deserializeFeedSet(String content) {
        byte[] bytes = hexToBytes(content);
        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream stream = new ObjectInputStream(byteInputStream);
            return (RouterApi.FeedSet) stream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String bytesToHex(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (byte b : data) {
            // Masking turns the signed byte into 0..255, e.g. (byte)0xAB is -85 and becomes 171.
            int cur = ((int) b) & 0xFF;
            // Values below 16 get a leading zero so every byte takes exactly two characters: 5
            // becomes "05", 171 becomes "ab".
            if (cur < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(cur));
        }
        // Upper-casing turns "ab" into "AB"; hexToBytes accepts either case.
        return sb.toString().toUpperCase();
    }

    /**
     * Expects an even-length string, as bytesToHex produces. Each pair is one byte, e.g. "7F"
     * gives (7 << 4) + 15 = 127, and "AB" gives 171, which the cast turns back into -85.
     */
    private byte[] hexToBytes(String data) {
        final int length = data.length();
        byte[] ret = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            ret[i / 2] = (byte) ((Character.digit(data.charAt(i), 16) << 4) +
                    Character.digit(data.charAt(i + 1), 16));
        }
        return ret;
    }

    /**
     * Orders local feeds by ascending enum ordinal: comparing TYPE_NO_BIND_ROUTER_CONNECTED (0)
     * with TYPE_NETWORK_REQUEST_TIMEOUT (4) gives -4, so the no-bind feed sorts first.
     */
    private Comparator<LocalFeed> localFeedComparator = new Comparator<LocalFeed>() {

        @Override
        public int compare(LocalFeed lhs, LocalFeed rhs) {
            return compareFeeds(lhs, rhs);
        }

        public int compareFeeds(LocalFeed f1, LocalFeed f2) {
            return f1.getType().ordinal() - f2.getType().ordinal();
        }
    };

    //////////////////////////////////////////////////////////////////////////

    public static class CheckRouterBindFeedResult {
        /**
         * True when checkRouterBind changed the local feed list.
         */
        public boolean success;
        /**
         * The fetched info, or null when the fetch failed.
         */
        public RouterApi.RouterInitInfo routerInitInfo;
    }

    /**
     * Kept sorted by addLocalFeed; package-private, like feeds and loading.
     */
    ArrayList<LocalFeed> localFeeds = new ArrayList<LocalFeed>();
    ArrayList<RouterApi.Feed> feeds = new ArrayList<RouterApi.Feed>();
    /**
     * Timestamp from the last update response, sent as the cursor for newer feeds.
     */
    private String feedSetTs = "";
    /**
     * Cursor for the next older page; empty means there is nothing more to load.
     */
    private String nextFeedId = "";

    private static FeedManager instance = null;
    private SharedPreferences prefs;
    /**
     * Maps each feed type to its handler; the -1 entry is the fallback used by getHandlerByType.
     */
    private HashMap<Integer, IFeedHandler> handlers = new HashMap<Integer, IFeedHandler>();
    /**
     * True from the start of a load until its callback runs or clearFeeds resets it.
     */
    boolean loading = false;

    private static final String PREFERENCE_NAME = "com.xiaomi.router.feed";
    /**
     * Formatted with the account key to name each cached feed set.
     */
    private static final String PREKEY_FEED_SET = "feed_set_%s";
}
