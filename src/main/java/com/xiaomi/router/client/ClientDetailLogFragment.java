/*
 * Shows a router client's event log merged with weekly reports in a pull-to-refresh list that
 * pages by cursor. A pull refresh or a scroll near the bottom calls loadEvents, which queries one
 * page of events; on success loadWeeklyReports queries reports for the same span. Both callbacks
 * report into the shared EventsState, whose refreshView acts only once both halves have loaded or
 * failed. It then clears the loading and refreshing flags and fills the adapter, while the loading
 * flag blocks a second request in flight.
 */
package com.xiaomi.router.client;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDetails;
import com.xiaomi.router.common.api.model.device.DeviceWeeklyReports;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;

import java.util.ArrayList;

public class ClientDetailLogFragment extends DeviceFragment {

    /**
     * Extra rows requested on refresh beyond those already shown; for example, 32 shown events
     * refresh as a single 37-row page.
     */
    public static final int PAGE_INCREMENT = 5;
    public static final int DEFAULT_PAGE_SIZE = 16;
    public static final int REFRESH_DELAY_MS = 100;
    @BindView(R.id.client_device_pullrefresh_framelayout)
    PullRefreshClassicFrameLayout pullRefreshFrameLayout;
    @BindView(R.id.device_events_list_view)
    ListView listView;
    private ClientDetailEventsAdapter adapter;
    /**
     * Cursor for the next page, taken from the last events response; null or empty means there is
     * no further page.
     */
    private String nextCursor;
    private boolean loading = false;
    /**
     * True from the start of a pull refresh until refreshView completes it; refresh() does nothing
     * while it is set.
     */
    private boolean refreshing;
    private boolean viewInitialized;
    /**
     * Only reset or restarted between loads, never reassigned, so every callback writes into this
     * one object.
     */
    private EventsState state = new EventsState();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.client_device_detail_log, container, false);
        ButterKnife.bind(this, contentView);
        device = getDetailActivity().device;
        // Cleared before setupViews so a recreated view gets fresh handlers on its new widgets.
        viewInitialized = false;
        setupViews();
        return contentView;
    }

    /**
     * Runs once per created view, guarded by viewInitialized.
     */
    private void setupViews() {
        if (viewInitialized) {
            return;
        }
        viewInitialized = true;
        pullRefreshFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout in) {
                refreshing = true;
                RouterLog.debug("retrieve client details data on pull refresh(may caused by tab-switching)");
                loadEvents(true);
            }
        });

        // The first load starts shortly after setup and goes through the pull handler, so
        // refreshing is set and refreshView later completes it.
        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshFrameLayout.autoRefresh();
            }
        }, REFRESH_DELAY_MS);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int firstVisibleItem;
            int visibleItemCount;
            int totalItemCount;

            public static final int SCROLL_THRESHOLD = 10;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Uses the counts cached by onScroll; any scroll-state change within 10 rows of
                // the end fetches the next page, e.g. first 25 plus 6 visible is 31, which is at
                // least 40 minus 10.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - SCROLL_THRESHOLD // near the bottom
                        && !loading && !isLastPage()) {
                    RouterLog.info("retrieve next page events data from {}", nextCursor);
                    loadEvents(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem1, int visibleItemCount1, int totalItemCount1) {
                this.firstVisibleItem = firstVisibleItem1;
                this.visibleItemCount = visibleItemCount1;
                this.totalItemCount = totalItemCount1;
            }
        });
    }

    private boolean isLastPage() {
        // Also true before the first response, while nextCursor is still null.
        return TextUtils.isEmpty(nextCursor);
    }

    /**
     * Starts one events query; onRefresh reloads from the first page, otherwise the page at
     * nextCursor is appended.
     */
    private void loadEvents(boolean onRefresh) {
        if (loading) {
            return;
        }

        // Paging past the end is ignored once events are shown; with a missing or empty adapter it
        // still proceeds as a fresh load.
        if (!onRefresh && adapter != null && adapter.getEventCount() > 0 && isLastPage()) {
            RouterLog.debug("client detail events : no more data");
            return;
        }

        // Set before the request; only refreshView clears it, after both the events and report
        // halves finish.
        loading = true;

        String curCursor = onRefresh ? null : nextCursor;
        // Refreshes and cursorless loads restart state, so the adapter is cleared and the report
        // timestamp goes back to now; a next-page load keeps both and only drops the per-load
        // results, so new rows append.
        if (onRefresh || isLastPage()) {
            state.restart();
        } else {
            state.reset();
        }

        int pageCount = DEFAULT_PAGE_SIZE;
        // Refresh reloads everything shown plus PAGE_INCREMENT in one page, so the list keeps its
        // length instead of shrinking back to 16.
        if (onRefresh && adapter != null && adapter.getEventCount() > 0) {
            pageCount = adapter.getEventCount() + PAGE_INCREMENT;
        }
        String locale = getResources().getConfiguration().locale.toString();
        DeviceApi.queryClientDetails(locale, device, curCursor, pageCount, new ApiRequest.Callback2<ClientDetails>() {
            @Override
            public void onSuccess(final ClientDetails clientDetails) {
                RouterLog.info("query client detail succeeded {}, {}, cur {}, next {}",
                        clientDetails, CollectionUtils.size(clientDetails.getItems()),
                        clientDetails.getNext(), nextCursor);
                nextCursor = clientDetails.getNext();
                state.onEventsLoaded(clientDetails);
                loadWeeklyReports(clientDetails);
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.warn("query client detail failed for {}", error);
                // No report query follows a failed event query, so it counts as finished too.
                state.reportsFailed = true;
                state.onEventsFailed();
            }
        });
    }


    /**
     * Queries reports for the span covered by the loaded events; every path ends by telling state
     * the reports loaded or failed, which refreshView needs before it acts.
     */
    private void loadWeeklyReports(ClientDetails clientDetails) {
        String locale = getResources().getConfiguration().locale.toString();
        ArrayList<ClientDetails.ClientDetailItems> elements = clientDetails.getItems();
        if (CollectionUtils.isNotEmpty(elements)) {
            // The last event's ts bounds this page; the span runs from the stored timestamp to it.
            long timestamp = elements.get(elements.size() - 1).ts;
            DeviceApi.queryWeeklyReports(locale, device.mac, state.getTimestamp(), timestamp, new ApiRequest.Callback2<DeviceWeeklyReports>() {
                @Override
                public void onSuccess(DeviceWeeklyReports result) {
                    // The stored timestamp advances only on success, so the next page's report
                    // query starts where this one ended; a failure leaves the start unchanged.
                    state.setTimestamp(timestamp);
                    state.onReportsLoaded(result);
                }

                @Override
                public void onFailure(RouterError error) {
                    RouterLog.warn("failed to query weekly reports {}", error);
                    state.onReportsFailed();
                }
            });
        } else {
            // No events means no span to bound, so both bounds are passed as 0.
            DeviceApi.queryWeeklyReports(locale, device.mac, 0L, 0L, new ApiRequest.Callback2<DeviceWeeklyReports>() {
                @Override
                public void onSuccess(DeviceWeeklyReports result) {
                    RouterLog.info("got weekly reports {}, {}", result, CollectionUtils.size(result.getItems()));
                    state.onReportsLoaded(result);
                }

                @Override
                public void onFailure(RouterError error) {
                    RouterLog.warn("failed to query weekly reports {}", error);
                    state.onReportsFailed();
                }
            });
        }
    }

    /**
     * Null or empty details yield an empty list, so refreshView can pass a failed half through
     * unchanged.
     */
    ArrayList<ClientDetailEventsAdapter.EventItem> toEventItems(ClientDetails clientDetails) {
        ArrayList<ClientDetailEventsAdapter.EventItem> eventItems = new ArrayList<ClientDetailEventsAdapter.EventItem>();
        if (clientDetails != null && !CollectionUtils.isEmpty(clientDetails.getItems())) {
            for (ClientDetails.ClientDetailItems item : clientDetails.getItems()) {
                eventItems.add(ClientDetailEventsAdapter.EventItem.fromItem(item));
            }
        }
        return eventItems;
    }

    ArrayList<ClientDetailEventsAdapter.WeeklyReportItem> toReportItems(DeviceWeeklyReports results) {
        ArrayList<ClientDetailEventsAdapter.WeeklyReportItem> reportItems = new ArrayList<ClientDetailEventsAdapter.WeeklyReportItem>();
        if (results != null && !CollectionUtils.isEmpty(results.getItems())) {
            for (DeviceWeeklyReports.WeeklyReportElement item : results.getItems()) {
                reportItems.add(ClientDetailEventsAdapter.WeeklyReportItem.fromElement(item));
            }
        }
        return reportItems;
    }

    private ClientDetailActivity getDetailActivity() {
        return (ClientDetailActivity) getActivity();
    }

    @Override
    public void refresh() {
        // Skips while a refresh is running or before the view exists, so no second overlapping
        // load starts; the else branch only logs why.
        if (viewInitialized && pullRefreshFrameLayout != null && !refreshing) {
            RouterLog.debug("auto refresh begin");

            pullRefreshFrameLayout.autoRefresh();

            RouterLog.debug("auto refresh end");
        } else {
            RouterLog.info("status of pullview inited {}, layout {}, refreshing {}",
                    viewInitialized, pullRefreshFrameLayout, refreshing);
        }
    }

    /**
     * Tracks one load cycle: each half is done when its result is set or its failed flag is true,
     * and the two callbacks may arrive in either order.
     */
    class EventsState {
        ClientDetails eventDetails;
        DeviceWeeklyReports weeklyReports;
        boolean eventsFailed;
        boolean reportsFailed;
        /**
         * Set by restart and consumed by the first refreshView that has rows to show, so old rows
         * vanish only when replacements are ready.
         */
        boolean needsClear;
        /**
         * Start of the next weekly-report span; now on creation and restart, then the ts of the
         * last loaded event.
         */
        long timestamp;

        EventsState() {
            timestamp = System.currentTimeMillis();
        }

        long getTimestamp() {
            return timestamp;
        }

        void setTimestamp(long ts) {
            this.timestamp = ts;
        }

        void onEventsLoaded(ClientDetails result) {
            this.eventDetails = result;
            refreshView();
        }

        void onReportsLoaded(DeviceWeeklyReports result) {
            this.weeklyReports = result;
            refreshView();
        }

        void onEventsFailed() {
            this.eventsFailed = true;
            refreshView();
        }

        void onReportsFailed() {
            this.reportsFailed = true;
            refreshView();
        }

        /**
         * Keeps needsClear and timestamp, so a next-page load appends and continues the report
         * span.
         */
        void reset() {
            this.eventsFailed = false;
            this.reportsFailed = false;
            this.eventDetails = null;
            this.weeklyReports = null;
        }

        void restart() {
            reset();
            this.needsClear = true;
            this.timestamp = System.currentTimeMillis();
        }

        void refreshView() {
            boolean partDone = eventDetails != null || eventsFailed;
            boolean weeklyDone = weeklyReports != null || reportsFailed;

            // Whichever callback arrives second is the one that gets past this check.
            if (!partDone || !weeklyDone) {
                return;
            }
            loading = false;
            if (refreshing) {
                refreshing = false;
                pullRefreshFrameLayout.refreshComplete();
            }

            if (adapter == null) {
                adapter = new ClientDetailEventsAdapter(getActivity());
            }

            // With nothing to show, the flags are already cleared but the adapter and needsClear
            // are untouched, so existing rows stay.
            if ((eventDetails == null || !CollectionUtils.isNotEmpty(eventDetails.getItems()))
                    && (weeklyReports == null || !CollectionUtils.isNotEmpty(weeklyReports.getItems()))) {
                return;
            }

            ArrayList<ClientDetailEventsAdapter.EventItem> eventItems = toEventItems(eventDetails);
            ArrayList<ClientDetailEventsAdapter.WeeklyReportItem> weeklyItems = toReportItems(weeklyReports);
            if (needsClear) {
                adapter.clear();
                needsClear = false;
            }
            adapter.addData(eventItems, weeklyItems);
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
