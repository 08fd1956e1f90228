/*
 * Keeps a per-device cache of the router's parental-control settings and keeps it in step with the
 * calls that change them. Each public fetch or write sends one asynchronous RouterApi3 request.
 * When the router confirms, the matching map, keyed by MAC, is filled or patched in place, and the
 * caller's ParentControlCallback then gets onSuccess; a failure goes to onError and leaves the
 * cache as it was. The four maps live on one lazily created shared instance. refresh chains a
 * status fetch and then a timer fetch.
 */
package com.xiaomi.router.module.parentcontrol;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentControlManager {

    /**
     * Every request in the manager reports failures through onError, never through onFailure
     * directly. An implementation may override either one: overriding onError bypasses onFailure,
     * while overriding only onFailure still receives errors through the default forwarding.
     */
    public interface ParentControlCallback {
        void onSuccess();

        /** Callbacks written with onFailure get the error there. */
        default void onError(RouterError error) {
            onFailure(error);
        }

        /**
         * The default does nothing, so a callback that overrides neither onError nor onFailure
         * drops errors without notice.
         */
        default void onFailure(RouterError error) {
        }
    }

    /**
     * Created on the first getInstance call and shared after that, so all callers read and patch
     * the same maps.
     */
    private static ParentControlManager instance;

    // Maps to store data for each device, keyed by MAC address
    private Map<String, SystemResponseData.ParentControlStatus> statusMap = new HashMap<>();
    /**
     * Holds the list object itself, so a list returned by getTimers reflects later addTimer,
     * updateTimer and deleteTimer edits until fetchTimers stores a new list for that MAC.
     */
    private Map<String, List<SystemResponseData.ParentControlTimerData>> timerMap = new HashMap<>();
    /**
     * The black and white maps are filled by fetchUrlList and patched by addUrl, removeUrls and
     * replaceUrl. Only the modes "black" and "white", matched without regard to case, ever select
     * one of them.
     */
    private Map<String, List<String>> blackListMap = new HashMap<>();
    private Map<String, List<String>> whiteListMap = new HashMap<>();

    public static ParentControlManager getInstance() {
        if (instance == null) {
            instance = new ParentControlManager();
        }
        return instance;
    }

    /**
     * Get cached parental control status for a device.
     */
    public SystemResponseData.ParentControlStatus getStatus(String mac) {
        return statusMap.get(mac);
    }

    /**
     * Get cached timer list for a device.
     */
    public List<SystemResponseData.ParentControlTimerData> getTimers(String mac) {
        return timerMap.get(mac);
    }

    /**
     * Get enabled timers for a device.
     */
    public List<SystemResponseData.ParentControlTimerData> getEnabledTimers(String mac) {
        // Returns null, not an empty list, both when nothing is cached and when the cached list is
        // empty. A cached list of three timers that are all disabled instead yields an empty list.
        List<SystemResponseData.ParentControlTimerData> allTimers = timerMap.get(mac);
        if (allTimers == null || allTimers.isEmpty()) {
            return null;
        }
        // A fresh list is built, so removing entries from the result leaves the cache untouched,
        // although the timer objects inside it are shared.
        List<SystemResponseData.ParentControlTimerData> enabledList = new ArrayList<>();
        for (SystemResponseData.ParentControlTimerData timer : allTimers) {
            if (timer.isEnabled()) {
                enabledList.add(timer);
            }
        }
        return enabledList;
    }

    /**
     * Get cached black list for a device.
     */
    public List<String> getBlackList(String mac) {
        return blackListMap.get(mac);
    }

    /**
     * Get cached white list for a device.
     */
    public List<String> getWhiteList(String mac) {
        return whiteListMap.get(mac);
    }

    /**
     * Clear all cached data.
     */
    public void clear() {
        // Only the cached data is dropped; the shared instance stays, and later fetches fill the
        // maps again.
        statusMap.clear();
        timerMap.clear();
        blackListMap.clear();
        whiteListMap.clear();
    }

    // ============ Status operations ============

    /** Same as clear(). */
    public void reset() {
        clear();
    }

    /** Loads the status and then the timers of the device; the callback hears the first failure. */
    public void refresh(final String mac, final ParentControlCallback callback) {
        // Timers are fetched only after the status succeeds, so a status failure ends the chain
        // and the callback hears only that error. A timer failure reaches the callback directly
        // through fetchTimers.
        fetchStatus(mac, new ParentControlCallback() {
            @Override
            public void onSuccess() {
                fetchTimers(mac, callback);
            }

            @Override
            public void onError(RouterError error) {
                // A null callback is allowed here and in every other request; the result then only
                // updates the cache.
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Fetch parental control status from router.
     */
    public void fetchStatus(final String mac, final ParentControlCallback callback) {
        RouterApi3.getNetAcctlStatus(mac, new ApiRequest.Callback2<SystemResponseData.ParentControlStatusResult>() {
            @Override
            public void onSuccess(SystemResponseData.ParentControlStatusResult result) {
                // Replaces the whole cached status object, including any urlFilter that
                // setUrlFilter patched earlier, with the router's version.
                statusMap.put(mac, result.status);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Update parental control enabled state.
     */
    public void setEnabled(final String mac, final boolean enabled, final ParentControlCallback callback) {
        SystemResponseData.ParentControlStatus currentStatus = statusMap.get(mac);
        // The cached mode is sent back unchanged. With no status cached, a null mode is passed to
        // the router.
        String currentMode = currentStatus != null ? currentStatus.mode : null;
        updateStatus(mac, enabled, currentMode, callback);
    }

    /**
     * Update parental control mode.
     */
    public void setMode(final String mac, final String mode, final ParentControlCallback callback) {
        SystemResponseData.ParentControlStatus currentStatus = statusMap.get(mac);
        // With no status cached, enabled defaults to true, so setMode on a device that has not
        // been fetched also switches control on.
        boolean currentEnabled = currentStatus != null ? currentStatus.isEnabled() : true;
        updateStatus(mac, currentEnabled, mode, callback);
    }

    /**
     * Update parental control status with both enabled and mode.
     */
    public void updateStatus(final String mac, final boolean enabled, final String mode, final ParentControlCallback callback) {
        RouterApi3.setNetAcctl(mac, enabled, mode, new ApiRequest.Callback2<SystemResponseData.ParentControlStatusResult>() {
            @Override
            public void onSuccess(SystemResponseData.ParentControlStatusResult result) {
                // Merges only enabled and mode into an existing cached object instead of replacing
                // it, so other fields such as urlFilter survive. The router's object is stored
                // whole only when nothing was cached.
                SystemResponseData.ParentControlStatus status = statusMap.get(mac);
                if (status == null) {
                    statusMap.put(mac, result.status);
                } else {
                    status.setEnabled(result.status.isEnabled());
                    status.mode = result.status.mode;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    // ============ Timer operations ============

    /**
     * Fetch parental control timer list from router.
     */
    public void fetchTimers(final String mac, final ParentControlCallback callback) {
        RouterApi3.getParctlInfo(mac, new ApiRequest.Callback2<SystemResponseData.ParentControlTimerInfoResult>() {
            @Override
            public void onSuccess(SystemResponseData.ParentControlTimerInfoResult result) {
                // Replaces the list for the MAC. Lists that callers obtained earlier from
                // getTimers are then detached and no longer updated.
                timerMap.put(mac, result.info);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Add parental control timer.
     */
    public void addTimer(final String mac, final boolean enabled, final List<Integer> frequency,
                         final String from, final String to, final ParentControlCallback callback) {
        RouterApi3.addParctlTimer(mac, enabled, frequency, from, to, new ApiRequest.Callback2<SystemResponseData.ParentControlTimerAddResult>() {
            @Override
            public void onSuccess(SystemResponseData.ParentControlTimerAddResult result) {
                // The list is created on demand, so adding a timer before any fetch still leaves a
                // cache that holds just the new timer.
                List<SystemResponseData.ParentControlTimerData> timers = timerMap.get(mac);
                if (timers == null) {
                    timers = new ArrayList<>();
                    timerMap.put(mac, timers);
                }
                // The cached entry is built from the arguments and the id the router returned,
                // without refetching. frequency is stored by reference, so later changes the
                // caller makes to that list show up in the cache.
                SystemResponseData.ParentControlTimerData newTimer = new SystemResponseData.ParentControlTimerData();
                newTimer.mac = mac;
                newTimer.id = result.id;
                newTimer.setEnabled(enabled);
                newTimer.frequency = frequency;
                SystemResponseData.ParentControlTime time = new SystemResponseData.ParentControlTime();
                time.from = from;
                time.to = to;
                newTimer.time = time;
                timers.add(newTimer);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Update parental control timer.
     */
    public void updateTimer(final String mac, final String timerId, final boolean enabled,
                            final List<Integer> frequency, final String from, final String to,
                            final ParentControlCallback callback) {
        RouterApi3.updateParctlTimer(mac, timerId, enabled, frequency, from, to, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                List<SystemResponseData.ParentControlTimerData> timers = timerMap.get(mac);
                if (timers != null) {
                    for (SystemResponseData.ParentControlTimerData timer : timers) {
                        // Ids match without regard to case, and only the first match is changed.
                        // If the timer is not cached, the cache stays as it is but onSuccess still
                        // fires.
                        if (timer.id.equalsIgnoreCase(timerId)) {
                            timer.setEnabled(enabled);
                            timer.frequency = frequency;
                            // A new time object replaces the old one instead of being edited, so
                            // anyone holding the previous time object keeps the old from and to
                            // values.
                            SystemResponseData.ParentControlTime time = new SystemResponseData.ParentControlTime();
                            time.from = from;
                            time.to = to;
                            timer.time = time;
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Delete parental control timer.
     */
    public void deleteTimer(final String mac, final String timerId, final ParentControlCallback callback) {
        RouterApi3.deleteParctlTimer(mac, timerId, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                List<SystemResponseData.ParentControlTimerData> timers = timerMap.get(mac);
                if (timers != null) {
                    // The match is found first and removed after the loop, because removing from
                    // an ArrayList while a for-each loop walks it would throw
                    // ConcurrentModificationException.
                    SystemResponseData.ParentControlTimerData toRemove = null;
                    for (SystemResponseData.ParentControlTimerData timer : timers) {
                        if (timer.id.equalsIgnoreCase(timerId)) {
                            toRemove = timer;
                            break;
                        }
                    }
                    if (toRemove != null) {
                        timers.remove(toRemove);
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    // ============ URL filter operations ============

    /**
     * Set URL filter mode (black list or white list).
     */
    public void setUrlFilter(final String mac, final String mode, final ParentControlCallback callback) {
        RouterApi3.setParctlFilter(mac, mode, new ApiRequest.Callback2<SystemResponseData.ParentControlUrlFilterStatus>() {
            @Override
            public void onSuccess(SystemResponseData.ParentControlUrlFilterStatus result) {
                // A status missing from the cache gets an empty placeholder that holds only the
                // URL filter; a later fetchStatus replaces it whole.
                SystemResponseData.ParentControlStatus status = statusMap.get(mac);
                if (status == null) {
                    status = new SystemResponseData.ParentControlStatus();
                    statusMap.put(mac, status);
                }
                if (status.urlFilter == null) {
                    status.urlFilter = new SystemResponseData.ParentControlUrlFilter();
                }
                // Both mode and count come from the router's reply rather than from the requested
                // mode.
                status.urlFilter.mode = result.mode;
                status.urlFilter.count = result.count;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Fetch URL list for a mode (black or white).
     */
    public void fetchUrlList(final String mac, final String mode, final ParentControlCallback callback) {
        RouterApi3.getParctlUrl(mac, mode, new ApiRequest.Callback2<SystemResponseData.ParentControlUrlFilterResult>() {
            @Override
            public void onSuccess(SystemResponseData.ParentControlUrlFilterResult result) {
                // Any mode other than black or white caches no list, but the status count below
                // may still be updated if the cached filter mode equals that mode.
                if ("black".equalsIgnoreCase(mode)) {
                    blackListMap.put(mac, result.list);
                } else if ("white".equalsIgnoreCase(mode)) {
                    whiteListMap.put(mac, result.list);
                }
                // Update count in status
                SystemResponseData.ParentControlStatus status = statusMap.get(mac);
                // The count is synced to the list size only when the cached filter mode equals the
                // fetched mode. For example, with the filter mode "black", fetching a black list
                // of 5 sets the count to 5, while fetching the white list leaves it unchanged.
                if (status != null && status.urlFilter != null && status.urlFilter.mode.equalsIgnoreCase(mode)) {
                    status.urlFilter.count = result.list.size();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Add URL to black or white list.
     */
    public void addUrl(final String mac, final String mode, final String url, final ParentControlCallback callback) {
        RouterApi3.setParctlUrl(mac, mode, url, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Map<String, List<String>> targetMap = null;
                if ("black".equalsIgnoreCase(mode)) {
                    targetMap = blackListMap;
                } else if ("white".equalsIgnoreCase(mode)) {
                    targetMap = whiteListMap;
                }
                boolean added = false;
                // An unknown mode leaves targetMap null, so no list changes and added stays false.
                if (targetMap != null) {
                    List<String> urlList = targetMap.get(mac);
                    if (urlList == null) {
                        urlList = new ArrayList<>();
                        targetMap.put(mac, urlList);
                    }
                    // Duplicates are not added twice. For example, adding a URL that is already
                    // cached succeeds with the router but leaves both the list and the count
                    // unchanged.
                    if (!urlList.contains(url)) {
                        urlList.add(url);
                        added = true;
                    }
                }
                // Update count in status
                SystemResponseData.ParentControlStatus status = statusMap.get(mac);
                // The count rises by one only when the URL was really added to the cache and the
                // cached filter mode equals this mode.
                if (added && status != null && status.urlFilter != null && status.urlFilter.mode.equalsIgnoreCase(mode)) {
                    status.urlFilter.count++;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Remove URLs from black or white list.
     */
    public void removeUrls(final String mac, final String mode, final List<String> urls, final ParentControlCallback callback) {
        RouterApi3.setParctlUrlList(mac, mode, urls, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Map<String, List<String>> targetMap = null;
                if ("black".equalsIgnoreCase(mode)) {
                    targetMap = blackListMap;
                } else if ("white".equalsIgnoreCase(mode)) {
                    targetMap = whiteListMap;
                }
                if (targetMap != null) {
                    List<String> urlList = targetMap.get(mac);
                    if (urlList != null) {
                        // List.remove(Object) removes only the first occurrence of each URL, and
                        // URLs that are not in the cache are skipped.
                        for (String url : urls) {
                            urlList.remove(url);
                        }
                    }
                }
                // Update count in status
                SystemResponseData.ParentControlStatus status = statusMap.get(mac);
                if (status != null && status.urlFilter != null && status.urlFilter.mode.equalsIgnoreCase(mode)) {
                    // The count drops by the number of URLs requested, whether or not they were
                    // cached, and is clamped at zero. For example, a count of 2 minus 3 URLs gives
                    // -1, which becomes 0.
                    status.urlFilter.count -= urls.size();
                    if (status.urlFilter.count < 0) {
                        status.urlFilter.count = 0;
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Update/replace a URL in black or white list.
     */
    public void replaceUrl(final String mac, final String mode, final String oldUrl, final String newUrl, final ParentControlCallback callback) {
        RouterApi3.updateParctlUrl(mac, mode, oldUrl, newUrl, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Map<String, List<String>> targetMap = null;
                if ("black".equalsIgnoreCase(mode)) {
                    targetMap = blackListMap;
                } else if ("white".equalsIgnoreCase(mode)) {
                    targetMap = whiteListMap;
                }
                if (targetMap != null) {
                    List<String> urlList = targetMap.get(mac);
                    if (urlList != null) {
                        // Only the first occurrence of oldUrl is replaced, at the same position.
                        // If oldUrl is absent, nothing changes. The count is left alone because
                        // the list size does not change.
                        int index = urlList.indexOf(oldUrl);
                        if (index != -1) {
                            urlList.set(index, newUrl);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
