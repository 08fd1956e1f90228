/*
 * Routes every router and cloud request the app makes. A request goes to the router on this
 * network when the local API is available, otherwise through the cloud, and otherwise fails with
 * NOT_REACHABLE, which is posted through a Handler. The manager also owns the signed-in account:
 * setAccount merges local and passport accounts, every account change is saved to the credential
 * store, and router info, model and feature checks are read from that account. Reachability
 * changes arrive through setRouterAvailable and are passed to the registered listeners. initialize
 * must run first, on a thread with a Looper, because it builds the handler, the store, both APIs
 * and the connectivity receiver. Several wrapped callbacks update account or admin state on
 * success, some before and some after the caller hears back.
 */
package com.xiaomi.router;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.account.LocalAccount;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.account.RouterAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.HttpBasedRouterApi;
import com.xiaomi.router.api.LocalRouterApi;
import com.xiaomi.router.api.RemoteRouterApi;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterLogger;
import com.xiaomi.router.api.RouterManagerContext;
import com.xiaomi.router.api.VersionInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;
import com.xiaomi.router.store.CredentialStore;
import com.xiaomi.router.store.PreferenceCredentialStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import android.content.BroadcastReceiver;
import android.content.Intent;

/**
 * Both APIs are constructed with this instance, so they reach the manager through the
 * RouterManagerContext methods overridden below (context, logger, account, reachability,
 * credentials, token and reset).
 */
public class RouterManager implements RouterManagerContext {
    /**
     * The application context taken in initialize; it is kept for the manager's whole lifetime.
     */
    private Context context;
    public boolean active = false;

    /**
     * Holds the persisted account. It is written after each account change, so the next initialize
     * restores the same account through getAccount.
     */
    private CredentialStore credentialStore;

    /**
     * Preferred by pickAvailableApi whenever it reports itself available. It is package-private so
     * the nested connectivity receiver can refresh it.
     */
    LocalRouterApi localApi;
    /**
     * Fallback for pickAvailableApi. Calls that skip the picker (login, invitations, plugin store,
     * feeds, push ids) use only this API.
     */
    RemoteRouterApi remoteApi;
    /**
     * Null while signed out; otherwise a LocalAccount or a PassportAccount. Most account-dependent
     * methods branch on instanceof, so other account types fall through to their default results.
     */
    RouterAccount account;

    /**
     * Created lazily by addAdminInvitation. clearAdministratorInfo empties it, and
     * updateAccountToken does the same whenever the current router changes.
     */
    RouterApi.AdministratorInfo administratorInfo;
    /**
     * Created in initialize and bound to that thread's Looper. Results posted through
     * dispatchMessage are delivered on that thread.
     */
    private Handler handler;

    /**
     * Starts at 1 and is set back to 1 when getRouterInfoList builds the single-router list
     * locally.
     */
    int pageState = 1;

    /**
     * May be null. reset is the only caller and checks for null first.
     */
    private Delegate delegate;

    /**
     * Stays null until initialize runs. setRouterAvailable and pickAvailableApi log through it, so
     * neither may run before initialize.
     */
    private RouterLogger logger = null;

    /**
     * REMOTE until setRouterAvailable(true) moves it to LOCAL_PLUS_REMOTE. No other method writes
     * it.
     */
    private RouterReachability reachability;

    /**
     * Listeners are notified in the order they were added. add does not check for duplicates, and
     * LinkedList.remove drops only the first equal entry, so a listener added twice needs two
     * removals.
     */
    private LinkedList<ReachabilityListener> reachabilityListeners;
    /**
     * Removal requests that arrive while notifying is true. They are applied and cleared at the
     * end of notifyReachabilityChanged.
     */
    private LinkedList<ReachabilityListener> pendingListeners;
    /**
     * True only while the loop in notifyReachabilityChanged is calling listeners.
     * removeReachabilityListener reads it to decide between removing now and deferring.
     */
    private boolean notifying;
    /**
     * Maps device id to "online" or to the token stored by storeCredentials. getPassportRouterInfo
     * reads it, and the capacity of 5 is only a sizing hint.
     */
    private Map<String, String> routerOnlineStatus = new HashMap<>(5);

    // device id --> flags
    Map<String, Map<String, String>> routerFeatureFlags = new HashMap<>(5);

