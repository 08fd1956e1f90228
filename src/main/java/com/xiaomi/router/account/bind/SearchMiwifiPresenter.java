/*
 * Runs the router search screen, deciding how to find a router to bind and handing the result to
 * CheckMiwifiView. With Wi-Fi off, startSearch looks for mesh devices over Bluetooth. Otherwise,
 * unless the view reports isFromStart, it probes the gateway for its init info and may check
 * whether the router is bound. It then falls through to relay discovery and finally to a Wi-Fi
 * scan by ScanMiwifiManager, whose outcome arrives as a WifiScanEvent. request holds the latest
 * API call so onDetached can cancel it, registered tracks the EventBus subscription, and blocked
 * turns the next click into opening another app.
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
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.discovery.RelayDiscovery;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.SearchMiwifiView;
import com.xiaomi.router.module.mesh.MeshBluetoothSearcher;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMiwifiPresenter implements SearchMiwifiView.Listener {

    private CheckMiwifiView checkView;
    private SearchMiwifiView searchView;

    /**
     * registered keeps EventBus register and unregister from running twice; blocked is set when an
     * unknown router model is found and cleared by each startSearch.
     */
    private boolean registered = false;
    private boolean blocked = false;

    private ApiRequest request;

    SearchMiwifiPresenter(CheckMiwifiView checkView, SearchMiwifiView searchView) {
        this.checkView = checkView;
        this.searchView = searchView;
        this.searchView.setListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button always cancels; otherwise a blocked search sends the user to the app
        // named by the package string or to its store page, a running search is cancelled, and any
        // other click starts a new search.
        if (v.getId() == R.id.common_search_miwifi_close_btn) {
            checkView.setCancelSearch(true);
            checkView.cancelAndFinish();
        } else if (blocked) {
            checkView.setCancelSearch(true);
            checkView.cancelAndFinish();
            // getLaunchIntentForPackage returns null when that package is not installed, which
            // sends the user to the store instead.
            Intent intent = XMRouterApplication.sContext.getPackageManager().getLaunchIntentForPackage("com.xiaomi.smarthome");
            if (intent == null) {
                openMarket("com.xiaomi.smarthome");
            } else {
                XMRouterApplication.sContext.startActivity(intent);
            }
        } else if (searchView.isSearching()) {
            checkView.setCancelSearch(true);
            checkView.cancelAndFinish();
        } else {
            startSearch();
        }
    }

    private void openMarket(String packageName) {
        // If no app handles the market URI, startActivity throws; the catch shows a toast and
        // falls back to a web address.
        try {
            String url = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            XMRouterApplication.sContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(XMRouterApplication.sContext, XMRouterApplication.sContext.getString(R.string.wifi_detect_oppen_store_error), Toast.LENGTH_SHORT).show();
            openUrl("http://store.example/");
        }
    }

    private void openUrl(String httpString) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(httpString));
            XMRouterApplication.sContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetached(View v) {
        // The mesh search is stopped on every detach, but the EventBus subscription and the scan
        // manager are touched only when the view searched other routers, and the shared scan state
        // is released only when the user cancelled.
        if (request != null) {
            request.cancel();
            request = null;
        }
        MeshBluetoothSearcher.getInstance().stopSearch();
        if (checkView.isSearchOther()) {
            if (registered) {
                EventBus.getDefault().unregister(this);
                registered = false;
            }
            if(checkView.isCancelSearch()){
                ScanMiwifiManager.getInstance().release();
            }
        }
    }

    void startSearch() {
        // blocked is reset so an earlier unknown-model result no longer redirects the next click
        // to another app.
        showSearchError(null);
        blocked = false;
        if (!WifiUtil.isWifiEnabled2(searchView.getContext())) {
            searchMeshBluetooth();
        } else if (!checkView.isFromStart()) {
            // A router address override, when set, is used instead of the gateway IP; an empty
            // address skips the probe and goes straight to the Wi-Fi scan.
            final String ip = RouterConstants.getRouterAddressOverride() != null ? RouterConstants.getRouterAddressOverride()
                    : WifiUtil.getGatewayIp(searchView.getContext());
            if (!TextUtils.isEmpty(ip)) {
                request = RouterApi3.getInitInfoNoAuth(ip, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
                    @Override
                    public void onSuccess(SystemResponseData.RouterInitInfo result) {
                        // The hardware is stored before branching, so it is kept even when the
                        // search ends in an error.
                        BootstrapConstants.routerHardware = result.hardware;
                        // An uninitialized router of unknown model is rejected before the name
                        // check and marks the search blocked.
                        if (result.init == 0 && RouterModels.isUnknownModel(result.hardware)) {
                            showSearchError(searchView.getResources().getString(R.string.bind_search_error_7));
                            blocked = true;
                        } else if (result.init == 0 && !TextUtils.isEmpty(result.routerName)) {
                            //未配置的直连路由器
                            checkView.showFoundRouter(ip, result);
                        } else if (result.init ==1 && !TextUtils.isEmpty(result.routerPrivateId)) {
                            //已配置的直连路由器
                            if (BindConstants.isValidIp(result.countryCode)) {
                                // An initialized router with a private id whose countryCode passes
                                // isValidIp is checked with the server: an unbound one is offered
                                // directly with 0 as the last argument, and a bound one sends the
                                // search on to relay routers. Reassigning request lets onDetached
                                // cancel this call instead of the finished probe.
                                request = RouterApi.isDeviceBound(result.routerPrivateId, result.routerId, new ApiRequest.Callback2<CoreResponseData.RouterBoundInfo>() {
                                    @Override
                                    public void onSuccess(CoreResponseData.RouterBoundInfo boundInfo) {
                                        if (!boundInfo.bound) {
                                            if (RouterModels.isUnknownModel(result.hardware)) {
                                                showSearchError(searchView.getResources().getString(R.string.bind_search_error_7));
                                                blocked = true;
                                            } else {
                                                checkView.showDirectRouter(ip, result.hardware, result.routerName, 0);
                                            }
                                        } else {
                                            searchRelayRouters();
                                        }
                                    }

                                    @Override
                                    public void onError(RouterError error) {
                                        showSearchError(searchView.getResources().getString(R.string.bind_search_error_2));
                                    }
                                });
                            } else {
                                // When countryCode fails isValidIp, the bound check is skipped and
                                // relay routers are searched.
                                searchRelayRouters();
                            }
                        } else {
                            //其他无效情况通过搜索查找最近的路由
                            searchByWifi();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        // A failed probe is not shown as an error; the search moves on to relay
                        // discovery.
                        searchRelayRouters();
                    }
                });
            } else {
                //搜索wifi
                searchByWifi();
            }
        } else {
            searchByWifi();
        }
    }

    private void searchMeshBluetooth(){
        // With Wi-Fi off and Bluetooth off there is nothing left to search, so the error is shown
        // and no search starts.
        if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
            showSearchError(searchView.getResources().getString(R.string.bind_search_error_1));
            return;
        }else {
            startMeshSearch();
        }
    }

    private void searchMeshBluetoothRetry(){
        if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
            showSearchError(searchView.getResources().getString(R.string.bind_search_error_55));
            return;
        }else {
            startMeshSearch();
        }
    }

    private void searchMeshBluetoothFallback(){
        // Reached after a failed Wi-Fi scan when the view queries from the server; it differs from
        // searchMeshBluetooth only in the error string shown.
        if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
            showSearchError(searchView.getResources().getString(R.string.bind_search_error_66));
            return;
        }else {
            startMeshSearch();
        }
    }

    private void startMeshSearch(){
        // Only onSearchStarted acts. It checks the searcher's shared results as they stand when
        // the search starts, opening the new-router selection and finishing when any are present,
        // and otherwise showing the bind_search_error_5 message.
        MeshBluetoothManager.SearchCallback searchCallback = new MeshBluetoothManager.SearchCallback() {
            @Override
            public void onSearchStarted() {
                if (MeshBluetoothSearcher.getInstance().results.isEmpty()) {
                    showSearchError(searchView.getResources().getString(R.string.bind_search_error_5));
                    return;
                }else {
                    checkView.openSelectMiwifiForNewRouter();
                    checkView.cancelAndFinish();
                }
            }

            @Override
            public void onDeviceFound(SearchResult searchResult) {

            }

            @Override
            public void onSearchResults(ArrayList<SearchResult> scanResults) {

            }
        };
        MeshBluetoothSearcher.getInstance().startSearch(searchCallback);
    }

    private void searchRelayRouters() {
        // new Handler() binds to the calling thread's Looper, so the relay callback runs on the
        // thread that started the search.
        RouterManager.getInstance(searchView.getContext()).getLocalStore().hunt(new Handler(), new RelayDiscovery.RelayCallback() {
            @Override
            public void onResult(boolean success, final List<RelayRouterInfo> routers) {
                if (success) {
                    List<Pair<String, String>> toCheck = new ArrayList<>();
                    // Only routers whose countryCode passes isValidIp are asked about, as (id,
                    // routerId) pairs in one batch request.
                    for (RelayRouterInfo router : routers) {
                        if (BindConstants.isValidIp(router.countryCode)) {
                            toCheck.add(Pair.create(router.id, router.routerId));
                        }
                    }
                    if (!toCheck.isEmpty()) {
                        request = RouterApi.isDeviceBoundBatch(toCheck, new ApiRequest.Callback2<CoreResponseData.RouterBoundBatchInfo>() {
                            @Override
                            public void onSuccess(CoreResponseData.RouterBoundBatchInfo result) {
                                String candidate = null;
                                // Takes the first unbound key in the map's iteration order and
                                // matches it to a router by id, ignoring case. Example: a router
                                // with id ab12 and a reply of {AB12: false} yields that router,
                                // offered with 1 as the last argument; an all-bound reply, no
                                // matching router or an empty ip falls back to the Wi-Fi scan.
                                for (Map.Entry<String, Boolean> entry : result.boundBatch.entrySet()) {
                                    if (!entry.getValue()) {
                                        candidate = entry.getKey();
                                        break;
                                    }
                                }
                                if (!TextUtils.isEmpty(candidate)) {
                                    RelayRouterInfo target = null;
                                    for (RelayRouterInfo router : routers) {
                                        if (candidate.equalsIgnoreCase(router.id)) {
                                            target = router;
                                            break;
                                        }
                                    }
                                    if (target != null && !TextUtils.isEmpty(target.ip)) {
                                        if (RouterModels.isUnknownModel(target.mode)) {
                                            showSearchError(searchView.getResources().getString(R.string.bind_search_error_7));
                                            blocked = true;
                                        } else {
                                            checkView.showDirectRouter(target.ip, target.mode, target.name, 1);
                                        }
                                    } else {
                                        searchByWifi();
                                    }
                                } else {
                                    searchByWifi();
                                }
                            }

                            @Override
                            public void onError(RouterError error) {
                                // A failed batch query shows an error and ends the search, without
                                // the fallback a failed probe gets.
                                showSearchError(searchView.getResources().getString(R.string.bind_search_error_3));
                            }
                        });
                    } else {
                        searchByWifi();
                    }
                } else {
                    // Failed discovery, like an empty candidate list, ends in the Wi-Fi scan.
                    searchByWifi();
                }
            }
        });
    }

    private void searchByWifi() {
        // The Wi-Fi scan is used only when the view searches other routers; otherwise the search
        // ends with bind_search_error_4.
        if (!checkView.isSearchOther()) {
            showSearchError(searchView.getResources().getString(R.string.bind_search_error_4));
        } else {
            // Subscribing before the scan manager is touched keeps the WifiScanEvent it posts from
            // being missed; registered prevents a second register.
            if (!registered) {
                EventBus.getDefault().register(this);
                registered = true;
            }
            ScanMiwifiManager.getInstance().setNotifyEnabled(false);
            ScanMiwifiManager.getInstance().setDeduplicate(true);
            ScanMiwifiManager.getInstance().disableScan();
        }
    }

    private void showSearchError(String error) {
        searchView.showSearchResult(error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WifiScanEvent event) {
        // Ignores events unless this presenter subscribed for a search.
        if (!registered) {
            return;
        }
        // A true event is posted only when the filtered list was non-empty, so get(0) is the first
        // uninitialized router by name, or the first initialized one if there is none.
        if (event.success) {
            checkView.showOtherRouter(ScanMiwifiManager.getInstance().getMiwifiList().get(0));
        } else {
            // On failure, a view that queries from the server tries a Bluetooth mesh search before
            // giving up.
            if(!checkView.isQueryFromServer()) {
                showSearchError(searchView.getResources().getString(R.string.bind_search_error_5));
            }else {
                searchMeshBluetoothFallback();
            }
        }
        // Each search handles a single scan event; unsubscribing here stops later scans from
        // reopening screens.
        EventBus.getDefault().unregister(this);
        registered = false;
    }

}
