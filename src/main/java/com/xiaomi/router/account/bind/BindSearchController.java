/*
 * Drives a router-discovery flow behind a search view and reports what it finds to a check view.
 * searchRouter is the entry point. With Wi-Fi on, it either scans at once or first asks the
 * gateway for its init info, then checks relay routers in one batch bound query, and finally falls
 * back to a Wi-Fi scan whose result arrives later as a BindResultEvent on the main thread. With
 * Wi-Fi off, it searches over Bluetooth LE instead. Three fields are shared across these
 * callbacks: the pending request, which onDetached cancels; the unsupported flag, which changes
 * what a click does; and the registered flag, which keeps EventBus register and unregister paired.
 */
package com.xiaomi.router.account.bind;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.internal.relay.RelayRouterDiscovery;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterModelUtils;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.SearchMiwifiView;
import com.xiaomi.router.module.mesh.BluetoothSearchManager;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothLeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class BindSearchController implements SearchMiwifiView.SearchListener {
    private SearchMiwifiView searchView;
    private CheckMiwifiView checkView;
    /**
     * Set when a found router's model is unknown. While it is true, the next non-close click opens
     * the smart home app instead of searching again; searchRouter resets it.
     */
    private boolean unsupported = false;
    /**
     * Tracks whether this object is on the default EventBus, so registration happens once and
     * unregistration only after a matching register.
     */
    private boolean registered = false;
    /**
     * The latest in-flight API call. Each new call overwrites it, so onDetached cancels whichever
     * call is still pending.
     */
    private ApiRequest request;

    BindSearchController(CheckMiwifiView checkView, SearchMiwifiView searchView) {
        this.checkView = checkView;
        this.searchView = searchView;
        // Routes the search view's clicks and detach events to this controller.
        searchView.setListener(this);
    }

    /**
     * Opens the store listing for the package through a market: URI. If starting it throws, for
     * example because no store app handles the URI, it shows a toast and opens the web store
     * address instead. FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
     * application context, not from an activity.
     */
    private void openMarketPage(String packageName) {
        try {
            String url = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            XMRouterApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(XMRouterApplication.appContext, XMRouterApplication.appContext.getString(R.string.wifi_detect_oppen_store_error),
                    Toast.LENGTH_SHORT).show();

            openUrl("http://appstore.example/");
        }
    }

    /**
     * Opens a plain URL with the same view intent; a failure here is only logged.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            XMRouterApplication.appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the local Wi-Fi scan, whose outcome comes back as a BindResultEvent. It refuses with
     * error 4 unless the check view is in search-other mode.
     */
    private void startSearch() {
        if (!checkView.isSearchOther()) {
            showError(searchView.getResources().getString(R.string.bind_search_error_4));
            return;
        }

        // Registers before scanning so the subscriber exists when the result event is posted. The
        // flag stops a second registration when startSearch runs again.
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }

        // Configures the shared scan manager before scanning: no server query, and routers with
        // the same SSID are filtered out.
        MiwifiScanManager.getInstance().setQueryFromServer(false);
        MiwifiScanManager.getInstance().setFilterSameSsid(true);

        MiwifiScanManager.getInstance().scan();
    }

    /**
     * Scans for relay routers and picks the first one the server reports as unbound. It falls back
     * to startSearch when the scan fails, no router passes the isValidIp check, or no unbound
     * router with an IP is found.
     */
    private void checkRelayRouters() {
        RouterManager.getInstance(this.searchView.getContext()).getRelayManager()
                .scanRouters(new Handler(), new RelayRouterDiscovery.RouterListCallback() {
                    @Override
                    public void onRouterList(boolean result, final List<RelayRouterInfo> relayRouters) {
                        if (result) {
                            // Each pair is (id, routerId), and only routers whose countryCode
                            // passes BindConstants.isValidIp are included. All pairs go out in a
                            // single batch request.
                            List<Pair<String, String>> relayIds = new ArrayList<>();
                            for (RelayRouterInfo router : relayRouters) {
                                if (BindConstants.isValidIp(router.countryCode)) {
                                    relayIds.add(Pair.create(router.id, router.routerId));
                                }
                            }

                            if (!relayIds.isEmpty()) {
                                request = RouterApi.isDeviceBoundBatch(relayIds, new ApiRequest.ResponseCallback<CoreResponseData.RouterBoundBatchInfo>() {
                                    @Override
                                    public void onFailure(RouterError error) {
                                        // A failed batch query shows error 3 and does not fall
                                        // back to scanning.
                                        showError(searchView.getResources().getString(R.string.bind_search_error_3));
                                    }

                                    @Override
                                    public void onSuccess(CoreResponseData.RouterBoundBatchInfo response) {
                                        // pick the first relay router that is not bound yet
                                        String id = null;
                                        // "First" here means first in the iteration order of the
                                        // boundBatch map that the response returns.
                                        for (Map.Entry<String, Boolean> entry : response.boundBatch.entrySet()) {
                                            boolean bound = entry.getValue();
                                            if (!bound) {
                                                id = entry.getKey();
                                                break;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(id)) {
                                            RelayRouterInfo selectedRouter = null;
                                            for (RelayRouterInfo router : relayRouters) {
                                                // Maps the unbound key back to the scanned router
                                                // list, matching the id case-insensitively.
                                                if (id.equalsIgnoreCase(router.id)) {
                                                    selectedRouter = router;
                                                    break;
                                                }
                                            }
                                            if (selectedRouter != null && !TextUtils.isEmpty(selectedRouter.ip)) {
                                                // An unknown model shows error 7 and sets
                                                // unsupported, so the next click sends the user to
                                                // the smart home app.
                                                if (RouterModelUtils.isUnknownModel(selectedRouter.mode)) {
                                                    showError(searchView.getResources().getString(R.string.bind_search_error_7));
                                                    unsupported = true;
                                                    return;
                                                }
                                                // The last argument is 1 on this relay path and 0 on
                                                // the gateway path in searchRouter.
                                                checkView.showDirectFound(selectedRouter.ip, selectedRouter.mode, selectedRouter.name, 1);
                                                return;
                                            }
                                        }
                                        // Reached when every router is bound, no scanned router
                                        // matches the id, or the match has an empty IP.
                                        startSearch();
                                    }
                                });
                            } else {
                                startSearch();
                            }
                        } else {
                            startSearch();
                        }
                    }
                });
    }

    private void showError(String error) {
        searchView.showError(error);
    }

    /**
     * Starts a Bluetooth LE search; only the finished callback acts. If the manager's
     * searchResults list is empty, it shows error 5. Otherwise it opens the router selection
     * screen and closes the check view as cancelled.
     */
    private void searchMeshDevices() {
        BluetoothSearchManager.getInstance().startSearch(new BluetoothLeManager.BleSearchCallback() {
            @Override
            public void onSearchResult(ArrayList<SearchResult> searchResults) {
            }

            @Override
            public void onSearchFinished() {
                if (BluetoothSearchManager.getInstance().searchResults.isEmpty()) {
                    showError(searchView.getResources().getString(R.string.bind_search_error_5));
                } else {
                    checkView.openSelectMiwifi();
                    checkView.finishWithCancel();
                }
            }

            @Override
            public void onDeviceFound(SearchResult device) {
            }
        });
    }

    /**
     * This method and its Retry and Fallback variants differ only in the error string shown when
     * Bluetooth is unavailable. searchRouter uses this one, and a failed scan event with server
     * query uses the Retry one.
     */
    private void checkBluetoothAndSearch() {
        if (!BluetoothLeManager.getInstance().isBluetoothAvailable()) {
            showError(searchView.getResources().getString(R.string.bind_search_error_1));
        } else {
            searchMeshDevices();
        }
    }

    private void checkBluetoothAndSearchRetry() {
        if (!BluetoothLeManager.getInstance().isBluetoothAvailable()) {
            showError(searchView.getResources().getString(R.string.bind_search_error_66));
        } else {
            searchMeshDevices();
        }
    }

    private void checkBluetoothAndSearchFallback() {
        if (!BluetoothLeManager.getInstance().isBluetoothAvailable()) {
            showError(searchView.getResources().getString(R.string.bind_search_error_55));
        } else {
            searchMeshDevices();
        }
    }

    /**
     * The close button always cancels and finishes. Any other click does one of three things: if
     * the model is unsupported, it launches the smart home app; if a search is running, it
     * cancels; otherwise it restarts searchRouter.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_search_miwifi_close_btn) {
            checkView.setCancelSearch(true);
            checkView.finishWithCancel();
        } else {
            if (unsupported) {
                checkView.setCancelSearch(true);
                checkView.finishWithCancel();

                // getLaunchIntentForPackage returns null when the package is not installed, and in
                // that case the store page is opened instead.
                Intent intent = XMRouterApplication.appContext.getPackageManager().getLaunchIntentForPackage("com.xiaomi.smarthome");
                if (intent == null) {
                    openMarketPage("com.xiaomi.smarthome");
                } else {
                    XMRouterApplication.appContext.startActivity(intent);
                }

                return;
            }

            if (searchView.isSearching()) {
                checkView.setCancelSearch(true);
                checkView.finishWithCancel();
            } else {
                searchRouter();
            }
        }
    }

    /**
     * Cancels the pending request and stops the Bluetooth search when the view detaches.
     * Unregistering and stopping the Wi-Fi scan happen only in search-other mode, the only mode in
     * which startSearch registers. The scan is stopped only if the user cancelled.
     */
    @Override
    public void onDetached(View view) {
        if (request != null) {
            request.cancel();
            request = null;
        }

        BluetoothSearchManager.getInstance().stopSearch();

        if (checkView.isSearchOther()) {
            if (registered) {
                EventBus.getDefault().unregister(this);
                registered = false;
            }

            if (checkView.isCancelSearch()) {
                MiwifiScanManager.getInstance().stop();
            }
        }
    }

    void searchRouter() {
        // Clears any earlier error and the unsupported flag before each new attempt.
        showError(null);
        unsupported = false;

        if (WifiUtil.isWifiEnabled2(searchView.getContext())) {
            // When coming from the start flow, the gateway check is skipped and the scan begins at
            // once.
            if (checkView.isFromStart()) {
                startSearch();
            } else {
                // The gateway of the current Wi-Fi network is queried directly. If it has no IP,
                // the code goes straight to scanning.
                final String ip = WifiUtil.getGatewayIp(searchView.getContext());
                if (!TextUtils.isEmpty(ip)) {
                    request = RouterApi2.getRouterInitInfoLocal(ip, new ApiRequest.ResponseCallback<SystemResponseData.RouterInitInfo>() {
                        @Override
                        public void onFailure(RouterError error) {
                            checkRelayRouters();
                        }

                        @Override
                        public void onSuccess(final SystemResponseData.RouterInitInfo response) {
                            // The hardware value is stored globally before branching, so it is set
                            // even when an error follows.
                            BootstrapConstants.routerHardware = response.hardware;
                            // The branches run as follows. init 0 with unknown hardware shows
                            // error 7. init 0 with a router name reports a direct find. init 1
                            // with a private id checks the bound state. Anything else scans; for
                            // example, init 1 with an empty routerPrivateId reaches startSearch.
                            if (response.init == 0 && RouterModelUtils.isUnknownModel(response.hardware)) {
                                showError(searchView.getResources().getString(R.string.bind_search_error_7));
                                unsupported = true;
                            } else if (response.init == 0 && !TextUtils.isEmpty(response.routerName)) {
                                checkView.onDirectFound(ip, response);
                            } else if (response.init == 1 && !TextUtils.isEmpty(response.routerPrivateId)) {
                                if (BindConstants.isValidIp(response.countryCode)) {
                                    // Replaces request with this inner call, so detaching cancels
                                    // the bound check rather than the finished init call.
                                    request = RouterApi.isDeviceBound(response.routerPrivateId, response.routerId,
                                            new ApiRequest.ResponseCallback<CoreResponseData.RouterBoundInfo>() {
                                                @Override
                                                public void onFailure(RouterError error) {
                                                    // A failed bound check shows error 2 with no
                                                    // fallback.
                                                    showError(searchView.getResources().getString(R.string.bind_search_error_2));
                                                }

                                                @Override
                                                public void onSuccess(CoreResponseData.RouterBoundInfo innerResponse) {
                                                    if (!innerResponse.bound) {
                                                        if (RouterModelUtils.isUnknownModel(response.hardware)) {
                                                            showError(searchView.getResources().getString(R.string.bind_search_error_7));
                                                            unsupported = true;
                                                        } else {
                                                            checkView.showDirectFound(ip, response.hardware, response.routerName, 0);
                                                        }
                                                    } else {
                                                        // A router that is already bound makes the flow look
                                                        // for relay routers instead.
                                                        checkRelayRouters();
                                                    }
                                                }
                                            });
                                } else {
                                    checkRelayRouters();
                                }
                            } else {
                                startSearch();
                            }
                        }
                    });
                } else {
                    startSearch();
                }
            }
        } else {
            checkBluetoothAndSearch();
        }
    }

    /**
     * Handles the scan outcome on the main thread and then unregisters, so each startSearch
     * handles at most one result. On success it shows the first entry of the scan list. On failure
     * it tries Bluetooth when the check view queries from the server, and otherwise shows error 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindResultEvent event) {
        if (registered) {
            if (event.success) {
                List<MiwifiInfo> miwifiList = MiwifiScanManager.getInstance().getMiwifiList();
                checkView.showOtherFound(miwifiList.get(0));
            } else {
                if (checkView.isQueryFromServer()) {
                    checkBluetoothAndSearchRetry();
                } else {
                    showError(searchView.getResources().getString(R.string.bind_search_error_5));
                }
            }

            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }
}