    /**
     * Must be called once before any other method, because logger, handler, both APIs and the
     * listener lists are all null until it runs. Each call also registers another connectivity
     * receiver.
     */
    public void initialize(Context context, RouterLogger logger, Delegate delegate) {
        this.logger = logger;
        this.delegate = delegate;

        // The no-argument Handler constructor uses the calling thread's Looper and throws on a
        // thread without one. Posted results are later delivered on that same thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                RouterManager.this.handleMessage(msg);
            }
        };

        // Only the application context is kept, so a long-lived manager does not hold on to the
        // Activity or Service that was passed in.
        this.context = context.getApplicationContext();
        // The store has to exist before the saved account is read from it on the next lines.
        credentialStore = new PreferenceCredentialStore(this.context);
        // Both APIs receive this manager as their RouterManagerContext, so they may call back into
        // setRouterAvailable, setAccount or storeCredentials.
        localApi = new LocalRouterApi(this);
        remoteApi = new RemoteRouterApi(this);
        // Restores the account saved by an earlier run. loggedIn follows it, so a stored account
        // counts as signed in right away.
        account = credentialStore.getAccount();
        loggedIn = account != null;
        // Reachability starts as remote-only, whatever network is up. Only a later
        // setRouterAvailable(true) adds the local route.
        reachability = RouterReachability.REMOTE;

        // The listener lists are created before the receiver is registered and before the APIs are
        // refreshed. A reachability change reported during those steps therefore iterates real
        // lists, not null.
        reachabilityListeners = new LinkedList<ReachabilityListener>();
        pendingListeners = new LinkedList<ReachabilityListener>();

        // The receiver is registered on the context passed in, not on the stored application
        // context. Each connectivity broadcast refreshes both APIs.
        context.registerReceiver(new ConnectivityBroadcastReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Both APIs are refreshed once here, as on every connectivity broadcast, so the first
        // refresh does not have to wait for a network change.
        localApi.refresh();
        remoteApi.refresh();
        // Set last, so initialized reads true only after every field above is in place.
        initialized = true;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public RouterLogger getLogger() {
        return logger;
    }

    /**
     * Called back by the APIs. It collapses availability into the two-state enum and notifies
     * listeners only on a real change.
     */
    @Override
    public void setRouterAvailable(boolean available) {
        // Example: with reachability at REMOTE, setRouterAvailable(true) switches to
        // LOCAL_PLUS_REMOTE, logs the new value and notifies listeners. A second
        // setRouterAvailable(true) changes nothing and notifies no one.
        RouterReachability newReachability = available ?
                RouterReachability.LOCAL_PLUS_REMOTE : RouterReachability.REMOTE;

        if (newReachability != reachability) {
            reachability = newReachability;
            logger.info("RouterManager current reachability: " + reachability);
            notifyReachabilityChanged();
        }
    }

    /**
     * Part of RouterManagerContext. It drops the account's current router, saves that, and then
     * tells the delegate that admin rights are lost.
     */
    @Override
    public void reset() {
        // switchRouter(null) clears the account's current router, and the account is saved again
        // so the cleared state survives a restart. With no account, only the delegate is told.
        if (account != null) {
            account.switchRouter(null);
            credentialStore.setAccount(account);
        }

        if (delegate != null) {
            delegate.onAdminLost();
        }
    }

    /**
     * Only logs when called off the main Looper; it does not throw. Callers run on whatever thread
     * they were called from.
     */
    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MyLog.e("Not main thread");
            MyLog.d("checkMainThread");
        }
    }

    /**
     * Adds the listener immediately, even during a notification. The loop iterates a copy, so a
     * listener added mid-round is first called on the next change.
     */
    public void addReachabilityListener(ReachabilityListener listener) {
        checkMainThread();
        reachabilityListeners.add(listener);
    }

    public void removeReachabilityListener(ReachabilityListener listener) {
        checkMainThread();
        // During a notification the removal is queued. The listener may still be called for the
        // rest of that round if it comes later in the copy, and it leaves the list once the loop
        // ends.
        if (notifying) {
            // postpone removal
            pendingListeners.add(listener);
        } else {
            reachabilityListeners.remove(listener);
        }
    }

    /**
     * The value last set by setRouterAvailable, or REMOTE since initialize.
     */
    public RouterReachability getReachability() {
        return reachability;
    }

    /**
     * Calls every listener with the current reachability, then applies the removals that were
     * queued during the round.
     */
    private void notifyReachabilityChanged() {
        checkMainThread();

        notifying = true;
        // Iterating a copy lets listeners add or remove listeners from inside their callbacks
        // without disturbing this loop over reachabilityListeners.
        for (ReachabilityListener listener : new ArrayList<ReachabilityListener>(reachabilityListeners)) {
            listener.onReachabilityChanged(reachability);
        }
        notifying = false;

        // Each queued listener is removed once. If it was also removed directly outside a round,
        // LinkedList.remove finds nothing and does nothing.
        if (pendingListeners.size() > 0) {
            for (ReachabilityListener listener : pendingListeners) {
                reachabilityListeners.remove(listener);
            }
            pendingListeners.clear();
        }
    }

    /**
     * Returns the passport user id. It is null for a local account or when signed out.
     */
    public String getUserId() {
        String result = null;
        if (account instanceof PassportAccount) {
            PassportAccount passportAccount = (PassportAccount) account;
            result = passportAccount.getUserId();
        }

        return result;
    }

    /**
     * Returns the passport service token, or null without a passport account. getPassword returns
     * this value.
     */
    public String getServiceToken() {
        String result = null;
        if (account instanceof PassportAccount) {
            PassportAccount passportAccount = (PassportAccount) account;
            result = passportAccount.getServiceToken();
        }

        return result;
    }

    /**
     * Returns the passport account's ssecurity value, or null for any non-passport account.
     */
    public String getSecurityKey() {
        String result = null;
        if (account instanceof PassportAccount) {
            PassportAccount passportAccount = (PassportAccount) account;
            result = passportAccount.getSsecurity();
        }

        return result;
    }

    /**
     * Returns "0" when there is no passport account. A passport account returns its own user id,
     * even when that id is null.
     */
    public String getUserIdOrDefault() {
        String result = "0";
        if (account instanceof PassportAccount) {
            PassportAccount passportAccount = (PassportAccount) account;
            result = passportAccount.getUserId();
        }

        return result;
    }

    /**
     * Returns the passport user id for a passport account, the router id for a local account, and
     * "0" when signed out. For example, a LocalAccount with router id R yields R.
     */
    public String getAccountIdOrLocal() {
        String result = "0";
        if (account instanceof PassportAccount) {
            PassportAccount passportAccount = (PassportAccount) account;
            result = passportAccount.getUserId();
        } else if (account instanceof LocalAccount) {
            LocalAccount localAccount = (LocalAccount) account;
            result = localAccount.getRouterId();
        }

        return result;
    }

    /**
     * True only when the current account is a LocalAccount; false when signed out.
     */
    public boolean isLocalAccount() {
        if (account != null && account instanceof LocalAccount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restores a session from the stored account. A system passport account logs in through the
     * system passport. Any other passport account fetches a service token and then reloads the
     * router list. A non-passport account is cleared and reported as NO_SAVED_PASSPORT_ACCOUNT.
     */
    public void loginWithSavedAccount(final AsyncResponseHandler<Void> responseHandler) {
        if (account != null) {
            if (account instanceof PassportAccount) {
                // The system-passport login gets a null Activity here. The raw-typed cast lets the
                // Void handler stand where loginWithSystemPassport expects LoginResult callbacks.
                if (((PassportAccount) account).getIsSystemAccount()) {
                    MyLog.log("login with system passport");
                    remoteApi.loginWithSystemPassport((Activity) null, (AsyncResponseHandler) new AsyncResponseHandler<Void>() {
                        @Override
                        public void onSuccess(Void obj) {
                            if (responseHandler != null) {
                                responseHandler.onSuccess(obj);
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            if (responseHandler != null) {
                                responseHandler.onFailure(error);
                            }
                        }
                    });
                } else {
                    MyLog.log("login with passport token");
                    // The flag is false here, whereas loginWithPassportToken passes true. On
                    // success the router list is reloaded. With a null responseHandler, the chain
                    // stops after the token fetch and reloginPassport is skipped.
                    remoteApi.fetchServiceToken(false, new AsyncResponseHandler<RemoteRouterApi.LoginResult>() {
                        @Override
                        public void onSuccess(RemoteRouterApi.LoginResult obj) {
                            if (responseHandler != null) {
                                reloginPassport(responseHandler);
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            if (responseHandler != null) {
                                responseHandler.onFailure(error);
                            }
                        }
                    });
                }
            } else {
                // The stored non-passport account is wiped before the failure is reported, so
                // loggedIn is false when the callback runs. The callback is invoked directly, so
                // responseHandler must be non-null on this path.
                MyLog.log("failed to login for account is not type of passport");
                clearAccount();
                responseHandler.onFailure(RouterError.NO_SAVED_PASSPORT_ACCOUNT);
            }
        } else {
            // No stored account: the failure is called synchronously, not posted, and needs a
            // non-null responseHandler.
            MyLog.log("failed to login for no router account.");
            responseHandler.onFailure(RouterError.NO_SAVED_PASSPORT_ACCOUNT);
        }
    }

    /**
     * Re-reads the passport account's router list and reports success with null. For any other
     * account type it calls nothing, and the handler is not answered.
     */
    final void reloginPassport(final AsyncResponseHandler<Void> responseHandler) {
        if (account instanceof PassportAccount) {
            // The list callback is a RouterManager$4 built from this manager and the forwarding
            // handler below. It receives getRouterList's outcome first.
            remoteApi.getRouterList(new RouterManager$4(this, new AsyncResponseHandler<List<RouterApi.RouterInfo>>() {
                @Override
                public void onSuccess(List<RouterApi.RouterInfo> obj) {
                    if (responseHandler != null) {
                        responseHandler.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (responseHandler != null) {
                        responseHandler.onFailure(error);
                    }
                }
            }));
        }
    }

    /**
     * Fetches a passport service token with the flag set to true, handing the caller's handler
     * straight to the remote API with no wrapping.
     */
    public void loginWithPassportToken(AsyncResponseHandler<RemoteRouterApi.LoginResult> responseHandler) {
        remoteApi.fetchServiceToken(true, responseHandler);
    }

    /**
     * Every credential field is forwarded unchanged to the remote password login. The outcome
     * first reaches a RouterManager$5 built from this manager and a forwarding handler.
     */
    public void loginWithCredentials(String userId, String passport, String ssecurity,
                                     String location, String code, String pass, String sid, String nonce, String weakPass, AsyncResponseHandler<RemoteRouterApi.LoginResult> responseHandler) {
        remoteApi.loginWithPassword(userId, passport, ssecurity, location, code, pass, sid, nonce, weakPass, new RouterManager$5(this, new AsyncResponseHandler<RemoteRouterApi.LoginResult>() {
            @Override
            public void onSuccess(RemoteRouterApi.LoginResult obj) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        }));
    }

    /**
     * Same forwarding as loginWithCredentials, but through the verify-code login with the extra
     * force flag. The outcome goes first to a RouterManager$6.
     */
    public void loginWithCredentialsFlagged(String userId, String passport, String ssecurity,
                                            String location, String code, String pass, String sid, String nonce, String weakPass, boolean force,
                                            AsyncResponseHandler<RemoteRouterApi.LoginResult> responseHandler) {
        remoteApi.loginWithVerifyCode(userId, passport, ssecurity, location, code, pass, sid, nonce, weakPass, force, new RouterManager$6(this, new AsyncResponseHandler<RemoteRouterApi.LoginResult>() {
                    @Override
                    public void onSuccess(RemoteRouterApi.LoginResult obj) {
                        if (responseHandler != null) {
                            responseHandler.onSuccess(obj);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (responseHandler != null) {
                            responseHandler.onFailure(error);
                        }
                    }
                })
        );
    }

    /**
     * On success the router list is reloaded through reloginPassport. A null responseHandler skips
     * that reload, and the login result is not forwarded.
     */
    public void loginWithSystemPassport(Activity activity, final AsyncResponseHandler<Void> responseHandler) {
        remoteApi.loginWithSystemPassport(activity, new AsyncResponseHandler<RemoteRouterApi.LoginResult>() {
            @Override
            public void onSuccess(RemoteRouterApi.LoginResult obj) {
                if (responseHandler != null) {
                    reloginPassport(responseHandler);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        });
    }

    /**
     * Always uses the local API, without checking availability. The handler receives the token
     * pair that fetchLoginToken produces.
     */
    public void loginLocal(String userId, String deviceId, String deviceSignature, AsyncResponseHandler<Pair<String, String>> responseHandler) {
        localApi.fetchLoginToken(userId, deviceId, deviceSignature, responseHandler);
    }

    /**
     * Binds a passport through the remote API's OAuth2 login; the Activity is passed along for it.
     */
    public void bindPassport(Activity activity, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.loginWithOAuth2(activity, responseHandler);
    }

    /**
     * Same device-list call as getClientDeviceList, but with the flag set to true.
     */
    public void getOnlineClientDevices(AsyncResponseHandler<List<RouterApi.ClientDevice>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.getDeviceList(true, responseHandler);
        }
    }

    /**
     * The device list with the flag false; getOnlineClientDevices sends true instead.
     */
    public void getClientDeviceList(AsyncResponseHandler<List<RouterApi.ClientDevice>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.getDeviceList(false, responseHandler);
        }
    }

    /**
     * Runs the router's WAN type check and returns the DetectedWanInfo it yields.
     */
    public void detectWanInfo(AsyncResponseHandler<RouterApi.DetectedWanInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.checkWanType(responseHandler);
        }
    }

    /**
     * Writes the WAN parameters through whichever API was picked. An unreachable router gets the
     * posted NOT_REACHABLE.
     */
    public void setNetworkParams(RouterApi.NetworkParams params, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.setWan(params, responseHandler);
        }
    }

    public void getWanInfo(AsyncResponseHandler<RouterApi.WanInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.getWanInfo(responseHandler);
        }
    }

    /**
     * Forwards the new admin nickname and password unchanged to the picked API.
     */
    public void setAdminCredentials(String nickname, String password, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.setAdminCredentials(nickname, password, responseHandler);
        }
    }

    /**
     * The forwarding handler is also what pickAvailableApi receives, so a NOT_REACHABLE failure
     * reaches the caller through it. responseHandler may be null; updateAccountToken calls this
     * method with null just to refetch.
     */
    public void getRouterInitInfo(final AsyncResponseHandler<RouterApi.RouterInitInfo> responseHandler) {
        AsyncResponseHandler<RouterApi.RouterInitInfo> onSuccessHandler;
        onSuccessHandler = new AsyncResponseHandler<RouterApi.RouterInitInfo>() {
            @Override
            public void onSuccess(RouterApi.RouterInitInfo obj) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        };

        RouterApi api = pickAvailableApi(onSuccessHandler);

        if (api != null) {
            // The picked API's answer goes first to a RouterManager$9 built from this manager and
            // the forwarding handler.
            api.getInitInfo(new RouterManager$9(this, onSuccessHandler));
        }
    }

    /**
     * Always asks the local API, whether or not it reports itself available. chainRequest, the
     * caller's handler and a forwarding handler are all given to the RouterManager$11 that
     * receives the answer.
     */
    public void fetchRouterInitInfo(final boolean chainRequest, final AsyncResponseHandler<RouterApi.RouterInitInfo> responseHandler) {
        localApi.getInitInfo(new RouterManager$11(this, responseHandler, chainRequest, new AsyncResponseHandler<RouterApi.RouterInitInfo>() {
            @Override
            public void onSuccess(RouterApi.RouterInitInfo obj) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        }));
    }

    /**
     * Sends the key/value pairs to the cloud through fetchFlags without an availability check. The
     * answer maps each flag to a Boolean.
     */
    public void fetchRemoteFlags(List<Pair<String, String>> pairs, AsyncResponseHandler<Map<String, Boolean>> responseHandler) {
        remoteApi.fetchFlags(pairs, responseHandler);
    }

    /**
     * Restarts the router through the picked API's reboot call.
     */
    public void restartRouter(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.reboot(responseHandler);
        }
    }

    public void shutdownRouter(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.shutdown(responseHandler);
        }
    }

    /**
     * Calls the picked API's reset with the flag false. resetConfig uses resetAllSettings instead.
     */
    public void factoryReset(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.reset(false, responseHandler);
        }
    }

    /**
     * Writes up to three Wi-Fi configurations in one call. The picked API's answer goes first to a
     * RouterManager$12 that is given the forwarding handler and info.
     */
    public void setWifiInfo(RouterApi.WifiInfo info, RouterApi.WifiInfo info5g, RouterApi.WifiInfo info5g2, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.setAllWifi(info, info5g, info5g2, new RouterManager$12(this, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void obj) {
                    if (responseHandler != null) {
                        responseHandler.onSuccess(obj);
                    }

                    // update account if device name changed
                    if (!TextUtils.isEmpty(info.deviceName)) {
                        // The caller is told first and the stored account is renamed afterwards.
                        // Code inside the caller's onSuccess therefore still sees the old name,
                        // and an empty deviceName leaves the account as it is.
                        updateAccountName(info.deviceName, null);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (responseHandler != null) {
                        responseHandler.onFailure(error);
                    }
                }
            }, info));
        }
    }

    /**
     * deviceId is the integer that selects which Wi-Fi's details the router returns.
     */
    public void getWifiInfo(int deviceId, AsyncResponseHandler<RouterApi.WifiInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.getWifiDetail(deviceId, responseHandler);
        }
    }

    /**
     * Returns every Wi-Fi configuration in one list, in contrast to getWifiInfo, which returns
     * one.
     */
    public void getWifiInfoList(AsyncResponseHandler<ArrayList<RouterApi.WifiInfo>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.getAllWifiDetail(responseHandler);
        }
    }

    /**
     * Version information comes from the router's ROM update check.
     */
    public void getRouterVersion(AsyncResponseHandler<RouterApi.RouterVersionInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.checkRomUpdate(responseHandler);
        }
    }

    /**
     * Uses the cloud only. When the remote API is unavailable, the failure is called directly
     * rather than posted, so responseHandler must be non-null, unlike the picker-based methods.
     */
    public void startFirmwareUpgrade(String model, String region, String romVersion, int updateType, AsyncResponseHandler<Void> responseHandler) {
        if (remoteApi.isAvailable()) {
            remoteApi.upgradeFirmware(model, region, romVersion, updateType, responseHandler);
        } else {
            responseHandler.onFailure(RouterError.NOT_REACHABLE);
        }
    }

    /**
     * Uses the remote API only. An unavailable remote API fails synchronously with NOT_REACHABLE
     * on the non-null handler.
     */
    public void getUpdateStatus(String version, AsyncResponseHandler<VersionInfo.UpdateStatus> responseHandler) {
        if (remoteApi.isAvailable()) {
            remoteApi.getUpdateStatus(version, responseHandler);
        } else {
            responseHandler.onFailure(RouterError.NOT_REACHABLE);
        }
    }

    // firmware check is done through the remote API only
    public void getVersionInfo(String model, String region, String romVersion, String channel, AsyncResponseHandler<VersionInfo> responseHandler) {
        // Even when the router is reachable on this network, an unavailable remote API ends in an
        // immediate NOT_REACHABLE.
        if (remoteApi.isAvailable()) {
            remoteApi.getVersionInfo(model, region, romVersion, channel, responseHandler);
        } else {
            responseHandler.onFailure(RouterError.NOT_REACHABLE);
        }
    }

    /**
     * Sends a raw JSON request through the cloud with the caller's url, method and body. It fails
     * synchronously when the remote API is unavailable.
     */
    public void queryRemoteJson(String url, String method, String content, AsyncResponseHandler<JSONObject> responseHandler) {
        if (remoteApi.isAvailable()) {
            remoteApi.queryJson(url, method, content, responseHandler);
        } else {
            responseHandler.onFailure(RouterError.NOT_REACHABLE);
        }
    }

    /**
     * Resets all settings through resetAllSettings, a different router call from the reset used by
     * factoryReset.
     */
    public void resetConfig(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        if (api != null) {
            api.resetAllSettings(responseHandler);
        }
    }

    /**
     * A non-null old password limits the change to the cloud and fails at once when that is
     * unavailable. With null, the picked API is called with a null old password.
     */
    public void changeRouterPassword(String oldPass, AsyncResponseHandler<Void> responseHandler) {
        if (oldPass != null) {
            if (remoteApi.isAvailable()) {
                remoteApi.changePassword(oldPass, responseHandler);
            } else {
                responseHandler.onFailure(RouterError.NOT_REACHABLE);
            }
        } else {
            RouterApi api = pickAvailableApi(responseHandler);

            if (api != null) {
                api.changePassword((String) null, responseHandler);
            }
        }
    }

    /**
     * enable is a boxed Boolean and is forwarded unchanged, null included.
     */
    public void setSwitch(Boolean enable, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setSwitch(enable, responseHandler);
        }
    }

    public void getDiagnosisTime(AsyncResponseHandler<RouterApi.RouterDiagnosisTime> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getDiagnosisTime(responseHandler);
        }
    }

    /**
     * Despite its name, this starts the diagnosis run through runDiagnosis; getDiagnosisTime and
     * cancelDiagnosis are its companion calls.
     */
    public void getDiagnosisResult(AsyncResponseHandler<RouterApi.RouterDiagnosisResult> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.runDiagnosis(responseHandler);
        }
    }

    public void cancelDiagnosis(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.cancelDiagnosis(responseHandler);
        }
    }

    /**
     * Lists the sub-devices the router knows on the given channel.
     */
    public void getSubDevices(String channel, AsyncResponseHandler<ArrayList<RouterApi.SHSubDevice>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSubDevices(channel, responseHandler);
        }
    }

    /**
     * Adds a sub-device. The Integer in the answer is whatever the router's addSubDevice returns.
     */
    public void bindSubDevice(RouterApi.SHSubDevice device, AsyncResponseHandler<Integer> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.addSubDevice(device, responseHandler);
        }
    }

    public void removeSubDevice(int deviceId, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.deleteSubDevice(deviceId, responseHandler);
        }
    }

    public void setSubDeviceName(int deviceId, String name, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.renameSubDevice(deviceId, name, responseHandler);
        }
    }

    public void getSubDeviceKeys(int deviceId, AsyncResponseHandler<ArrayList<RouterApi.SHSubDeviceKey>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSubDeviceKeys(deviceId, responseHandler);
        }
    }

    public void setSubDeviceKey(int deviceId, RouterApi.SHSubDeviceKey key, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.addSubDeviceKey(deviceId, key, responseHandler);
        }
    }

    public void setSubDeviceOption(int deviceId, int value, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setSubDeviceOption(deviceId, value, responseHandler);
        }
    }

    /**
     * cmd selects the value being written on sub-device deviceId; getSubDeviceValue reads one back
     * with the same cmd.
     */
    public void setSubDeviceValue(int cmd, int deviceId, int value, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setSubDeviceValue(cmd, deviceId, value, responseHandler);
        }
    }

    public void getSubDeviceValue(int cmd, int deviceId, AsyncResponseHandler<Integer> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSubDeviceValue(cmd, deviceId, responseHandler);
        }
    }

    public void setSubDeviceState(int deviceId, int state, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setSubDeviceState(deviceId, state, responseHandler);
        }
    }

    public void setSubDeviceLevel(int deviceId, int level, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setSubDeviceLevel(deviceId, level, responseHandler);
        }
    }

    public void disableSubDevice(int deviceId, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.disableSubDevice(deviceId, responseHandler);
        }
    }

    public void getSubDeviceState(int deviceId, AsyncResponseHandler<Integer> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSubDeviceState(deviceId, responseHandler);
        }
    }

    /**
     * Adds a sub-device together with its key list in one request, instead of bindSubDevice
     * followed by setSubDeviceKey.
     */
    public void bindSubDeviceKeys(RouterApi.SHSubDevice device, ArrayList<RouterApi.SHSubDeviceKey> keys, AsyncResponseHandler<Integer> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.addSubDeviceWithKeys(device, keys, responseHandler);
        }
    }

    public void getSHKeys(String channel, int deviceId, int keyId, AsyncResponseHandler<ArrayList<RouterApi.SHKey>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getKeys(channel, deviceId, keyId, responseHandler);
        }
    }

    /**
     * Uploads the key list for channel ch and device did, tagged with version.
     */
    public void uploadSHKeys(String ch, String did, int version, List<RouterApi.SHKey> keys, AsyncResponseHandler<Integer> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.uploadSHKeys(ch, did, version, keys, responseHandler);
        }
    }

    public void setSHKeyState(String keyId, int state, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setSHKeyState(keyId, state, responseHandler);
        }
    }

    public void getSHDevices(String channel, AsyncResponseHandler<List<RouterApi.SHDeviceInfo>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSmartHomeDevices(channel, responseHandler);
        }
    }

    /**
     * New scenes go through saveScene; updateSmartHomeScene uses updateScene for existing ones.
     */
    public void addSmartHomeScene(RouterApi.SmartHomeScene scene, AsyncResponseHandler<Integer> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.saveScene(scene, responseHandler);
        }
    }

    public void getSmartHomeScenes(AsyncResponseHandler<List<RouterApi.SmartHomeScene>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getScenes(responseHandler);
        }
    }

    public void updateSmartHomeScene(RouterApi.SmartHomeScene scene, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.updateScene(scene, responseHandler);
        }
    }

    public void enableSmartHomeScene(int id, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.enableSmartHomeScene(id, responseHandler);
        }
    }

    public void disableSmartHomeScene(int id, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.disableSmartHomeScene(id, responseHandler);
        }
    }

    /**
     * The answer is an untyped Object, passed through exactly as the router API delivers it.
     */
    public void sendSmartHomeCommand(String type, int did, int cmd, AsyncResponseHandler<Object> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.sendSmartHomeCommand(type, did, cmd, responseHandler);
        }
    }

    public void setSmartHomeFlag(String type, int did, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setSmartHomeFlag(type, did, responseHandler);
        }
    }

    public void clearSmartHomeFlag(String type, int did, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.clearSmartHomeFlag(type, did, responseHandler);
        }
    }

    /**
     * Reads the air-conditioner recognition status for device did of the given type.
     */
    public void getAirconRecognizeStatus(String type, int did, AsyncResponseHandler<RouterApi.AirconRecognizeStatus> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getAirconRecognizeStatus(type, did, responseHandler);
        }
    }

    public void setAirconParams(String type, int did, String command, String paramToken, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.initAircon(type, did, command, paramToken, responseHandler);
        }
    }

    /**
     * All schedule fields are forwarded unchanged in this order: type, did, keyId, mode, temp,
     * state, zone.
     */
    public void setAirconSchedule(String type, int did, int keyId, int mode, int temp, int state, int zone, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setAirconSchedule(type, did, keyId, mode, temp, state, zone, responseHandler);
        }
    }

    /**
     * On success the caller is notified first and the stored account is renamed afterwards, so a
     * callback that reads the account sees the old name.
     */
    public void renameRouter(String model, final String name, final AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.renameRouter(model, name, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void obj) {
                    if (responseHandler != null) {
                        responseHandler.onSuccess(obj);
                    }

                    // update account if device name changed
                    updateAccountName(name, null);
                }

                @Override
                public void onFailure(RouterError error) {
                    if (responseHandler != null) {
                        responseHandler.onFailure(error);
                    }
                }
            });
        }
    }

    /**
     * Only a passport account may ask. Any other account gets REMOTE_SERVER_FAILED, called
     * synchronously (null-checked), instead of through the handler.
     */
    public void getRouterNamePendingStatus(final AsyncResponseHandler<RouterApi.RouterNamePendingStatus> responseHandler) {
        if (account instanceof PassportAccount) {
            RouterApi api = pickAvailableApi(responseHandler);
            if (api != null) {
                // The router's answer goes first to a RouterManager$14 given the caller's handler
                // and a forwarding handler.
                api.checkRouterNamePending(new RouterManager$14(this, responseHandler, new AsyncResponseHandler<RouterApi.RouterNamePendingStatus>() {
                    @Override
                    public void onSuccess(RouterApi.RouterNamePendingStatus obj) {
                        if (responseHandler != null) {
                            responseHandler.onSuccess(obj);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (responseHandler != null) {
                            responseHandler.onFailure(error);
                        }
                    }
                }));
            }
        } else {
            if (responseHandler != null) {
                responseHandler.onFailure(RouterError.REMOTE_SERVER_FAILED);
            }
        }
    }

    /**
     * Clears a pending router name through clearRouterNamePending.
     */
    public void clearRouterName(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.clearRouterNamePending(responseHandler);
        }
    }

    // ----------------- file manager start --------------------------
    public void deleteFiles(List<FileInfo> fileInfos, AsyncResponseHandler<Void> responseHandler) {
        // The API is picked before the path lists are built. When none is available, NOT_REACHABLE
        // is already posted while the lists are still being filled.
        RouterApi api = pickAvailableApi(responseHandler);
        List<String> urls = new ArrayList<String>();
        List<Integer> isDirs = new ArrayList<Integer>();
        // Builds two parallel lists, one entry per file. Example: files /a.txt and directory /b
        // give urls [/a.txt, /b] and isDirs [0, 1]. The two trailing arguments to deleteFiles are
        // null here.
        for (FileInfo fileInfo : fileInfos) {
            urls.add(fileInfo.getPath());
            isDirs.add(fileInfo.isDirectory() ? 1 : 0);
        }

        if (api != null) {
            api.deleteFiles(urls, isDirs, null, null, responseHandler);
        }
    }

    /**
     * Every url is marked as a non-directory. Example: three urls give isDirs [0, 0, 0]. A null
     * urls list leaves isDirs null as well.
     */
    public void transferFiles(List<String> urls, List<String> targets, String type, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);

        List<Integer> isDirs = null;
        if (urls != null) {
            isDirs = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                isDirs.add(0);
            }
        }

        if (api != null) {
            api.operateFiles(urls, isDirs, targets, type, responseHandler);
        }
    }

    /** Unshares the folders of sybedorPaths and shares those of localPaths; the other one is null. */
    public void transferFiles(List<String> sybedorPaths, List<String> localPaths, AsyncResponseHandler<Void> responseHandler) {
        // This overload takes two lists and a handler and forwards them to transferSharedFolders.
        // The four-argument transferFiles above goes to operateFiles instead.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.transferSharedFolders(sybedorPaths, localPaths, responseHandler);
        }
    }

    /**
     * Adds and removes shared folders in one router request.
     */
    public void updateSharedFolders(List<String> toAdd, List<String> toRemove, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.updateSharedFolders(toAdd, toRemove, responseHandler);
        }
    }

    /**
     * force is passed through unchanged to the router's share refresh.
     */
    public void refreshShareSettings(boolean force, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.refreshShareSettings(force, responseHandler);
        }
    }

    public void renameFile(String oldName, String newName, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.renameFile(oldName, newName, responseHandler);
        }
    }

    /**
     * Lists one directory of the router. getBasicFileList returns the lighter BasicFileInfo tree
     * for a path.
     */
    public void getFileList(String path, AsyncResponseHandler<List<FileInfo>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.listDirectory(path, responseHandler);
        }
    }

    /**
     * Only paths are sent. Unlike deleteFiles, no directory flags are built.
     */
    public void moveFiles(List<FileInfo> files, String dst, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        List<String> urls = new ArrayList<>();
        for (FileInfo file : files) {
            urls.add(file.getPath());
        }

        if (api != null) {
            api.moveFiles(urls, dst, responseHandler);
        }
    }

    /**
     * Same path extraction as moveFiles, but through the copy call.
     */
    public void copyFiles(List<FileInfo> files, String dst, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        List<String> urls = new ArrayList<>();
        for (FileInfo file : files) {
            urls.add(file.getPath());
        }

        if (api != null) {
            api.copyFiles(urls, dst, responseHandler);
        }
    }

    public void deleteFile(String filePath, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            // Wraps the single path in an immutable one-element list and passes null for the
            // directory flags and the two trailing arguments.
            api.deleteFiles(java.util.Collections.singletonList(filePath), null, null, null, responseHandler);
        }
    }

    /**
     * createFolder further down is an alias that ends here.
     */
    public void createDirectory(String folderName, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.createFolder(folderName, responseHandler);
        }
    }

    /**
     * unmountVolume wraps this call and discards the UnmountDiskResult.
     */
    public void unmountDisk(String uuid, AsyncResponseHandler<RouterApi.UnmountDiskResult> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.unmountDisk(uuid, responseHandler);
        }
    }

    public void getBasicFileList(String path, AsyncResponseHandler<List<RouterApi.BasicFileInfo>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getFileTree(path, responseHandler);
        }
    }

    /**
     * getVolumeList, getVolumes and fetchVolumeList all delegate here.
     */
    public void getVolumeInfoList(AsyncResponseHandler<List<RouterApi.RouterVolumeInfo>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getVolumeInfo(responseHandler);
        }
    }

    /**
     * sources and dest are forwarded as lists. getPasteProgress and cancelPaste follow the paste
     * this starts.
     */
    public void pasteFiles(List<String> sources, List<String> dest, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.pasteFiles(sources, dest, responseHandler);
        }
    }

    public void checkFileCapability(AsyncResponseHandler<Boolean> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.checkFileCapability(responseHandler);
        }
    }

    public void setFileSharing(boolean enable, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setFileSharing(enable, responseHandler);
        }
    }

    /**
     * Returns directories through getBackupDirectories; listDirectories delegates here.
     */
    public void getDirectoryList(String path, AsyncResponseHandler<List<RouterApi.DirectoryInfo>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getBackupDirectories(path, responseHandler);
        }
    }
    // ----------------- file manager end --------------------------

    public void detectChannel(AsyncResponseHandler<RouterApi.ChannelDetectResult> responseHandler) {
        // Reads the channel scan result; optimizeChannel is the call here that starts a scan.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getChannelScanResult(responseHandler);
        }
    }

    /** Moves each band to the given channel; a negative channel leaves that band as it is. */
    public void optimizeChannels(int freq24, int freq50, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setChannel(freq24, freq50, responseHandler);
        }
    }

    /**
     * Starts the router's channel scan; detectChannel reads what it produces.
     */
    public void optimizeChannel(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.startChannelScan(responseHandler);
        }
    }

    /**
     * Sets one band, selected by freq, to channel. optimizeChannels sets both bands in one call.
     */
    public void setWifiChannel(int freq, int channel, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setWifiChannel(freq, channel, responseHandler);
        }
    }

    /**
     * Asks the picked API to check for updates; the answer carries no payload.
     */
    public void checkUpdate(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.checkUpdate(responseHandler);
        }
    }

    public void getSybedorAccount(AsyncResponseHandler<RouterApi.SybedorAccountInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorAccount(responseHandler);
        }
    }

    public void getSybedorWebToken(AsyncResponseHandler<RouterApi.SybedorWebToken> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorWebToken(responseHandler);
        }
    }

    /**
     * Returns the same SybedorAccountInfo type as getSybedorAccount, but from
     * getSybedorAccountDetail.
     */
    public void getSybedorQuota(AsyncResponseHandler<RouterApi.SybedorAccountInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorAccountDetail(responseHandler);
        }
    }

    /**
     * Binds through sybedorLogin, which forwards the username and password unchanged.
     */
    public void bindSybedorAccount(String username, String password, AsyncResponseHandler<RouterApi.SybedorAccountInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.sybedorLogin(username, password, responseHandler);
        }


    }

    /**
     * hosteInfo and diskInfo are forwarded unchanged to updateSybedorSettings.
     */
    public void updateSybedorSettings(String hosteInfo, String diskInfo, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.updateSybedorSettings(hosteInfo, diskInfo, responseHandler);
        }

    }

    public void querySybedorAccount(String token, AsyncResponseHandler<RouterApi.SybedorAccountInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.checkSybedorAccount(token, responseHandler);
        }
    }

    /**
     * Cancelling maps to stopSybedorSync, while pauseSybedorSync maps to disableSybedorSync.
     */
    public void cancelSybedorSync(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.stopSybedorSync(responseHandler);
        }
    }

    public void getSybedorSyncPath(AsyncResponseHandler<String> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorSyncPath(responseHandler);
        }
    }

    /**
     * getSybedorFileStatusList gives the status under one parent path; this call lists the media
     * folders.
     */
    public void getSybedorFileStatus(AsyncResponseHandler<List<RouterApi.SybedorFileSyncStatus>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorMediaFolderStatus(responseHandler);
        }
    }

    /**
     * The selection is sent as given, and the answer is the router's RequestResult.
     */
    public void submitSybedorSync(List<RouterApi.SybedorFileSyncStatus> needSyncInfos, AsyncResponseHandler<RouterApi.RequestResult> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setSybedorFolderSelection(needSyncInfos, responseHandler);
        }
    }

    public void getSybedorUnsupportedFiles(AsyncResponseHandler<List<RouterApi.SybedorUnsupportSyncFile>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorUnsupportedFiles(responseHandler);
        }
    }

    public void getSybedorFileStatusList(String parentPath, AsyncResponseHandler<List<RouterApi.SybedorFileSyncStatus>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorFolderStatus(parentPath, responseHandler);
        }
    }

    public void getSybedorSyncInfo(AsyncResponseHandler<RouterApi.SybedorSyncInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorSyncInfo(responseHandler);
        }
    }

    public void getSybedorSyncTasks(AsyncResponseHandler<ArrayList<RouterApi.SybedorSyncTask>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorSyncTasks(responseHandler);
        }
    }

    public void getSybedorSyncState(AsyncResponseHandler<String> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorSyncState(responseHandler);
        }
    }

    public void getSybedorFileLink(String path, AsyncResponseHandler<String> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getSybedorFileLink(path, responseHandler);
        }
    }

    public void startSybedorSync(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.startSybedorSync(responseHandler);
        }
    }

    /**
     * Pausing uses disableSybedorSync; startSybedorSync resumes it.
     */
    public void pauseSybedorSync(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.disableSybedorSync(responseHandler);
        }
    }

    public void deleteSybedorFile(String path, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.deleteSybedorFile(path, responseHandler);
        }
    }

    /**
     * Adds a rule pairing the host path with the cloud path under ruleName.
     */
    public void addSybedorSyncRule(String host, String cloud, String ruleName, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.addSybedorSyncRule(host, cloud, ruleName, responseHandler);
        }
    }

    /**
     * Polls the progress of a paste started by pasteFiles.
     */
    public void getPasteProgress(AsyncResponseHandler<RouterApi.PasteProgressInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getPasteProgress(responseHandler);
        }
    }

    public void cancelPaste(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.cancelPaste(responseHandler);
        }
    }

    /**
     * Forwarded as checkHashExist with the author list and musicName. The answer is a list of
     * names.
     */
    public void queryFileNames(List<String> authors, String musicName, AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.checkHashExist(authors, musicName, responseHandler);
        }
    }

    /**
     * ip and password are forwarded unchanged; the answer is the link as a String.
     */
    public void getShareLink(String ip, String password, AsyncResponseHandler<String> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getShareLink(ip, password, responseHandler);
        }
    }

    /**
     * Returns a token for one path on the router.
     */
    public void getFileToken(String path, AsyncResponseHandler<String> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getFileToken(path, responseHandler);
        }
    }

    public void getBackupStorageInfo(AsyncResponseHandler<RouterApi.BackupStorageInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getBackupStorageInfo(responseHandler);
        }
    }

    public void resolveFilePaths(List<String> paths, AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.resolveFilePaths(paths, responseHandler);
        }
    }

    /**
     * Pages the category with beginIndex and limit, sorted by sortBy in sortOrder. getMediaFiles
     * further down uses a cursor and a root path instead.
     */
    public void getMediaFileInfo(RouterApi.MediaCategory category, int beginIndex, int limit,
                                 String sortBy, String sortOrder, AsyncResponseHandler<RouterApi.MediaFileInformation> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getMediaFileInfo(category, beginIndex, limit, sortBy, sortOrder, responseHandler);
        }
    }

    /**
     * runtime and uuid are passed as the two arguments of getMovieInfo; getMovieFiles passes
     * movieId and rootPath in the same positions.
     */
    public void getMovieInformation(String runtime, String uuid, AsyncResponseHandler<List<RouterApi.MovieInformation>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getMovieInfo(runtime, uuid, responseHandler);
        }
    }

    /**
     * Forwards the firmware url, its hash and its size for deviceId. getUpgradeStatus reports
     * progress for the same deviceId.
     */
    public void upgradeRom(String deviceId, String url, String hash, int size, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.upgradeRom(deviceId, url, hash, size, responseHandler);
        }
    }

    public void getUpgradeStatus(String deviceId, AsyncResponseHandler<VersionInfo.UpdateStatus> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getUpgradeStatus(deviceId, responseHandler);
        }
    }

    /**
     * Tells the router that the device deviceId is being flashed (its flash permission).
     */
    public void reportFlashing(String deviceId, AsyncResponseHandler<Void> responseHandler) {
        // Forwarded as setFlashPermission for deviceId.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setFlashPermission(deviceId, responseHandler);
        }
    }

    /**
     * Asks the cloud whether a newer app than version exists on channel; the router id filters
     * the answer.
     */
    public void checkVersion(String channel, String version, String routerId, String locale, AsyncResponseHandler<VersionInfo> responseHandler) {
        // Goes through the picker, so it can use the local API, unlike getVersionInfo, which is
        // cloud-only.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.checkAppUpgrade(channel, version, routerId, locale, responseHandler);
        }
    }

    public void getUsbStatus(AsyncResponseHandler<RouterApi.UsbStatus> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getUsbStatus(responseHandler);
        }
    }

    /**
     * Runs the router's safe-removal step for USB storage.
     */
    public void safeRemoveUsb(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.safeRemoveUsb(responseHandler);
        }
    }

    /**
     * getRemoteDownloadList delegates here.
     */
    public void getDownloadFiles(AsyncResponseHandler<List<DownloadFileInfo>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getDownloadTasks(responseHandler);
        }
    }

    /**
     * Pages ongoing downloads: order, first index, limit and runtime are forwarded unchanged.
     */
    public void getOngoingDownloadFile(String order, int first, int limit, String runtime,
                                       AsyncResponseHandler<OngoingDownloadFileInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getOngoingDownloadFile(order, first, limit, runtime, responseHandler);
        }
    }

    public void queryDownloadTasks(List<String> taskIdList, AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.queryDownloadTasks(taskIdList, responseHandler);
        }
    }

    /**
     * Always passes false for the flag that deleteRemoteDownloads takes from its deleteFile
     * argument.
     */
    public void removeDownloadTasks(List<String> taskIdList, AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.deleteDownloadTasks(taskIdList, false, responseHandler);
        }
    }

    /**
     * remove is forwarded unchanged as startDownloadTasks' second argument.
     */
    public void startDownloadTasks(List<String> taskIdList, boolean remove, AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.startDownloadTasks(taskIdList, remove, responseHandler);
        }
    }

    /**
     * Clears the router's download history; the answer carries no payload.
     */
    public void clearDownloadHistory(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.clearDownloadHistory(responseHandler);
        }
    }

    // ---------------- plugin start --------------
    public void getInstalledPlugins(AsyncResponseHandler<List<RouterApi.InstalledPluginV2>> responseHandler) {
        // Lists the plugins installed on the router.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getInstalledPlugins(responseHandler);
        }
    }

    /**
     * The second argument of removePlugin is always null here.
     */
    public void removePlugin(String pluginId, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.removePlugin(pluginId, null, responseHandler);
        }
    }

    /**
     * Only url reaches installPlugin; updatePlugin forwards md5 as well.
     */
    public void installPlugin(String md5, String url, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.installPlugin(url, responseHandler);
        }
    }

    public void updatePlugin(String md5, String url, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.upgradePlugin(md5, url, responseHandler);
        }
    }

    /**
     * Asks for the install status of each key in one call.
     */
    public void getPluginInstallStatus(List<String> keys, AsyncResponseHandler<List<RouterApi.PluginInstallStatusV2>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getPluginStatuses(keys, responseHandler);
        }
    }

    public void enablePlugin(String pluginId, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.enableRouterPlugin(pluginId, responseHandler);
        }
    }

    public void getPluginStatus(String pluginId, AsyncResponseHandler<RouterApi.PluginInstallStatusV2> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getPluginInstallStatus(responseHandler);
        }
    }

    /**
     * Reads the install status through getPluginInstallStatus, which takes no plugin argument.
     */
    public void getCurrentPluginStatus(AsyncResponseHandler<RouterApi.PluginInstallStatusV2> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getPluginInstallStatus(responseHandler);
        }
    }
    // ---------------- plugin end --------------

    // ---------------- sync method start --------------
    public String getRouterSetting(String name) {
        // Synchronous: the picker gets a null handler, so with no API a failure message is still
        // posted and then dropped by handleMessage. The caller gets an empty string.
        RouterApi api = pickAvailableApi(null);
        return api != null ? api.getRouterSetting(name) : "";
    }

    /**
     * Same fallback as getRouterSetting: "" when neither API is available. isGuestSupported and
     * supportsPluginV2 read through this.
     */
    public String getRouterProperty(String name) {
        RouterApi api = pickAvailableApi(null);
        return api != null ? api.getRouterProperty(name) : "";
    }

    /**
     * Returns the picked API's router identity, or "" when none. getRouterId is an alias.
     */
    public String getRouterIdentity() {
        RouterApi api = pickAvailableApi(null);
        return api != null ? api.getRouterIdentity() : "";
    }

    /**
     * isLocal[0] becomes true when the local API answered and false when the remote one did. It is
     * left untouched when neither is available or the array is null or empty.
     */
    public String getRouterIdentityWithFlag(boolean[] isLocal) {
        RouterApi api = pickAvailableApi(null);
        if (api != null && isLocal != null && isLocal.length > 0) {
            // This is a reference comparison, valid because pickAvailableApi returns one of the
            // two field instances itself.
            isLocal[0] = (api == localApi);
        }
        return api != null ? api.getRouterIdentity() : "";
    }

    // ---------------- sync method end --------------

    public void checkRouterOnline(final String deviceId, final AsyncResponseHandler<Boolean> responseHandler) {
        // deviceId and the Boolean answer pass straight through the picked API.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.checkRouterOnline(deviceId, responseHandler);
        }
    }

    /**
     * Cloud-only, with no availability check. Failures come from the remote API itself.
     * unbindXunleiAccount builds its command through here.
     */
    public void sendRouterCommand(String model, String deviceId, String cmd, String arg, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.sendRouterCommand(model, deviceId, cmd, arg, responseHandler);
    }

    public void setRouterOption(String deviceId, String token, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.setRouterOption(deviceId, token, responseHandler);
    }

    public void getPluginList(String deviceId, AsyncResponseHandler<List<RouterApi.Plugin>> responseHandler) {
        remoteApi.getPluginList(deviceId, responseHandler);
    }

    public void setPluginOption(String deviceId, String token, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.setPluginOption(deviceId, token, responseHandler);
    }

    public void removePluginOption(String deviceId, String pluginId, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.removePluginOption(deviceId, pluginId, responseHandler);
    }

    /**
     * Looks a plugin up by token alone, through the remote API.
     */
    public void getPluginInfo(String token, AsyncResponseHandler<RouterApi.Plugin> responseHandler) {
        remoteApi.getPluginInfo(token, responseHandler);
    }

    public void getAvailablePlugins(String deviceId, String token, String baseVersion, AsyncResponseHandler<List<RouterApi.AvailablePluginV2>> responseHandler) {
        remoteApi.getAvailablePlugins(deviceId, token, baseVersion, responseHandler);
    }

    /**
     * Forwarded as getAvailablePluginDetail with pluginId and version.
     */
    public void getAvailablePluginInfo(String pluginId, String version, AsyncResponseHandler<RouterApi.AvailablePluginV2> responseHandler) {
        remoteApi.getAvailablePluginDetail(pluginId, version, responseHandler);
    }

    /**
     * The arguments are reordered: getLatestPluginDetail takes deviceId first, then pluginId and
     * token.
     */
    public void getAvailablePluginDetail(String pluginId, String deviceId, String token, AsyncResponseHandler<RouterApi.AvailablePluginV2> responseHandler) {
        remoteApi.getLatestPluginDetail(deviceId, pluginId, token, responseHandler);
    }

    /**
     * Returns the cloud's top movies for token.
     */
    public void getMovieList(String token, AsyncResponseHandler<List<RouterApi.Movie>> responseHandler) {
        remoteApi.getTopMovies(token, responseHandler);
    }

    /**
     * getFeedSet maps to getFeedsSince and queryFeedSet to getFeedsBefore, with the same
     * arguments.
     */
    public void getFeedSet(String deviceId, String pluginId, int type, String token, AsyncResponseHandler<RouterApi.FeedSet> responseHandler) {
        remoteApi.getFeedsSince(deviceId, pluginId, type, token, responseHandler);
    }

    public void queryFeedSet(String deviceId, String pluginId, int type, String token, AsyncResponseHandler<RouterApi.FeedSet> responseHandler) {
        remoteApi.getFeedsBefore(deviceId, pluginId, type, token, responseHandler);
    }

    /**
     * Posts a feed payload for pluginId; the callback gets the String the remote API returns.
     */
    public void submitFeed(String pluginId, RouterApi.FeedPayload payload, AsyncResponseHandler<String> callback) {
        remoteApi.postFeed(pluginId, payload, callback);
    }

    /**
     * Forwards the address list and the four abilities in order to setMacFilter. setDeviceAccess
     * and setDeviceAbility both end here.
     */
    public void setAbilities(String addrList, HttpBasedRouterApi.Ability abiDirect, HttpBasedRouterApi.Ability abiIndirect, HttpBasedRouterApi.Ability abiDirectLocal, HttpBasedRouterApi.Ability abiIndirectLocal, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setMacFilter(addrList,
                    abiDirect, abiIndirect,
                    abiDirectLocal, abiIndirectLocal,
                    responseHandler);
        }
    }

    /**
     * Local API only, without an availability check; the String answer passes through unchanged.
     */
    public void queryLocalRouter(String anonymousId, String privateId, AsyncResponseHandler<String> responseHandler) {
        localApi.identifyDevice(anonymousId, privateId, responseHandler);
    }

    /**
     * Local API only: marks the router as bound to the passport with the given token.
     */
    public void updateLocalRouter(String anonymousId, String passportToken, AsyncResponseHandler<Void> responseHandler) {
        localApi.setPassportBound(anonymousId, passportToken, responseHandler);
    }

    /**
     * The cloud's answer goes first to a RouterManager$15 given the caller's handler and a
     * forwarding handler. That forwarding handler switches the account before telling the caller.
     */
    public void getRouterInfoByIds(String userId, String serviceToken, final AsyncResponseHandler<RouterApi.RouterInfo> responseHandler) {
        remoteApi.fetchRouterInfo(userId, serviceToken, new RouterManager$15(this, responseHandler, new AsyncResponseHandler<RouterApi.RouterInfo>() {
            @Override
            public void onSuccess(RouterApi.RouterInfo routerInfo) {
                // Switches the account to the returned router's private id before the caller
                // hears. It needs a non-null account, and does nothing when the id is already the
                // current one.
                updateAccountToken(routerInfo.routerPrivateId);
                if (responseHandler != null) {
                    responseHandler.onSuccess(routerInfo);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        }));
    }

    /**
     * For a passport account, reports the current router's private id and name as getRouterInfo
     * gives them. Any other account fails synchronously with REMOTE_SERVER_FAILED.
     */
    final void reportRouterInfo(final String userId, final String deviceId, final AsyncResponseHandler<Void> responseHandler) {
        if (account instanceof PassportAccount) {
            RouterApi.RouterInfo info = getRouterInfo();
            remoteApi.reportRouterInfo(info.routerPrivateId, info.routerName, new RouterManager$16(this, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void obj) {
                    if (responseHandler != null) {
                        responseHandler.onSuccess(obj);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (responseHandler != null) {
                        responseHandler.onFailure(error);
                    }
                }
            }));
        } else {
            if (responseHandler != null) {
                responseHandler.onFailure(RouterError.REMOTE_SERVER_FAILED);
            }
        }
    }

    /**
     * For a passport account, unbinds its current router through the cloud. Any other account gets
     * NOT_REACHABLE, posted through the handler and so delivered later, not inline.
     */
    public void unbindRouter(final AsyncResponseHandler<Void> responseHandler) {
        if (account instanceof PassportAccount) {
            PassportAccount passportAccount = (PassportAccount) account;

            remoteApi.unbindRouter(passportAccount.getCurrentRouterPrivateId(), new RouterManager$17(this, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void obj) {
                    if (responseHandler != null) {
                        responseHandler.onSuccess(obj);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (responseHandler != null) {
                        responseHandler.onFailure(error);
                    }
                }
            }));
        } else {
            dispatchMessage(obtainMessage(1, new Object[]{responseHandler, RouterError.NOT_REACHABLE}));
        }
    }

    /**
     * Returns the remote API's boolean at once; the token itself arrives on responseHandler.
     */
    @Override
    public boolean getTokenViaPassport(AsyncResponseHandler<String> responseHandler) {
        return remoteApi.getTokenViaPassport(responseHandler);
    }

    /**
     * For a passport account, fetches the list from the cloud. Otherwise it builds a one-entry
     * list from getRouterInfo and posts it, so both paths answer asynchronously.
     */
    public void getRouterInfoList(final AsyncResponseHandler<List<RouterApi.RouterInfo>> responseHandler) {
        if (account instanceof PassportAccount) {
            // The cloud's list goes first to a RouterManager$18 given the forwarding handler and
            // the caller's own handler.
            remoteApi.getRouterList(new RouterManager$18(this, new AsyncResponseHandler<List<RouterApi.RouterInfo>>() {
                @Override
                public void onSuccess(List<RouterApi.RouterInfo> obj) {
                    if (responseHandler != null) {
                        responseHandler.onSuccess(obj);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (responseHandler != null) {
                        responseHandler.onFailure(error);
                    }
                }
            }, responseHandler));
        } else {
            List<RouterApi.RouterInfo> result = new LinkedList<RouterApi.RouterInfo>();
            result.add(getRouterInfo());

            // pageState goes back to 1 whenever the list is built from the local account.
            pageState = 1;

            // Posted as message 0 rather than called inline, so the caller returns before
            // onSuccess runs, as on the cloud path.
            dispatchMessage(obtainMessage(0, new Object[]{responseHandler, result}));
        }
    }

    // not to trigger fetching again from both local and remote
    public List<RouterApi.RouterInfo> getRouterInfos() {
        // Makes no request. A passport account returns whatever its getRouterList holds; any other
        // account gets a fresh one-entry list from getRouterInfo.
        List<RouterApi.RouterInfo> result;

        if (account instanceof PassportAccount) {
            result = ((PassportAccount) account).getRouterList();
        } else {
            result = new LinkedList<RouterApi.RouterInfo>();
            result.add(getRouterInfo());
        }

        return result;
    }

    public void clearAdministratorInfo() {
        administratorInfo = null;
    }

    public RouterApi.AdministratorInfo getAdministratorInfo() {
        return administratorInfo;
    }

    /**
     * Keeps at most one stored invitation per id. Example: stored ids [3, 5] and an incoming id 5
     * give [3, 5] with the old 5 dropped and the new one at the end.
     */
    void addAdminInvitation(RouterApi.AdminInvitation invitation) {
        if (administratorInfo == null) {
            administratorInfo = new RouterApi.AdministratorInfo();
        }

        // remove invitation received before
        for (RouterApi.AdminInvitation item : administratorInfo.invitations) {
            if (invitation.id == item.id) {
                administratorInfo.invitations.remove(item);
                // The loop stops right after the removal, so the for-each never steps on past a
                // change to the list it is walking. Only the first entry with a matching id is
                // removed.
                break;
            }
        }

        administratorInfo.invitations.add(invitation);
    }

    /**
     * The LoginResult from quitRouter is dropped, and the caller's success carries null.
     */
    public void quitRouter(AsyncResponseHandler<Void> responseHandler) {
        remoteApi.quitRouter(new AsyncResponseHandler<RemoteRouterApi.LoginResult>() {
            @Override
            public void onSuccess(RemoteRouterApi.LoginResult obj) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        });
    }

    /**
     * Asks the cloud whether the router is bound; the Boolean passes straight through.
     */
    public void queryRouterBound(AsyncResponseHandler<Boolean> responseHandler) {
        remoteApi.queryRouterBound(responseHandler);
    }

    public void getUserInfo(String deviceId, AsyncResponseHandler<RouterApi.UserInfo> responseHandler) {
        remoteApi.getUserInfo(deviceId, responseHandler);
    }

    /**
     * Only duration and isOld reach createGuestInvitation, and success is reported with null.
     */
    public void setGuestInvitation(long duration, String ssid, String password, boolean isOld, final AsyncResponseHandler<Void> responseHandler) {
        remoteApi.createGuestInvitation(duration, isOld, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void obj) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        });
    }

    /**
     * On success the returned invitation is recorded before the caller is told, so
     * getAdministratorInfo inside the caller's onSuccess already includes it.
     */
    public void sendInvitation(String deviceId, String user, boolean isOld, final AsyncResponseHandler<Void> responseHandler) {
        remoteApi.sendAdminInvitation(deviceId, user, isOld, new AsyncResponseHandler<RouterApi.AdminInvitation>() {
            @Override
            public void onSuccess(RouterApi.AdminInvitation obj) {
                addAdminInvitation(obj);
                if (responseHandler != null) {
                    responseHandler.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        });
    }

    public void removeGuest(long id, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.removeGuest(id, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void obj) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        });
    }

    /**
     * The cloud's answer goes to a RouterManager$23 built from this manager, the caller's handler
     * and id.
     */
    public void removeAdmin(long id, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.removeAdmin(id, new RouterManager$23(this, responseHandler, id));
    }

    /**
     * The cloud's answer goes to a RouterManager$22 built from this manager, the caller's handler
     * and id.
     */
    public void removeInvitation(long id, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.removeInvitation(id, new RouterManager$22(this, responseHandler, id));
    }

    public void getGuestInvitations(AsyncResponseHandler<List<RouterApi.GuestInvitation>> responseHandler) {
        remoteApi.getGuestInvitations(responseHandler);
    }

    /**
     * Accepts the invitation with the given id; success is reported with null.
     */
    public void acceptInvitation(long id, AsyncResponseHandler<Void> responseHandler) {
        remoteApi.acceptInvitation(id, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void obj) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        });
    }

    /**
     * The cloud's LoginResult goes to a RouterManager$24 around a forwarding handler that reports
     * success with null.
     */
    public void leaveRouter(AsyncResponseHandler<Void> responseHandler) {
        remoteApi.leaveRouter(new RouterManager$24(this, new AsyncResponseHandler<RemoteRouterApi.LoginResult>() {
            @Override
            public void onSuccess(RemoteRouterApi.LoginResult obj) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        }));
    }

    /**
     * Reads the local API's availability as it is at the moment of the call.
     */
    public boolean isLocalApiAvailable() {
        return localApi.isAvailable();
    }

    /**
     * Returns null when the local API is unavailable; getTunnelKey returns this value.
     */
    public String getLocalApiToken() {
        return localApi.isAvailable() ? localApi.getToken() : null;
    }

    // prefers the local API, then the remote one; reports NOT_REACHABLE when neither is available
    private <T> RouterApi pickAvailableApi(AsyncResponseHandler<T> responseHandler) {
        // Both fields are HttpBasedRouterApi instances, so the local one is returned whenever
        // available, even if the remote one is too. Example: local unavailable and remote
        // available picks remote.
        HttpBasedRouterApi result = null;

        if (localApi.isAvailable()) {
            result = localApi;
        } else if (remoteApi.isAvailable()) {
            result = remoteApi;
        } else {
            logger.info("RouterManager no available router API");
            // The failure is posted, not called. A caller returns right after its null check, and
            // onFailure runs later on the handler's thread; a null handler makes the message a
            // no-op.
            dispatchMessage(obtainMessage(1, new Object[]{responseHandler, RouterError.NOT_REACHABLE}));
        }

        return result;
    }

    // merges the incoming account with the current one and saves it to the credential store
    @Override
    public void setAccount(RouterAccount account) {
        // With no current account, the incoming one is taken as it is.
        if (this.account == null) {
            // initial loading
            this.account = account;
        } else {
            // From here the result depends on whether the current and incoming accounts are local.
            // Two of the same kind simply replace each other.
            boolean currentLocal = this.account instanceof LocalAccount;
            boolean incomingLocal = account instanceof LocalAccount;

            if (currentLocal && incomingLocal) {
                this.account = account;
            } else if (!currentLocal && !incomingLocal) {
                this.account = account;
            } else if (currentLocal && !incomingLocal) {
                // Current account local, incoming passport: the passport account always becomes
                // current. It first absorbs the local account when it lists that router id (with
                // the true flag).
                PassportAccount passportAccount = (PassportAccount) account;
                LocalAccount localAccount = (LocalAccount) this.account;

                if (passportAccount.hasRouter(localAccount.getRouterId(), true)) {
                    passportAccount.addLocalAccount(localAccount);
                    this.account = passportAccount;
                } else {
                    this.account = passportAccount;
                }
            } else {
                // Current account passport, incoming local. If the passport lists the local
                // router, the local account is added to it and the passport stays current.
                // Example: a passport with router R receives a local account for R and keeps it;
                // for another router, the local account replaces the passport.
                PassportAccount passportAccount = (PassportAccount) this.account;
                LocalAccount localAccount = (LocalAccount) account;

                if (passportAccount.hasRouter(localAccount.getRouterId(), true)) {
                    passportAccount.addLocalAccount(localAccount);
                } else {
                    this.account = account;
                }
            }
        }

        // The merged result is saved on every call, and loggedIn follows whether any account
        // remains.
        credentialStore.setAccount(this.account);
        loggedIn = this.account != null;
    }

    // a router rename updates the passport account and its matching local account
    void updateAccountName(String newName, String appName) {
        // A local account renames its own router. A passport account renames its current router
        // and the matching local account, if one is stored. Any other account, or none, saves
        // nothing.
        if (this.account instanceof LocalAccount) {
            LocalAccount localAccount = (LocalAccount) this.account;
            // An empty name leaves the stored name unchanged, but the account is still saved
            // below.
            if (!TextUtils.isEmpty(newName)) {
                localAccount.setRouterName(newName);
            }

            if (!TextUtils.isEmpty(appName)) {
            }

            credentialStore.setAccount(this.account);
        } else if (this.account instanceof PassportAccount) {
            PassportAccount passportAccount = (PassportAccount) this.account;
            // Looks up the local account stored for the passport's current router id. This can be
            // null, so every use below is null-checked.
            LocalAccount localAccount = passportAccount.getLocalAccount(passportAccount.getCurrentRouterId());

            if (!TextUtils.isEmpty(newName)) {
                passportAccount.setCurrentRouterName(newName);

                if (localAccount != null) {
                    localAccount.setRouterName(newName);
                }
            }

            if (!TextUtils.isEmpty(appName) && localAccount != null) {
            }

            credentialStore.setAccount(this.account);
        }
    }

    // ------------- log --------------
    public void clearRouterLog(final AsyncResponseHandler<Void> responseHandler) {
        // Clears the router's log through the picked API; the answer carries no payload.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.clearRouterLog(responseHandler);
        }
    }

    // -------------- time sync --------------
    public void syncRouterTime(AsyncResponseHandler<Void> responseHandler) {
        // Syncs the router's clock through the picked API.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.syncRouterTime(responseHandler);
        }
    }

    public void stopTimedTask(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.stopTimedTask(responseHandler);
        }
    }

    // -------------- info stats --------------
    public void getTrafficStats(String intefaceName, String type, String interval, String timestamp, long period_start, long period_end,
                                AsyncResponseHandler<JSONObject> responseHandler) {
        // All traffic query fields, including the long period bounds, are forwarded unchanged. The
        // answer is the raw JSONObject.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getTrafficStats(intefaceName, type, interval, timestamp, period_start, period_end, responseHandler);
        }
    }

    /**
     * Returns the router's storage list as plain strings.
     */
    public void getStorageList(AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getStorageList(responseHandler);
        }
    }

    // ------------- wps conn------------
    public void getWpsStatus(AsyncResponseHandler<RouterApi.WpsStatus> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getWpsStatus(responseHandler);
        }
    }

    public void startWps(AsyncResponseHandler<Void> responseHandler) {
        // Starts WPS; getWpsStatus reads its state.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.startWps(responseHandler);
        }
    }

    // ------------- router status-------------
    public void getBasicStatus(AsyncResponseHandler<RouterApi.BasicStatusInfo> responseHandler) {
        // Returns the basic status through getMainStatus.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getMainStatus(responseHandler);
        }
    }

    public void isRouterReady(AsyncResponseHandler<Boolean> responseHandler) {
        // The Boolean comes from the picked API's readiness call.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.isRouterReady(responseHandler);
        }
    }

    public void getLutuoDeviceStates(AsyncResponseHandler<RouterApi.LutuoDeviceStateList> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getLutuoDevices(responseHandler);
        }
    }


    public void getQosInfo(AsyncResponseHandler<RouterApi.QosInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getQosInfo(responseHandler);
        }
    }

    /**
     * Same router call as getMacFilterInfo.
     */
    public void getWifiMacFilter(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getWifiMacFilterInfo(responseHandler);
        }
    }

    /**
     * Same router call as getPushSettings.
     */
    public void getWifiPushSettings(AsyncResponseHandler<RouterApi.WifiPushSettings> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getPushSettings(responseHandler);
        }
    }

    /**
     * Passes null as the second argument of setGuestWifi.
     */
    public void setGuestNetwork(boolean enable, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setGuestWifi(enable, null, responseHandler);
        }
    }


    @Override
    public RouterAccount getAccount() {
        return account;
    }

    /**
     * Wipes the store before the field, and sets loggedIn to false. Reachability, admin info and
     * both APIs are left untouched.
     */
    public void clearAccount() {
        credentialStore.clear();
        account = null;
        loggedIn = false;
    }

    /**
     * sendMessage appends to the handler's queue, so delivery happens on a later loop pass, never
     * inside this call.
     */
    protected void dispatchMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * Takes the message from the Handler's pool, targeted at this handler.
     */
    protected Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    // what 0: onSuccess(obj[1]), what 1: onFailure(obj[1]) on the handler in obj[0]
    protected void handleMessage(Message msg) {
        // Runs on the handler's thread. obj must be a two-element Object[] holding the handler
        // first and the payload or RouterError second. A null handler in slot 0 means the message
        // is dropped.
        switch (msg.what) {
            case 0: {
                Object[] result = (Object[]) msg.obj;
                // Message 0 hands slot 1 to onSuccess unchecked through the raw type, so the
                // payload must match what that handler expects.
                if (result[0] != null) {
                    ((AsyncResponseHandler) result[0]).onSuccess(result[1]);
                }
                break;
            }
            case 1: {
                Object[] error = (Object[]) msg.obj;
                // Message 1 casts slot 1 to RouterError, so only RouterError values may be posted
                // with code 1.
                if (error[0] != null) {
                    ((AsyncResponseHandler) error[0]).onFailure((RouterError) error[1]);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A local account gives a new RouterInfo carrying its router id and name. A passport account
     * gives its current router, which may be null. No account gives a RouterInfo with default
     * fields.
     */
    public RouterApi.RouterInfo getRouterInfo() {
        RouterApi.RouterInfo result = new RouterApi.RouterInfo();

        if (account instanceof LocalAccount) {
            LocalAccount localAccount = (LocalAccount) account;

            result.routerId = localAccount.getRouterId();
            result.routerName = localAccount.getRouterName();
            // An empty stored name falls back to the id. Example: router id R with name "" yields
            // routerName R.
            if (TextUtils.isEmpty(result.routerName)) {
                result.routerName = result.routerId;
            }
        } else if (account instanceof PassportAccount) {
            PassportAccount passportAccount = (PassportAccount) account;
            // The passport's getCurrentRouter replaces the new RouterInfo, so this path can return
            // null.
            result = passportAccount.getCurrentRouter();
        }

        return result;
    }

    /**
     * Nothing happens when newToken already equals the account's current router id. Example:
     * current A and token A is a no-op; token B switches the router.
     */
    public void updateAccountToken(String newToken) {
        // newToken and account must both be non-null, because equals and getCurrentRouterId are
        // called on them directly.
        if (!newToken.equals(account.getCurrentRouterId())) {
            account.switchRouter(newToken);
            // Both APIs are refreshed after the switch so that they look for the new router.
            localApi.refresh();
            remoteApi.refresh();

            credentialStore.setAccount(account);

            // Admin data from the old router is dropped, and init info is refetched with no caller
            // waiting for it.
            clearAdministratorInfo();

            getRouterInitInfo(null);
        }
    }

    /**
     * Reads the account through the static XMRouterApplication.routerManager, not through this
     * instance. A non-passport account logs an error and yields "".
     */
    public String getManagingRouterId() {
        String manageRouterId;
        RouterAccount account = XMRouterApplication.routerManager.getAccount();
        if (account instanceof PassportAccount) {
            manageRouterId = ((PassportAccount) account).getCurrentRouterPrivateId();
        } else {
            MyLog.e("fatal error , failed to get managing router device ID");
            manageRouterId = "";
        }
        return manageRouterId;
    }

    /**
     * False when getRouterInfo returns null, which only the passport branch can produce.
     */
    public boolean isCurrentSuperAdmin() {
        boolean result = false;
        RouterApi.RouterInfo routerInfo = getRouterInfo();
        if (routerInfo != null) {
            result = routerInfo.isSuperAdmin;
        }
        return result;
    }

    /**
     * Uses getRouterInfo's routerId, so a passport account whose current router is null fails
     * here.
     */
    public RouterApi.RouterModel getRouterModel() {
        return getRouterModelById(getRouterInfo().routerId);
    }

    /**
     * Defaults to R1D. Only a passport account can change that, and only through an exact match.
     * Example: "R1CM" gives R1CM, while "r1cm" or an unknown model stays R1D.
     */
    public RouterApi.RouterModel getRouterModelById(String routerId) {
        RouterApi.RouterModel result = RouterApi.RouterModel.R1D;

        if (account instanceof PassportAccount) {
            String model = ((PassportAccount) account).getRouterModel(routerId);

            if (!TextUtils.isEmpty(model)) {
                if (model.equals("R1D")) {
                    result = RouterApi.RouterModel.R1D;
                } else if (model.equals("R1CM")) {
                    result = RouterApi.RouterModel.R1CM;
                }
            }
        }

        return result;
    }

    /**
     * Records "online" when the local API is available and deviceId is the current router's
     * private id. Otherwise the token itself is stored under deviceId, replacing any earlier
     * value.
     */
    @Override
    public void storeCredentials(String deviceId, String token) {
        if (isLocalApiAvailable() && deviceId.equals(getRouterInfo().routerPrivateId)) {
            routerOnlineStatus.put(deviceId, "online");
        } else {
            routerOnlineStatus.put(deviceId, token);
        }
    }

    /**
     * Returns the live map itself, so writes through it change what getPassportRouterInfo sees.
     */
    public Map<String, String> getRouterOnlineStatusMap() {
        return routerOnlineStatus;
    }

    /**
     * True only when the current router's flag for key is exactly "1".
     */
    public Boolean isFeatureEnabled(String key) {
        // check for current device
        return checkRouterFeature(key, "1");
    }

    public Boolean checkRouterFeature(String key, String value) {
        Boolean result = false;

        // check router feature flags for current store device
        RouterApi.RouterInfo routerInfo = getRouterInfo();
        // The flags are looked up under the current router's private id. With no entry for that
        // router, every key reads false.
        Map<String, String> flags = routerFeatureFlags.get(routerInfo.routerPrivateId);
        if (flags == null) {
            return result;
        }
        String v = flags.get(key);
        // The value must equal the requested one exactly. Example: a stored "1" matches "1", while
        // "true", "" or a missing key gives false.
        if (!TextUtils.isEmpty(v) && v.equals(value)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Requires a PassportAccount; any other account fails the cast. The online status map is
     * handed over so the account can choose among its routers.
     */
    public RouterApi.RouterInfo getPassportRouterInfo() {
        PassportAccount passportAccount = (PassportAccount) account;
        return passportAccount.getOnlineRouter(routerOnlineStatus);
    }

    /**
     * Performs the same refresh of both APIs as a connectivity broadcast.
     */
    @Override
    public void refreshAccount() {
        localApi.refresh();
        remoteApi.refresh();
    }


    // ------------------- device --------------------------
    public void getYeeLinkDevices(String model, AsyncResponseHandler<RouterApi.YeeLinkDeviceList> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getYeelinkDevices(model, responseHandler);
        }
    }

    /**
     * did and the four schedule integers are forwarded unchanged.
     */
    public void setDeviceSchedule(String did, int start, int end, int pause, int share, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setDeviceSchedule(did, start, end, pause, share, responseHandler);
        }
    }

    public void setDeviceMode(String did, int mode, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setDeviceMode(did, mode, responseHandler);
        }
    }

    // ------------------- device rename --------------
    public void setDeviceName(String model, String name, String appName, String ownerName, AsyncResponseHandler<Void> responseHandler) {
        // Only model and name reach setDeviceNickname.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setDeviceNickname(model, name, responseHandler);
        }
    }

    /**
     * Returns whether device did of model is in the state named by key, as the router answers.
     */
    public void checkDeviceState(String model, String did, String key, AsyncResponseHandler<Boolean> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.checkDeviceState(model, did, key, responseHandler);
        }
    }

    public void setDeviceProperty(String did, String value, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setDeviceProperty(did, value, responseHandler);
        }
    }

    // ------------------- device command sender --------------
    public void sendDeviceCommand(String model, String did, String cmd, String arg, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.sendDeviceCommand(model, did, cmd, arg, responseHandler);
        }
    }

    // ------------------- traffic --------------
    public void queryTraffic(String channel, String gatewayId, long limit, String model, AsyncResponseHandler<JSONObject> responseHandler) {
        // Because the picker gets null, a no-API outcome is a dropped message.
        RouterApi api = pickAvailableApi(null); // failures are not reported to the handler here
        if (api != null) {
            api.queryTraffic(channel, gatewayId, limit, model, responseHandler);
        }
    }

    // ------------------- import router conf--------------
    public void getRouterJson(String channel, AsyncResponseHandler<JSONObject> responseHandler) {
        // Returns the router configuration JSON for channel; uploadRouterConfig writes one back.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getRouterJson(channel, responseHandler);
        }
    }

    public void uploadRouterConfig(String channel, JSONObject config, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.uploadRouterConfig(channel, config, responseHandler);
        }
    }

    // --------------------- qos ----------------------------
    public void setQosLimit(int limit, AsyncResponseHandler<Void> responseHandler) {
        // limit and priority are sent as separate calls, setQosLimit and setQosPriority.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setQosLimit(limit, responseHandler);
        }
    }

    public void setQosPriority(int priority, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setQosPriority(priority, responseHandler);
        }
    }

    /**
     * earthId, the coordinates and the range are forwarded unchanged.
     */
    public void setGeoFence(String earthId, float longitude, float latitude, int range, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setGeoFence(earthId, longitude, latitude, range, responseHandler);
        }
    }

    // ------------------------- 测速 ------------------------------
    public void measureNetSpeed(RouterApi.MeasureNetSpeedType type, AsyncResponseHandler<RouterApi.NetSpeed> responseHandler) {
        // type selects which speed measurement the router runs; the answer is a NetSpeed.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.measureNetSpeed(type, responseHandler);
        }
    }

    // ----------------------- report location -----------------
    public void setRouterLocation(float longitude, float latitude, AsyncResponseHandler<Void> responseHandler) {
        // Sends the longitude and latitude to the router.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setRouterLocation(longitude, latitude, responseHandler);
        }
    }

    // --------------------- mac filter -------------------
    public void setMacFilterMode(boolean isBlackList, String macList, AsyncResponseHandler<Void> responseHandler) {
        // Overload taking a list flag and a MAC string. The int-mode overload below goes to
        // setWifiMacFilter instead.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setMacFilterMode(isBlackList, macList, responseHandler);
        }
    }

    /**
     * Same router call as getWifiMacFilter.
     */
    public void getMacFilterInfo(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getWifiMacFilterInfo(responseHandler);
        }
    }

    /** Sets the mode (0 black list, 1 white list) of the MAC filter and switches it on or off. */
    public void setMacFilterMode(int mode, boolean enable, AsyncResponseHandler<Void> responseHandler) {
        // Java picks this overload by its int and boolean arguments; they are forwarded unchanged.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setWifiMacFilter(mode, enable, responseHandler);
        }
    }

    /** A blocked device is put on the MAC filter's list, an unblocked one taken off. */
    public void setDeviceBlocked(boolean blocked, String mac, AsyncResponseHandler<Void> responseHandler) {
        // Forwards blocked and the single mac to editWifiFilterDevice.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.editWifiFilterDevice(blocked, mac, responseHandler);
        }
    }

    /** Forbids or allows a device's access to the internet, leaving its other rights as they are. */
    public void setDeviceAccess(String mac, boolean forbidden, AsyncResponseHandler<Void> responseHandler) {
        // Example: forbidden true sends DENY in the first ability slot and NONE in the other
        // three; false sends ALLOW first.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setMacFilter(mac, forbidden ? HttpBasedRouterApi.Ability.DENY : HttpBasedRouterApi.Ability.ALLOW,
                    HttpBasedRouterApi.Ability.NONE, HttpBasedRouterApi.Ability.NONE, HttpBasedRouterApi.Ability.NONE,
                    responseHandler);
        }
    }

    /** Turns the notices about one device on or off. */
    public void setDeviceNotify(String mac, boolean notify, AsyncResponseHandler<Void> responseHandler) {
        // Forwards mac and the notify flag unchanged.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setDeviceNotify(mac, notify, responseHandler);
        }
    }

    /**
     * Same router call as getWifiPushSettings.
     */
    public void getPushSettings(AsyncResponseHandler<RouterApi.WifiPushSettings> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getPushSettings(responseHandler);
        }
    }

    /**
     * auth and quiet are forwarded in this order to setPushSwitch.
     */
    public void setPushSettings(boolean auth, boolean quiet, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setPushSwitch(auth, quiet, responseHandler);
        }
    }

    // --------------------- sybedor account -----------------
    public void unbindSybedorAccount(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.unbindSybedorAccount(responseHandler);
        }
    }

    public void logoutRouterSybedor(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.logoutSybedor(responseHandler);
        }
    }

    public void unbindSybedor(AsyncResponseHandler<String> responseHandler) {
        // The export-and-unbind answer is a String, passed through unchanged.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.exportAndUnbindSybedor(responseHandler);
        }
    }

    public void confirmSybedorToken(String token, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.confirmSybedorToken(token, responseHandler);
        }
    }

    /** The API of the router on the local network. */
    public RouterApi getLocalApi() {
        // Returns the local API whether or not it is currently available.
        return localApi;
    }

    // --------------------- wifi band switch -----------------
    public void setBandEnabled(int band, boolean enable, AsyncResponseHandler<Void> responseHandler) {
        // band is forwarded as an int together with the enable flag.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setBandEnabled(band, enable, responseHandler);
        }
    }

    // --------------------- wifi connect settings -----------------
    public void setWifiFlags(boolean isAuto, boolean isOpen, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setWifiFlags(isAuto, isOpen, responseHandler);
        }
    }

    // --------------------- router features -----------------
    public void setRouterFlag(String key, boolean enable, AsyncResponseHandler<Void> responseHandler) {
        // Turns one router feature flag, named by key, on or off.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setRouterFlag(key, enable, responseHandler);
        }
    }

    /**
     * Sends url and method through remoteSwitch with no availability check. getRemoteSwitchConfig
     * builds its url for the same call.
     */
    public void fetchRemoteJson(String url, String method, AsyncResponseHandler<JSONObject> responseHandler) {
        remoteApi.remoteSwitch(url, method, responseHandler);
    }

    /**
     * Static nested class, so it holds the manager only through its explicit field.
     */
    public static class ConnectivityBroadcastReceiver extends BroadcastReceiver {
    	final RouterManager manager;

    	ConnectivityBroadcastReceiver(RouterManager paramRouterManager) {
    		this.manager = paramRouterManager;
    	}

    	/**
    	 * Runs on every CONNECTIVITY_ACTION broadcast, whatever the network change was.
    	 */
    	@Override
    	public void onReceive(Context paramContext, Intent paramIntent) {
    		// A new network may lead to another router: both APIs look for theirs again.
    		this.manager.localApi.refresh();
    		this.manager.remoteApi.refresh();
    	}
    }

    /**
     * Implemented by the app; reset is the only caller here.
     */
    public static abstract interface Delegate {
    	/**
    	 * Called when the manager has reset the account's router: the admin rights to it are lost.
    	 */
    	public abstract void onAdminLost();
    }

    /**
     * Listeners receive the new reachability value, on the thread that ran
     * notifyReachabilityChanged.
     */
    public static abstract interface ReachabilityListener {
    	public abstract void onReachabilityChanged(RouterManager.RouterReachability paramRouterReachability);
    }

    // ---- Calls of the older screens, each run through the router or cloud call that does the job.

    /** True once initialize has run. */
    public boolean initialized = false;

    /** True while an account is signed in: set from the stored account and on each change of it. */
    public boolean loggedIn = false;

    /**
     * Installs the USB driver through the picked API.
     */
    public void installUsbDriver(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.installUsbDriver(responseHandler);
        }
    }

    public void formatDisk(AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.formatDisk(responseHandler);
        }
    }

    /** Whether the router offers a guest Wi-Fi, as its init info told. */
    public boolean isGuestSupported() {
        // getRouterProperty yields "" when neither API is available, so this reads false then;
        // only an exact "1" reads true.
        return "1".equals(getRouterProperty("guest"));
    }

    /** Whether the router runs the second generation of plugins, as its init info told. */
    public boolean supportsPluginV2() {
        // Same rule as isGuestSupported, but for the property pluginv2.
        return "1".equals(getRouterProperty("pluginv2"));
    }

    /** Has the router install the plugin package at url; the status tells how far it got. */
    public void installPluginByUrl(String url, AsyncResponseHandler<RouterApi.PluginInstallStatusV2> responseHandler) {
        // Forwarded to isPluginInstallSucceed with the url.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.isPluginInstallSucceed(url, responseHandler);
        }
    }

    /** The remote switch settings of appId for the router deviceId. */
    public void getRemoteSwitchConfig(String appId, String deviceId, AsyncResponseHandler<JSONObject> responseHandler) {
        // Both values are URL-encoded before being joined into the query. Example: an appId of a
        // b&c becomes a%20b%26c.
        remoteApi.remoteSwitch("/switch/config?appId=" + android.net.Uri.encode(appId)
                + "&deviceId=" + android.net.Uri.encode(deviceId), "GET", responseHandler);
    }

    /** Unbinds the download account of the router's Xunlei plugin. */
    public void unbindXunleiAccount(AsyncResponseHandler<Void> responseHandler) {
        // Sends the command with the current router's model and private id and an empty argument,
        // through the cloud-only sendRouterCommand.
        RouterApi.RouterInfo info = getRouterInfo();
        sendRouterCommand(info.routerModel, info.routerPrivateId, "xunlei_unbind", "", responseHandler);
    }

    /** Reads the router's administrators and pending invitations anew from the cloud. */
    public void refreshAdministratorInfo(final AsyncResponseHandler<Void> responseHandler) {
        // Unlike queryRemoteJson, this does not check the remote API's availability first.
        remoteApi.queryJson("/admin/list", "GET", null, new AsyncResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // The data field is parsed with Gson into an AdministratorInfo. A missing field
                // gives "{}", which produces an object with default fields. The result is handed
                // to a new RouterManager$19 built from this manager and responseHandler.
                new RouterManager$19(RouterManager.this, responseHandler).onSuccess(new com.google.gson.Gson().fromJson(
                        obj.optString("data", "{}"), RouterApi.AdministratorInfo.class));
            }

            @Override
            public void onFailure(RouterError error) {
                if (responseHandler != null) {
                    responseHandler.onFailure(error);
                }
            }
        });
    }

    public void sendInvitationToUser(long userId, String nickName, String avatarUrl, boolean sms,
                                     AsyncResponseHandler<Void> responseHandler) {
        // Sends the invitation to the current router's private id, with the user id converted to
        // its decimal string.
        sendInvitation(getRouterInfo().routerPrivateId, String.valueOf(userId), sms, responseHandler);
    }

    public void sendInvitationToContact(String phone, String contactName, boolean sms,
                                        AsyncResponseHandler<Void> responseHandler) {
        // Sends the invitation to the current router's private id, with the phone number as the
        // user.
        sendInvitation(getRouterInfo().routerPrivateId, phone, sms, responseHandler);
    }

    /** The API a synchronous URL is built with: the local one while reachable, else the remote one. */
    private RouterApi urlApi() {
        // Falls back to the remote API without checking its availability, so URLs are always built
        // from one of the two.
        return localApi.isAvailable() ? localApi : remoteApi;
    }

    /**
     * Alias of getRouterIdentity, with the same "" fallback.
     */
    public String getRouterId() {
        return getRouterIdentity();
    }

    public RouterApi.RouterInfo getCurrentRouter() {
        return getRouterInfo();
    }

    /** Whether the router answers, here or through the cloud. */
    public boolean isRouterAvailable() {
        // Alias of isConnected.
        return isConnected();
    }

    /** The file tunnel reaches the router directly while it is on this network. */
    public boolean isTunnelAvailable() {
        return isLocalConnection();
    }

    /** The file tunnel's credentials: the local API's token, the account and the router found here. */
    public String getTunnelKey() {
        // Returns the local API token, or null when the local API is unavailable.
        return getLocalApiToken();
    }

    /**
     * Returns the passport user id under the name username; null for other accounts.
     */
    public String getUsername() {
        return getUserId();
    }

    /**
     * Returns the passport service token under the name password; null for other accounts.
     */
    public String getPassword() {
        return getServiceToken();
    }

    /**
     * Asks the local API directly, with no availability check and no fallback to the remote API.
     */
    public String getMac() {
        return localApi.getRouterIdentity();
    }

    public List<RouterApi.RouterInfo> getRouterList() {
        return getRouterInfos();
    }

    /** Whether the router can be reached, here or through the cloud. */
    public boolean isConnected() {
        // True when either API reports itself available. It does not read the stored reachability
        // field.
        return localApi.isAvailable() || remoteApi.isAvailable();
    }

    /** Whether the router is reached on this network. */
    public boolean isLocalAccess() {
        return isLocalApiAvailable();
    }

    /**
     * Alias of isLocalApiAvailable, as is isLocalAccess.
     */
    public boolean isLocalConnection() {
        return isLocalApiAvailable();
    }

    /** Whether the router's files can be fetched: here, or through the tunnel. */
    public boolean isFileAccessAllowed() {
        // Both operands return isLocalApiAvailable, so the result equals that single value.
        return isLocalAccess() || isTunnelAvailable();
    }

    /** The upload address on the router here; cacheFlag[0] tells whether it may be used. */
    public String getLocalUploadUrl(boolean[] cacheFlag) {
        // cacheFlag must be non-null with at least one element. The URL is returned even when the
        // flag is set to false.
        cacheFlag[0] = localApi.isAvailable();
        return localApi.getUploadUrl();
    }

    /**
     * Uses urlApi, so the address comes from the local router when it is available and from the
     * remote API otherwise. getFileUrl is an alias.
     */
    public String getDownloadUrl(String path) {
        return urlApi().getDownloadUrl(path);
    }

    /** Whether the router asks for the shared-folder guide to be shown (its user instruction flag). */
    public void checkShareGuideNeeded(AsyncResponseHandler<Boolean> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getUserInstructionFlag(responseHandler);
        }
    }

    /**
     * Built through urlApi, with the same local-first choice as getDownloadUrl.
     */
    public String getUploadUrl() {
        return urlApi().getUploadUrl();
    }

    /**
     * Alias of createDirectory.
     */
    public void createFolder(String path, AsyncResponseHandler<Void> responseHandler) {
        createDirectory(path, responseHandler);
    }

    public String getFileUrl(String path) {
        return getDownloadUrl(path);
    }

    /**
     * Built through urlApi, with the same local-first choice as getDownloadUrl.
     */
    public String getThumbnailUrl(String path) {
        return urlApi().getThumbnailUrl(path);
    }

    /**
     * The abilities map in order onto setAbilities' slots: internet to abiDirect, intranet to
     * abiIndirect, manager to abiDirectLocal and privateDisk to abiIndirectLocal.
     */
    public void setDeviceAbility(String mac, HttpBasedRouterApi.Ability internet, HttpBasedRouterApi.Ability intranet,
                                 HttpBasedRouterApi.Ability manager, HttpBasedRouterApi.Ability privateDisk,
                                 AsyncResponseHandler<Void> responseHandler) {
        setAbilities(mac, internet, intranet, manager, privateDisk, responseHandler);
    }

    /**
     * mode is forwarded unchanged to setQosMode.
     */
    public void setQosMode(int mode, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setQosMode(mode, responseHandler);
        }
    }

    /**
     * The upload and download floats and the level are forwarded unchanged for the client mac.
     */
    public void setClientQos(String mac, float upload, float download, int level, AsyncResponseHandler<Void> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.setClientQos(mac, upload, download, level, responseHandler);
        }
    }

    /** Which of the thumbnails, by hash, the router has already. */
    public void checkThumbsExist(List<String> hashes, AsyncResponseHandler<List<String>> responseHandler) {
        // Forwarded as checkBackupHashExist; the answer is a list of hashes.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.checkBackupHashExist(hashes, responseHandler);
        }
    }

    /** The movie files of the movie movieId under rootPath. */
    public void getMovieFiles(String movieId, String rootPath, AsyncResponseHandler<List<RouterApi.MovieInformation>> responseHandler) {
        // movieId and rootPath take the two argument positions that getMovieInformation fills with
        // runtime and uuid.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getMovieInfo(movieId, rootPath, responseHandler);
        }
    }

    /** One page of the router's pictures or videos under rootPath. */
    public void getMediaFiles(RouterApi.MediaCategory category, int cursor, int count, String rootPath, String deviceId,
                              AsyncResponseHandler<RouterApi.MediaFileInformation> responseHandler) {
        // Pages by cursor and count under rootPath, with deviceId sent as well.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.getMediaFiles(category, cursor, count, rootPath, deviceId, responseHandler);
        }
    }

    /** Deletes the files at paths and the movies movieIds from the router; targetPath is their root. */
    public void deleteMediaFiles(List<String> paths, List<String> movieIds, String targetPath,
                                 AsyncResponseHandler<Void> responseHandler) {
        // Uses the same deleteFiles call as the file manager, with null directory flags and the
        // movie ids and targetPath in the trailing slots.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.deleteFiles(paths, null, movieIds, targetPath, responseHandler);
        }
    }

    /**
     * getVolumeList, getVolumes and fetchVolumeList all end in getVolumeInfoList.
     */
    public void getVolumeList(AsyncResponseHandler<List<RouterApi.RouterVolumeInfo>> responseHandler) {
        getVolumeInfoList(responseHandler);
    }

    public void getVolumes(AsyncResponseHandler<List<RouterApi.RouterVolumeInfo>> responseHandler) {
        getVolumeInfoList(responseHandler);
    }

    public void fetchVolumeList(AsyncResponseHandler<List<RouterApi.RouterVolumeInfo>> responseHandler) {
        getVolumeInfoList(responseHandler);
    }

    /**
     * Alias of getDirectoryList.
     */
    public void listDirectories(String path, AsyncResponseHandler<List<RouterApi.DirectoryInfo>> responseHandler) {
        getDirectoryList(path, responseHandler);
    }

    /** Unmounts the disk at path; only completion is told. */
    public void unmountVolume(String path, final AsyncResponseHandler<Void> responseHandler) {
        // responseHandler must be non-null, since the wrapper calls it directly. A NOT_REACHABLE
        // failure posted by the picker reaches it through the wrapper, and the unmount result is
        // dropped on success.
        unmountDisk(path, new AsyncResponseHandler<RouterApi.UnmountDiskResult>() {
            @Override
            public void onSuccess(RouterApi.UnmountDiskResult result) {
                responseHandler.onSuccess(null);
            }

            @Override
            public void onFailure(RouterError error) {
                responseHandler.onFailure(error);
            }
        });
    }

    public void addRemoteDownload(String url, int storageType, int redownload, String dupId,
                                  AsyncResponseHandler<OngoingDownloadFileInfo> responseHandler) {
        // Forwards url, storageType, redownload and dupId unchanged to createDownloadTask.
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.createDownloadTask(url, storageType, redownload, dupId, responseHandler);
        }
    }

    /**
     * deleteFile is forwarded unchanged; removeDownloadTasks always sends false in this position.
     */
    public void deleteRemoteDownloads(List<String> ids, boolean deleteFile, AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.deleteDownloadTasks(ids, deleteFile, responseHandler);
        }
    }

    /**
     * Pauses the listed task ids; resumeRemoteDownloads resumes them.
     */
    public void pauseRemoteDownloads(List<String> ids, AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.pauseDownloadTasks(ids, responseHandler);
        }
    }

    public void resumeRemoteDownloads(List<String> ids, AsyncResponseHandler<List<String>> responseHandler) {
        RouterApi api = pickAvailableApi(responseHandler);
        if (api != null) {
            api.resumeDownloadTasks(ids, responseHandler);
        }
    }

    /**
     * Alias of getDownloadFiles.
     */
    public void getRemoteDownloadList(AsyncResponseHandler<List<DownloadFileInfo>> responseHandler) {
        getDownloadFiles(responseHandler);
    }

    /** Registers this phone's push id with the cloud for the user's routers. */
    public void uploadPushRegId(String userId, String deviceId, String regId, String locale,
                                AsyncResponseHandler<Void> responseHandler) {
        // Cloud-only, with no availability check. userId, deviceId, regId and locale go to
        // addPushId unchanged.
        remoteApi.addPushId(userId, deviceId, regId, locale, responseHandler);
    }

    /** The weekly usage report of the device clientId on the router routerId. */
    public void getWeekUsageReport(String routerId, String key, String clientId,
                                   AsyncResponseHandler<JSONObject> responseHandler) {
        // Cloud-only: forwards routerId, key and clientId to getWeeklyReport.
        remoteApi.getWeeklyReport(routerId, key, clientId, responseHandler);
    }

    /**
     * REMOTE is the starting value. LOCAL_PLUS_REMOTE is set while the router also answers on this
     * network.
     */
    public static enum RouterReachability {
    	REMOTE, LOCAL_PLUS_REMOTE;
    }
}
