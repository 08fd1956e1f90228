/*
 * Runs one device search at a time through a shared singleton. startSearch triggers the router
 * (SmartHomeApi.triggerAll). A Handler then polls getKuailianStatus every SEARCH_INTERVAL, sends
 * progress every PROGRESS_INTERVAL, and fires a timeout TIMEOUT ms after the trigger succeeds. The
 * searching flag, read by every handler case and API callback, makes late messages and responses
 * do nothing once stopSearch has run. A search succeeds when a poll returns more entries than the
 * first poll did; it fails on timeout or trigger failure, and both outcomes report to the callback
 * and then call stopSearch.
 */
package com.xiaomi.router.client.quicklink;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.QuickLinkResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SmartHomeApi;

import java.util.List;

public class QuickLinkManager {
    /**
     * All three values are milliseconds, as passed to sendEmptyMessageDelayed.
     */
    public static final int SEARCH_INTERVAL = 2000;
    public static final int PROGRESS_INTERVAL = 200;
    public static final int TIMEOUT = 60 * 1000;

    public static final int MSG_SEARCH = 100;
    public static final int MSG_PROGRESS = 101;
    public static final int MSG_TIMEOUT = 102;

    public enum Error {
        ERROR_5G_CONNECTED,
        ERROR_TIMEOUT,
        ERROR_UNKNOWN
    }

    public interface SearchCallback {
        void onSuccess();
        void onProgress(int percent);
        void onError(Error error);
    }

    private static QuickLinkManager instance;
    /**
     * Lazily creates the single instance; all callers share its search state, so a new startSearch
     * replaces the callback of any search already running.
     */
    public static QuickLinkManager getInstance() {
        if (instance == null) {
            instance = new QuickLinkManager();
        }

        return instance;
    }

    private SearchCallback callback;

    private boolean searching = false;

    private long searchStartTime = 0;

    /**
     * Incremented on each startSearch so trigger callbacks from an earlier search can tell they
     * are stale, even after a newer search has set searching back to true.
     */
    private int searchId = 0;

    /**
     * Device list from the first status poll of the current search, kept as the baseline; null
     * until that poll answers.
     */
    private List<String> searchResults;

    /**
     * Created without a Looper argument, so it dispatches on the Looper of the thread that first
     * built the manager, and the SearchCallback methods run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH:
                    if (!searching) {
                        return;
                    }

                    SmartHomeApi.getKuailianStatus(new ApiRequest.Callback2<QuickLinkResponse.SearchResult>() {
                        @Override
                        public void onSuccess(QuickLinkResponse.SearchResult result) {
                            if (!searching) {
                                return;
                            }

                            // The first successful poll becomes the baseline, so it is compared
                            // with itself and never ends the search.
                            if (searchResults == null) {
                                searchResults = result.list;
                            }

                            // Success means a new entry appeared: with a baseline of 3 entries, a
                            // later poll with 4 ends the search, while 3 or fewer schedules
                            // another poll in 2 s.
                            if (result.list.size() > searchResults.size()) {
                                finishWithSuccess();
                            } else {
                                handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_INTERVAL);
                            }
                        }

                        @Override
                        public void onError(RouterError error) {
                            if (!searching) {
                                return;
                            }

                            // A failed poll is not fatal; polling goes on until success, timeout
                            // or stopSearch.
                            handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_INTERVAL);
                        }
                    });

                    break;
                case MSG_PROGRESS:
                    if (!searching) {
                        return;
                    }

                    if (callback != null) {
                        // The cast applies to the elapsed ms before scaling: 30,000 ms elapsed
                        // gives 30000*100/60000 = 50 percent.
                        callback.onProgress((int) (System.currentTimeMillis() - searchStartTime) * 100 / TIMEOUT);
                    }
                    // Progress ticks reschedule themselves until stopSearch removes them.
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);

                    break;
                case MSG_TIMEOUT:
                    if (!searching) {
                        return;
                    }

                    finishWithError(Error.ERROR_TIMEOUT);

                    break;
            }
        }
    };

    public void startSearch(SearchCallback callback) {
        this.callback = callback;
        this.searching = true;
        if (this.searchResults != null) {
            this.searchResults.clear();
            this.searchResults = null;
        }
        this.searchStartTime = System.currentTimeMillis();
        // Captured so the trigger callbacks below can ignore answers that belong to an older
        // search.
        final int id = ++searchId;
        // Progress starts at once and counts from searchStartTime, while the timeout below counts
        // from the trigger's success.
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
        SmartHomeApi.triggerAll(new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!searching || id != searchId) {
                    return;
                }
                // Polling and the 60 s timeout start only after the router accepts the trigger.
                handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_INTERVAL);
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
            }

            @Override
            public void onError(RouterError error) {
                if (!searching || id != searchId) {
                    return;
                }
                Error e = Error.ERROR_UNKNOWN;
                // Only the router's 5G smart-config error gets its own error; every other failure
                // maps to ERROR_UNKNOWN.
                if (error == RouterError.MIIO_SMART_CONFIG_5G_ERROR) {
                    e = Error.ERROR_5G_CONNECTED;
                }
                finishWithError(e);
            }
        });
    }

    public void stopSearch() {
        // Clearing callback and searching turns every pending API callback and handler case into a
        // no-op; the baseline list stays until the next startSearch.
        callback = null;
        searching = false;
        searchStartTime = 0;
        handler.removeMessages(MSG_SEARCH);
        handler.removeMessages(MSG_PROGRESS);
        handler.removeMessages(MSG_TIMEOUT);
    }

    /**
     * The callback is called before stopSearch because stopSearch sets it to null.
     */
    private void finishWithSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
        stopSearch();
    }

    private void finishWithError(Error error) {
        if (callback != null) {
            callback.onError(error);
        }
        stopSearch();
    }
}
