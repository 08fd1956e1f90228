/*
 * Searches for a router to bind and reports what it finds to the owning CheckMiwifiView. With
 * Wi-Fi connected and outside the start flow, it first asks the gateway for its init info. An
 * initialized router with a private id is checked for binding: it is reported if unbound, and a
 * bound one leads to a relay-router search. An unreachable gateway also leads to the relay search,
 * and every other case scans. Scanning runs through MiwifiManager, and its result arrives on the
 * event bus, which this view joins only while a scan is pending. Failures show an error text and
 * turn the button into retry.
 */
package com.xiaomi.router.account.bind;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterApiManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.internal.relay.RelayRouterHunter;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.GuestWiFiApi;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.util.WifiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMiwifiView extends LinearLayout {
    /**
     * Its visibility doubles as the search-in-progress flag that onSearch reads.
     */
    @BindView(R.id.bind_search_miwifi_searching)
    LinearLayout mSearching;

    @BindView(R.id.bind_search_miwifi_error)
    TextView mError;

    /**
     * Labelled cancel while searching and retry after an error.
     */
    @BindView(R.id.bind_search_miwifi_button)
    TextView mButton;


    /**
     * Supplies the isFromStart, isSearchOther and isQueryMiwifiFromServer flags and receives found
     * routers.
     */
    private CheckMiwifiView checkView;

    /**
     * True only between startScanning's register and either the scan result or detach. It guards
     * against unregistering twice and against handling stale events.
     */
    private boolean registered = false;

    /**
     * Both the init query and the nested bound query are stored here, so detach cancels whichever
     * is pending.
     */
    private ApiRequest request;

    public SearchMiwifiView(Context context) {
        super(context);
    }

    public SearchMiwifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Only the search-other mode starts scans, so only that mode leaves bus registration and
        // MiwifiManager state to clean up.
        if (checkView.isSearchOther()) {
            if (registered) {
                EventBus.getDefault().unregister(this);
                registered = false;
            }
            MiwifiManager.getInstance().reset();
            MiwifiManager.getInstance().clearList();
        }
    }

    public void setCheckView(CheckMiwifiView view) {
        this.checkView = view;
    }

    /**
     * The same button cancels a running search and retries a failed one, depending on whether the
     * searching panel is showing.
     */
    @OnClick
    public void onSearch() {
        if (mSearching.getVisibility() == View.VISIBLE) {
            // Cancel search
            checkView.cancelSearch();
        } else {
            // Search again
            startSearch();
        }
    }

    public void startSearch() {
        // Switches to the searching state before any asynchronous work starts. With Wi-Fi off, the
        // error replaces it at once.
        showSearchState(null);

        if (WifiUtil.isWifiConnected(getContext())) {
            if (!checkView.isFromStart()) {

                // First search direct router
                final String ip = WifiUtil.getGatewayIp(getContext());
                if (!TextUtils.isEmpty(ip)) {
                    request = RouterApi.getRouterInitInfo(ip,
                            new ApiRequest.ApiCallback<SystemResponseData.RouterInitInfo>() {
                                @Override
                                public void onSuccess(final SystemResponseData.RouterInitInfo response) {
                                    // Only an initialized router with a private id is checked for
                                    // binding. Any other response goes to scanning.
                                    if (response.init == 1 && !TextUtils.isEmpty(response.routerPrivateId)) {
                                        request = GuestWiFiApi.queryRouterBound(response.routerPrivateId, response.routerId,
                                                new ApiRequest.ApiCallback<CoreResponseData.RouterBoundInfo>() {
                                                    @Override
                                                    public void onSuccess(CoreResponseData.RouterBoundInfo response1) {
                                                        if (!response1.bound) {
                                                            // The outer response supplies hardware and name, and
                                                            // mode 0 marks a directly connected router.
                                                            notifyRouterFound(response.hardware, ip, response.routerName, 0);
                                                        } else {
                                                            // router has been bound, search relay routers then.
                                                            searchRelayRouters();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(RouterError error) {
                                                        showSearchState(getResources().getString(R.string.bind_search_error_2));
                                                    }
                                                }
                                        );
                                    } else {
                                        startScanning();
                                    }
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    // Fail to contact, start relay check
                                    searchRelayRouters();
                                }
                            }
                    );
                } else {
                    startScanning();
                }
            } else {
                startScanning();
            }
        } else {
            showSearchState(getResources().getString(R.string.bind_search_error_1));
        }
    }

    /**
     * new Handler() is tied to the calling thread's looper, which receives the hunter's callback.
     */
    private void searchRelayRouters() {
        RouterApiManager.getInstance(getContext()).getStorage().findRelayRouters(
                new Handler(),
                new RelayRouterHunter.HunterCallback() {
                    @Override
                    public void onResult(boolean success, final List<RelayRouterInfo> routers) {
                        if (success) {
                            // Builds one (id, routerId) pair per relay router, so a single batch
                            // call checks them all.
                            List<Pair<String, String>> params = new ArrayList<>();

                            for (RelayRouterInfo router : routers) {
                                params.add(Pair.create(router.id, router.routerId));
                            }
                            GuestWiFiApi.queryRouterBoundBatch(params, new ApiRequest.ApiCallback<CoreResponseData.RouterBoundBatchInfo>() {
                                @Override
                                public void onSuccess(CoreResponseData.RouterBoundBatchInfo response) {
                                    // Takes the first entry marked false in the map's iteration
                                    // order; the match back to a router ignores case.
                                    String unboundId = null;
                                    for (Map.Entry<String, Boolean> entry : response.boundBatch.entrySet()) {
                                        if (!entry.getValue()) {
                                            unboundId = entry.getKey();
                                            break;
                                        }
                                    }

                                    if (!TextUtils.isEmpty(unboundId)) {
                                        RelayRouterInfo foundRouter = null;

                                        for (RelayRouterInfo router : routers) {
                                            if (unboundId.equalsIgnoreCase(router.id)) {
                                                foundRouter = router;
                                                break;
                                            }
                                        }

                                        // If no router matches, or the match has no IP, the search
                                        // falls back to scanning instead of trying another unbound
                                        // entry.
                                        if (foundRouter != null && !TextUtils.isEmpty(foundRouter.ip)) {
                                            notifyRouterFound(foundRouter.mode, foundRouter.ip, foundRouter.name, foundRouter.netMode);
                                        } else {
                                            startScanning();
                                        }
                                    } else {
                                        // No unbound relay router is found, start scanning mi wifi
                                        startScanning();
                                    }
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    showSearchState(getResources().getString(R.string.bind_search_error_3));
                                }
                            });
                        } else {
                            // fail to find relay router, start scanning mi wifi
                            startScanning();
                        }
                    }
                }
        );
    }

    private void startScanning() {
        // Without search-other mode no scan is allowed, so the search ends with error 4.
        if (!checkView.isSearchOther()) {
            showSearchState(getResources().getString(R.string.bind_search_error_4));
        } else {
            // Registers before startScan so the result event cannot arrive before this view
            // listens.
            EventBus.getDefault().register(this);
            registered = true;
            MiwifiManager.getInstance().setQueryBound(checkView.isQueryMiwifiFromServer());
            MiwifiManager.getInstance().startScan();
        }
    }

    // Called by the event bus.
    public void onEventMainThread(ScanResultEvent event) {
        // EventBus calls this on the main thread for each ScanResultEvent. The registered check
        // drops events after detach or a handled result. With results, it reports the first entry
        // in MiwifiManager's list. Without results, the message depends on whether networks were
        // queried from the server. It unregisters afterwards so later scans do not reach this
        // view.
        if (registered) {
            if (event.hasResults) {
                notifyMiwifiFound(MiwifiManager.getInstance().getMiwifiList().get(0));
            } else {
                if (!checkView.isQueryMiwifiFromServer()) {
                    showSearchState(getResources().getString(R.string.bind_search_error_5));
                } else {
                    showSearchState(getResources().getString(R.string.bind_search_error_6));
                }
            }
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    /**
     * mode is 0 for a directly found router and the relay's netMode for a relay router.
     */
    private void notifyRouterFound(String hardware, String ip, String routerName, int mode) {
        checkView.showDirectFound(hardware, ip, routerName, mode);
    }

    private void notifyMiwifiFound(MiwifiInfo miwifiInfo) {
        checkView.showOtherFound(miwifiInfo);
    }

    /**
     * Null or empty text selects the searching state; any other text is shown as an error.
     */
    private void showSearchState(String errorText) {
        if (TextUtils.isEmpty(errorText)) {
            mSearching.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            mButton.setText(R.string.common_cancel);
        } else {
            mSearching.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
            mError.setText(errorText);
            mButton.setText(R.string.common_retry_button);
        }
    }
}
