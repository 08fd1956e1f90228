/*
 * Keeps a process-wide, paged list of blocked-device records grouped by calendar day, which
 * callers read through getRecordsByDate. loadFirstPage replaces the grouping and loadNextPage
 * appends to it; both follow the server's nextPage cursor, while the loading flag and the held
 * request limit page loads to one at a time. loadDemoData fills the same map synchronously from
 * fixed entries. A response is dropped if the router's private ID has changed since the request
 * was sent. The getBlockedRecordsMesh call is used when the router info reports isD01(),
 * getBlockedRecords otherwise.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlockedRecordManager {

    /**
     * Created lazily by getInstance and kept for the life of the process, so the records and the
     * cursor outlive any single screen.
     */
    private static BlockedRecordManager instance;

    private static final int PAGE_SIZE = 20;

    private ApiRequest request;
    /**
     * Opaque cursor from the last successful page; null or empty means there is no further page.
     */
    private String nextPage;
    private boolean loading = false;
    /**
     * LinkedHashMap keeps days in the order they first appear in the responses, so callers iterate
     * the groups in server order.
     */
    private Map<DateKey, List<CoreResponseData.BlockedRecordData>> recordsByDate = new LinkedHashMap<>();

    public static BlockedRecordManager getInstance() {
        if (instance == null) {
            instance = new BlockedRecordManager();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy; its contents change on the next load or clearRecords.
     */
    public Map<DateKey, List<CoreResponseData.BlockedRecordData>> getRecordsByDate() {
        return recordsByDate;
    }

    /**
     * Leaves nextPage and any in-flight request untouched.
     */
    public void clearRecords() {
        recordsByDate.clear();
    }

    public boolean hasRecords() {
        return !recordsByDate.isEmpty();
    }

    public boolean hasNextPage() {
        return !TextUtils.isEmpty(nextPage);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Also clears loading, so a load started right after cancelling is not turned away by
     * loadNextPage's loading check.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        loading = false;
    }

    /**
     * Replaces any records with six fixed entries through the first-page path and calls onSuccess
     * synchronously; nextPage is not touched, so hasNextPage keeps its previous answer.
     */
    public void loadDemoData(LoadCallback callback) {
        List<CoreResponseData.BlockedRecordData> list = new ArrayList<>();

        CoreResponseData.BlockedRecordData data = new CoreResponseData.BlockedRecordData();
        data.eventID = 1002;
        data.name = "";
        data.mac = "11:22:44:ac:8f:9e";
        data.times = 15;
        data.timestamp = 1440432540000L;
        list.add(data);

        data = new CoreResponseData.BlockedRecordData();
        data.eventID = 1003;
        data.name = "iphone";
        data.mac = "11:22:44:ac:8f:9f";
        data.times = 58;
        data.timestamp = 1440428940000L;
        list.add(data);

        data = new CoreResponseData.BlockedRecordData();
        data.eventID = 1001;
        data.name = "android";
        data.mac = "11:22:44:ac:8f:90";
        data.times = 126;
        data.timestamp = 1440435780000L;
        list.add(data);

        data = new CoreResponseData.BlockedRecordData();
        data.eventID = 1002;
        data.name = "ipad";
        data.mac = "11:22:44:ac:8f:91";
        data.times = 9;
        data.timestamp = 1440238140000L;
        list.add(data);

        data = new CoreResponseData.BlockedRecordData();
        data.eventID = 1004;
        data.name = "computer";
        data.mac = "11:22:44:ac:8f:92";
        data.times = 10;
        data.timestamp = 1440432540000L;
        list.add(data);

        data = new CoreResponseData.BlockedRecordData();
        data.eventID = 1001;
        data.name = "tv";
        data.mac = "11:22:44:ac:8f:93";
        data.times = 22;
        data.timestamp = 1402200180000L;
        list.add(data);

        addRecords(list, true);

        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Always starts over: it cancels the held request, then asks for PAGE_SIZE records with a null
     * cursor. The router's private ID is captured now and compared when the response arrives.
     */
    public void loadFirstPage(final LoadCallback callback) {
        cancelRequest();
        loading = true;

        final String privateId = getRouterPrivateId();
        if (RouterBridge.getInstance().getRouterInfo().isD01()) {
            request = RouterApi.getBlockedRecordsMesh(privateId, null, PAGE_SIZE,
                    new ApiRequest.Callback2<CoreResponseData.BlockedRecordResult>() {
                        @Override
                        public void onSuccess(CoreResponseData.BlockedRecordResult result) {
                            // loading is cleared before the router check, so a discarded stale
                            // response still frees the manager for the next load; in that case the
                            // callback is not called.
                            loading = false;
                            // 路由器已切换，丢弃旧结果
                            if (!privateId.equals(getRouterPrivateId())) {
                                return;
                            }
                            // Passing true clears the existing groups first, so the first page
                            // replaces the old records instead of merging with them.
                            addRecords(result.result.list, true);
                            nextPage = result.result.next;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            // On failure the records and nextPage keep their previous values.
                            loading = false;
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
        } else {
            // Same handling as the branch above, using the getBlockedRecords endpoint.
            request = RouterApi.getBlockedRecords(privateId, null, PAGE_SIZE,
                    new ApiRequest.Callback2<CoreResponseData.BlockedRecordResult>() {
                        @Override
                        public void onSuccess(CoreResponseData.BlockedRecordResult result) {
                            loading = false;
                            if (!privateId.equals(getRouterPrivateId())) {
                                return;
                            }
                            addRecords(result.result.list, true);
                            nextPage = result.result.next;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            loading = false;
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
        }
    }

    /**
     * While a load is in flight this returns without any callback, so the caller gets neither
     * onSuccess nor onError for that attempt. With no cursor it reports onError at once. Unlike
     * loadFirstPage, it cancels nothing.
     */
    public void loadNextPage(final LoadCallback callback) {
        if (loading) {
            return;
        }
        if (TextUtils.isEmpty(nextPage)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        loading = true;

        final String privateId = getRouterPrivateId();
        if (RouterBridge.getInstance().getRouterInfo().isD01()) {
            request = RouterApi.getBlockedRecordsMesh(privateId, nextPage, PAGE_SIZE,
                    new ApiRequest.Callback2<CoreResponseData.BlockedRecordResult>() {
                        @Override
                        public void onSuccess(CoreResponseData.BlockedRecordResult result) {
                            loading = false;
                            if (!privateId.equals(getRouterPrivateId())) {
                                return;
                            }
                            // Passing false appends to the existing day groups; a record whose day
                            // is already present joins the end of that day's list.
                            addRecords(result.result.list, false);
                            nextPage = result.result.next;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            loading = false;
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
        } else {
            request = RouterApi.getBlockedRecords(privateId, nextPage, PAGE_SIZE,
                    new ApiRequest.Callback2<CoreResponseData.BlockedRecordResult>() {
                        @Override
                        public void onSuccess(CoreResponseData.BlockedRecordResult result) {
                            loading = false;
                            if (!privateId.equals(getRouterPrivateId())) {
                                return;
                            }
                            addRecords(result.result.list, false);
                            nextPage = result.result.next;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            loading = false;
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
        }
    }

    /**
     * Groups records by DateKey: records on days A, B, A arrive as {A: [first, third], B:
     * [second]}. Within each day the response order is kept.
     */
    private void addRecords(List<CoreResponseData.BlockedRecordData> list, boolean isFirstPage) {
        if (isFirstPage) {
            recordsByDate.clear();
        }
        for (CoreResponseData.BlockedRecordData data : list) {
            DateKey key = toDateKey(data.timestamp);
            if (!recordsByDate.containsKey(key)) {
                List<CoreResponseData.BlockedRecordData> subList = new ArrayList<>();
                subList.add(data);
                recordsByDate.put(key, subList);
            } else {
                recordsByDate.get(key).add(data);
            }
        }
    }

    /**
     * Calendar.getInstance uses the device's default time zone, so the same timestamp can fall on
     * different days on different devices. MONTH is zero-based, hence the +1 to give 1 to 12;
     * DAY_OF_WEEK is Calendar's 1 (Sunday) to 7 (Saturday).
     */
    private DateKey toDateKey(long timestamp) {
        DateKey key = new DateKey();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        key.year = calendar.get(Calendar.YEAR);
        key.month = calendar.get(Calendar.MONTH) + 1;
        key.day = calendar.get(Calendar.DAY_OF_MONTH);
        key.weekday = calendar.get(Calendar.DAY_OF_WEEK);
        return key;
    }

    /**
     * Read fresh on each call, which is what lets the callbacks detect a router switch.
     */
    private String getRouterPrivateId() {
        return RouterBridge.getInstance().getRouterInfo().routerPrivateId;
    }

    /**
     * Equality and hash use only year, month and day; weekday follows from the same date, so two
     * keys for one day always match. As a non-static inner class, it can only be created through a
     * manager instance.
     */
    public class DateKey {
        public int year;
        public int month;
        public int day;
        public int weekday;

        @Override
        public int hashCode() {
            return Integer.valueOf(year).hashCode()
                    + Integer.valueOf(month).hashCode()
                    + Integer.valueOf(day).hashCode();
        }

        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof DateKey && ((DateKey) other).year == this.year && ((DateKey) other).month == this.month && ((DateKey) other).day == this.day);
        }
    }

    /**
     * At most one of the two methods runs per load attempt; stale responses and loadNextPage calls
     * made while loading call neither.
     */
    public interface LoadCallback {
        void onSuccess();
        void onError();
    }
}
