/*
 * Caches the app-wide account data, service tokens, router list, current router, per-router local
 * access keys and online states behind one lazily created singleton. Public update, add and remove
 * methods, and the listener callbacks that forward to them, do not change state directly: each
 * wraps its arguments in an InnerEvent and posts it to the default EventBus. onEventMainThread
 * receives those events on the main thread and dispatches to private handlers. The handlers mutate
 * the cached fields, persist some of them to preferences, and post ApiModels events so screens can
 * refresh. Getters and the many alias methods read the fields directly, so a read made right after
 * an update call from a background thread may still see the old state.
 */
package com.xiaomi.router.common.application;

import com.xiaomi.router.common.api.RouterConstants;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.account.login.XiaomiAccountChangedException;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterCapability;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterStatus;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.FileUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.device.DeviceListHelper;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.autoswitch.AutoSwitchHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主要用来缓存一些横切关心点的本地数据，如账号登录信息/router列表/ tokens
 * <p/>
 * 更新时缓存数据并Post event通知相关监听对象做出相应修改
 * <p/>
 */

public class RouterBridge implements RouterListener {

    /**
     * volatile lets the unlocked null check in getInstance see an instance that another thread has
     * already published inside the synchronized block.
     */
    private static volatile RouterBridge instance;
    /**
     * Always XMRouterApplication.sContext, passed by getInstance. It is used for preferences, the
     * switch broadcast and starting MainActivity from the handlers.
     */
    private Context context;

    // 账户登录信息
    private SystemAccount systemAccount;
    /**
     * Created by the first service-key update and changed in place by later ones, so a caller
     * holding the returned object sees the later token and secret.
     */
    private MiwifiServiceToken miwifiServiceToken;
    /**
     * Keyed by third-party name; written only by onThirdPartyServiceKeyUpdate on the main thread,
     * read from any thread by the getters.
     */
    private Map<String, ServiceToken> thirdPartyTokens = new ConcurrentHashMap<>();
    // router列表
    private List<RouterInfo> routerList;
    /**
     * Set only by a non-null, non-empty update; null until then and after any of the clear
     * methods.
     */
    private ClientMessageList clientMessageList;
    private ClientZigbeeList clientZigbeeList;
    // 当前活动
    private RouterInfo currentRouter;

    /**
     * Keyed by routerPrivateId: onLocalAccessAdd stores under the id it receives, and the
     * current-router lookups use currentRouter.routerPrivateId.
     */
    private Map<String, LocalAccessKey> localAccessKeys = new ConcurrentHashMap<>();

    /**
     * Keyed by routerPrivateId and filled by onRouterStatusListUpdate; a router with no entry
     * counts as online in isRouterOnline.
     */
    private Map<String, Boolean> routerOnlineStatus = new ConcurrentHashMap<>();

    /**
     * Returned by getCurrentRouter when no router is current, so that method never returns null;
     * it is one shared object, so a caller that modifies it changes what every later caller gets.
     */
    private RouterInfo emptyRouter = new RouterInfo();
    private BindLocalAccount mBindLocalAccount;

    /**
     * Also set by onRouterListUpdate: true when the incoming list is empty or every router in it
     * was filtered out.
     */
    private boolean bindNothing;

    public void setBindNothing(boolean bindNothing) {
        RouterLog.info3("RouterBridge setBindNothing :" + bindNothing);
        this.bindNothing = bindNothing;
    }

    public boolean isBindNothing() {
        RouterLog.info3("RouterBridge isBindNothing :" + bindNothing);
        return bindNothing;
    }

    /**
     * Set through the setter and cleared by setGetAdminRouterListApiErrorByRequest; none of the
     * clear methods resets it.
     */
    private boolean adminRouterListApiError;

    public void setGetAdminRouterListApiError(boolean error) {
        RouterLog.info3("RouterBridge setGetAdminRouterListApiError :" + error);
        adminRouterListApiError = error;
    }


    /**
     * 拿到非空的router list时，清除API错误标记
     *
     * @param routerList
     */
    public void setGetAdminRouterListApiErrorByRequest(List<RouterInfo> routerList) {
        // Only ever clears the flag; a null or empty list leaves it as it was, so an earlier error
        // stays reported.
        if (routerList != null && routerList.isEmpty() == false) {
            adminRouterListApiError = false;
            RouterLog.info3("RouterBridge setGetAdminRouterListApiErrorByRequest *false* :");
        }
    }

    public boolean isGetAdminRouterListApiError() {
        return adminRouterListApiError;
    }

    /**
     * Registration is what makes onEventMainThread receive the InnerEvents posted by the update
     * methods; without it every update would be posted and dropped.
     */
    private RouterBridge(Context context) {
        this.context = context;
        EventBus.getDefault().register(RouterBridge.this);
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from building two registered instances.
     */
    public static RouterBridge getInstance() {
        if (instance == null) {
            synchronized (RouterBridge.class) {
                if (instance == null) {
                    instance = new RouterBridge(XMRouterApplication.sContext);
                }
            }
        }
        return instance;
    }

    /**
     * This unregisters the instance from EventBus and drops the static reference. The next
     * getInstance builds and registers a new object.
     */
    public static void releaseInstance() {
        // The released object keeps its fields but no longer receives InnerEvents, so updates
        // posted after this only reach the next instance.
        if (instance != null) {
            EventBus.getDefault().unregister(instance);
            instance = null;
        }
    }

    /**
     * Resets account, tokens, local access keys, online states, lists and current router. It
     * leaves bindNothing, the API error flag, routerListLoaded and the saved last router id and
     * list untouched.
     */
    public void clearAll() {
        systemAccount = null;
        miwifiServiceToken = null;
        mBindLocalAccount = null;
        thirdPartyTokens.clear();
        localAccessKeys.clear();
        routerOnlineStatus.clear();

        // The list is emptied before the reference is dropped, so callers still holding the object
        // from getRouterList also see it empty.
        if (routerList != null) {
            routerList.clear();
            routerList = null;
        }
        if (clientMessageList != null) {
            clientMessageList = null;
        }
        if (clientZigbeeList != null) {
            clientZigbeeList = null;
        }
        currentRouter = null;

        // Also wipes the JSON stored under the bind-ok key of that preference file.
        new SharedPrefsHelper(XMRouterApplication.sContext, "routerJsonForBindOk").put("routerJsonForBindOk", null);

    }

    /**
     * Needs a current router, because its private id is dereferenced below; resetRouter only calls
     * this when one is set. Account and service tokens are kept.
     */
    public void clearOnRouterReset() {
        localAccessKeys.clear();
        routerOnlineStatus.clear();
        localAccessKeys.clear();
        // Runs before the list is dropped, while routerList still holds the entries that
        // onRouterRemove searches.
        onRouterRemove(currentRouter.routerPrivateId);

        if (routerList != null) {
            routerList.clear();
            routerList = null;
        }
        if (clientMessageList != null) {
            clientMessageList = null;
        }
        if (clientZigbeeList != null) {
            clientZigbeeList = null;
        }
        currentRouter = null;
        // Drops the persisted router list as well, unlike clearAll.
        PreferenceUtil.putString2(XMRouterApplication.sContext, "pref_last_router_list", null);
        new SharedPrefsHelper(XMRouterApplication.sContext, "routerJsonForBindOk").put("routerJsonForBindOk", null);
    }

    public void clearCurrentRouter() {
        this.currentRouter = null;
    }

    /**
     * Null until the first passport update is handled, and again after clearAll.
     */
    @Override
    public SystemAccount getSystemAccount() {
        return systemAccount;
    }

    public MiwifiServiceToken getMiwifiServiceToken() {
        return miwifiServiceToken;
    }

    @Override
    public BindLocalAccount getBindLocalAccount() {
        return mBindLocalAccount;

    }

    /**
     * Null when no token was stored under that name.
     */
    public ServiceToken getThirdPartyServiceToken(String thirdPartyName) {
        return thirdPartyTokens.get(thirdPartyName);
    }

    /**
     * 拿router list
     */
    public List<RouterInfo> getRouterList() {
        // The same list object is cleared and refilled by onRouterListUpdate, so a caller holding
        // it sees later updates. It is null before the first list arrives and after the clear
        // methods.
        return routerList;
    }

    public ClientMessageList getClientMessageList() {
        return clientMessageList;

    }


    public void clearClientMessageList() {
        clientMessageList = null;
    }

    public void clearClientZigbeeList() {
        clientZigbeeList = null;
    }

    public ClientZigbeeList getClientZigbeeList() {
        return clientZigbeeList;
    }

    /**
     * 拿当前host的localAccessKey
     */
    @Override
    public LocalAccessKey getCurrentLocalAccessKey() {
        // Looks the key up by the current router's private id; null when no router is current, no
        // key is stored, or this router has none.
        if (currentRouter == null || localAccessKeys.isEmpty()) {
            return null;
        }
        return localAccessKeys.get(currentRouter.routerPrivateId);
    }

    /**
     * 拿指定host的localAccessKey
     */
    @Override
    public synchronized LocalAccessKey getLocalAccessKey(String routerId) {
        // Returns null whenever no router is current, even if routerId has a key stored. It is
        // synchronized on this, the same lock as the has* checks below.
        if (currentRouter == null || localAccessKeys.isEmpty()) {
            return null;
        }
        return localAccessKeys.get(routerId);
    }


    /**
     * Built lazily on the first ping inside the posted task, with 5-second connect, write and read
     * timeouts, and reused for later pings.
     */
    OkHttpClient httpClient;

    /**
     * Holds the outcome of the most recent finished ping; it starts false and is written from the
     * HTTP callbacks.
     */
    boolean networkConnected = false;

    /**
     * 异步ping指定地址，返回的是上一次ping的结果
     */
    public boolean isNetworkConnected(final String url) {
        // The ping runs in a posted task and its result arrives later, so this call returns the
        // value left by an earlier ping. The first call always returns false; for example, call
        // one returns false, its ping succeeds and sets true, and call two returns true.
        XMRouterApplication.postTask(new Runnable() {
            @Override
            public void run() {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .build();
                }
                // enqueue hands the call to OkHttp's own dispatcher threads, so the outcome lands
                // on yet another thread after the posted task ends.
                httpClient.newCall(new Request.Builder()
                        .url(url)
                        .get()
                        .build()
                ).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        networkConnected = false;
                        RouterLog.info8("ping network onFailure e.getMessage(){}", e.getMessage());
                        RouterLog.info8("ping network onFailure e.toString(){}", e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Only a successful response whose final request URL equals the
                        // network-detect URL, case-insensitively, can count as connected. Pinging
                        // any other url, or being redirected elsewhere, goes to the else branch
                        // and yields false.
                        if (response != null && response.isSuccessful() && RouterConstants.getNetworkDetectUrl().equalsIgnoreCase(response.request().url().toString())) {
                            String restText = null;
                            // string() reads the whole body and consumes it, so the body can be
                            // read only once here.
                            restText = response.body().string();
                            try {
                                BaseResponse result = GsonUtils.getGson().fromJson(restText, BaseResponse.class);
                                RouterLog.info8("ping network json response {}", restText);
                                RouterLog.info8("ping network result == null? {}", result == null);
                                // Connected means the body parses as a BaseResponse whose message
                                // is "success", ignoring case; any other message sets false.
                                if (result != null && "success".equalsIgnoreCase(result.message)) {
                                    networkConnected = true;
                                } else {
                                    networkConnected = false;
                                }
                            } catch (Exception e) {
                                // A body that cannot be parsed counts as not connected.
                                RouterLog.error8("isNetworkConnected Response Exception\uff1a,{}", e.toString());
                                networkConnected = false;
                            }

                        } else {
                            RouterLog.info8("ping network really call {}", response.request().url().toString());
                            networkConnected = false;
                            // Closing the unread response releases its connection back to the
                            // client's pool.
                            response.close();
                        }

                    }
                });

            }
        });

        // Logged before the task above has run, so this shows the previous result.
        RouterLog.error3("isNetworkConnected ：" + networkConnected);
        return networkConnected;
    }

    @Override
    public boolean hasCurrentLocalAccessToken() {
        // Walks every entry and returns true only for the current router's private id with a
        // non-empty token. For example, keys {A: "", B: "t"} with A current give false.
        synchronized (this) {
            if (currentRouter == null || localAccessKeys.isEmpty()) {
                return false;
            }
            Iterator it = localAccessKeys.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String routerId = (String) entry.getKey();
                LocalAccessKey localAccessKey = (LocalAccessKey) entry.getValue();
                RouterLog.info8("local routerId,{}", routerId);
                RouterLog.info8("current routerId,{}", currentRouter.routerPrivateId);
                RouterLog.info8("localAccessKey.getToken() is Empty,{}", TextUtils.isEmpty(localAccessKey.getToken()));
                if (currentRouter.routerPrivateId.equals(routerId) && !TextUtils.isEmpty(localAccessKey.getToken())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Like hasCurrentLocalAccessToken but without the token check: an entry for the current router
     * counts even when its token is empty.
     */
    public boolean hasCurrentLocalAccessKey() {
        synchronized (this) {
            if (currentRouter == null || localAccessKeys.isEmpty()) {
                return false;
            }
            Iterator it = localAccessKeys.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String routerId = (String) entry.getKey();
                RouterLog.info8("local routerId,{}", routerId);
                RouterLog.info8("current routerId,{}", currentRouter.routerPrivateId);
                if (currentRouter.routerPrivateId.equals(routerId)) {
                    return true;
                }

            }
        }

        return false;
    }


    @Override
    public boolean hasLocalAccessToken(String routerId) {
        // Needs no current router, unlike the two methods above; routerId must be non-null once
        // any key is stored, because equals is called on it.
        synchronized (this) {
            if (!localAccessKeys.isEmpty()) {
                Iterator it = localAccessKeys.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String rId = (String) entry.getKey();
                    LocalAccessKey localAccessKey = (LocalAccessKey) entry.getValue();
                    if (routerId.equals(rId) && !TextUtils.isEmpty(localAccessKey.getToken())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 返回对应路由器的在线状态，如果map里没有该状态，一律返回true
     */
    public boolean isRouterOnline(String routerPrivateId) {
        // A router with no status entry counts as online; for example, before any status list
        // arrives every router is online.
        return routerOnlineStatus.containsKey(routerPrivateId) ? routerOnlineStatus.get(routerPrivateId) : true;
    }

    /**
     * 如果routerId是当前路由器，通知切换事件
     */
    public boolean refreshCurrentRouter(String routerId) {
        // The current router is left as it is; this only re-posts ErrorModel when routerId
        // matches.
        if (currentRouter != null && currentRouter.routerId.equals(routerId)) {
            EventBus.getDefault().post(new ApiModels.ErrorModel());
            return true;
        }
        return false;
    }

    /**
     * 按routerId切换当前路由器，已是当前路由器或找不到时返回false
     */
    public boolean switchRouterById(String routerId, boolean notify) {
        // Compares routerId only; asking for the router that is already current returns false and
        // posts nothing.
        if (currentRouter != null && currentRouter.routerId.equals(routerId)) {
            return false;
        }
        // With no list, or no router with that id, the current router stays and the result is
        // false.
        if (routerList != null) {
            for (RouterInfo r : routerList) {
                if (r.routerId.equals(routerId)) {
                    setCurrentRouter(r);
                    // notify controls only the EventBus post; setCurrentRouter still sends its
                    // switch broadcast whenever the router changes.
                    if (notify) {
                        EventBus.getDefault().post(new ApiModels.ErrorModel());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按routerPrivateId切换当前路由器，已是当前路由器或找不到时返回false
     */
    public boolean switchRouterByPrivateId(String routerPrivateId, boolean notify) {
        // The search matches routerPrivateId, but the already-current check compares routerId.
        if (routerList != null) {
            for (RouterInfo r : routerList) {
                if (r.routerPrivateId.equals(routerPrivateId)) {
                    if (currentRouter != null && currentRouter.routerId.equals(r.routerId)) {
                        return false;
                    }
                    setCurrentRouter(r);
                    if (notify) {
                        EventBus.getDefault().post(new ApiModels.ErrorModel());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按列表索引切换当前路由器
     */
    public boolean switchRouterByIndex(int index) {
        // An index outside 0 to size minus 1, or a null list, returns false; a successful switch
        // always posts, with no notify flag.
        if (routerList != null && index >= 0 && index < routerList.size()) {
            if (currentRouter != null && currentRouter.routerId.equals(routerList.get(index).routerId)) {
                return false;
            }
            setCurrentRouter(routerList.get(index));
            EventBus.getDefault().post(new ApiModels.ErrorModel());
            return true;
        }
        return false;
    }

    /**
     * 设置当前路由器；路由器变化时保存其routerId并发送切换广播
     */
    public void setCurrentRouter(RouterInfo router) {
        // Unchanged means both routers are non-null and both routerId and routerPrivateId match.
        // For example, current {id 1, private a} and new {id 1, private b} count as a change; null
        // on either side always counts as a change.
        boolean changed = !(currentRouter != null && router != null && currentRouter.routerId.equals(router.routerId)
                && currentRouter.routerPrivateId.equals(router.routerPrivateId));
        // The field is replaced even when nothing changed, so a fresh object with the same ids
        // still becomes current, without a broadcast.
        currentRouter = router;
        // Setting null clears the current router without touching the saved id or sending a
        // broadcast.
        if (currentRouter != null && changed) {
            // This saved id is what onRouterListUpdate restores when a list arrives and no router
            // is current.
            PreferenceUtil.putString2(context, "pref_last_router_id", currentRouter.routerId);
            Intent intent = new Intent("com.xiaomi.router.switch");
            intent.putExtra("routerId", currentRouter.routerId);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 按routerId查找RouterInfo，找不到返回null
     */
    public RouterInfo findRouterById(String routerId) {
        // Returns the first match or null; every listed router needs a non-null routerId, because
        // equals is called on it.
        if (routerList != null) {
            for (RouterInfo r : routerList) {
                if (r.routerId.equals(routerId)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * 按routerPrivateId查找RouterInfo，找不到返回null
     */
    public RouterInfo findRouterByPrivateId(String routerPrivateId) {
        if (routerList != null) {
            for (RouterInfo r : routerList) {
                if (r.routerPrivateId.equals(routerPrivateId)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * 根据连接Wifi的bssid比对现有的Router列表
     */
    public RouterInfo findRouterByBssid(String bssid) {
        // Matches case-insensitively against either band, 2.4G first. Stored bssids are trimmed
        // when added, but the argument is compared as given.
        if (routerList != null) {
            for (RouterInfo r : routerList) {
                if (r.bssid24G != null && r.bssid24G.equalsIgnoreCase(bssid)) {
                    return r;
                }
                if (r.bssid5G != null && r.bssid5G.equalsIgnoreCase(bssid)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * 返回当前状态为ONLINE的RouterInfo，如果有多个，返回第一次命中的；
     * 都不在线时返回列表中的第一个
     */
    public RouterInfo getFirstOnlineRouter() {
        // Example: statuses {A: offline, B: online} with list [A, B, C] give B; with A and B both
        // offline, C has no status, counts as online and is returned. An empty or null list gives
        // null.
        RouterInfo result = null;
        if (routerList != null && !routerList.isEmpty()) {
            for (RouterInfo r : routerList) {
                if (isRouterOnline(r.routerPrivateId)) {
                    result = r;
                    break;
                }
            }
            if (result == null) {
                result = routerList.get(0);
            }
        }
        return result;
    }

    /**
     * 更新当前活动的RouterInfo中的WorkingMode和ip信息
     */
    public void updateWorkingMode(RouterInfo.WorkingMode mode, String routerIp) {
        // Does nothing with no current router; a null routerIp leaves the ip alone, and JobModel
        // is posted only if mode or ip actually changed.
        if (currentRouter != null) {
            boolean changed = false;
            if (currentRouter.getWorkingMode() != mode) {
                currentRouter.setWorkingMode(mode);
                changed = true;
            }
            if (routerIp != null && !routerIp.equals(currentRouter.ip)) {
                currentRouter.ip = routerIp;
                changed = true;
            }
            if (changed) {
                EventBus.getDefault().post(new ApiModels.JobModel());
            }
        }
    }

    /**
     * 拿当前活动登录的RouterInfo
     */
    @Override
    public RouterInfo getCurrentRouter() {
        // Falls back to the shared emptyRouter, so callers such as getRouterId and isAvailable can
        // dereference the result without a null check.
        if (currentRouter == null) {
            return emptyRouter;
        }
        return currentRouter;
    }

    /**
     * Each update method below only posts an InnerEvent; the matching handler runs in
     * onEventMainThread. From the main thread EventBus delivers it before post returns; from
     * another thread it is queued, so state reads right after may see old values.
     */
    @Override
    public void updatePassportAccount(boolean systemAccount, String routerName, String routerId, String routerToken) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_PASSPORT_ACCOUNT_UPDATE, systemAccount, routerName, routerId, routerToken);
        EventBus.getDefault().post(event);
    }

    @Override
    public void updateMiwifiServiceKey(String miwifiToken, String miwifiSecret) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_MIWIFI_SERVICE_KEY_UPDATE, miwifiToken, miwifiSecret);
        EventBus.getDefault().post(event);
    }

    @Override
    public void updatePluginServiceKey(String plugin, String pluginToken, long expiredTimeInMillis) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_PLUGIN_SERVICE_KEY_UPDATE, plugin, pluginToken, expiredTimeInMillis);
        EventBus.getDefault().post(event);
    }

    @Override
    public void updateThirdPartyServiceKey(String thirdPartyName, String pluginName, String miwifiToken, long expiredTimeInMillis, String endpoint, String scope) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_THIRDPARTY_SERVICE_KEY_UPDATE, thirdPartyName, pluginName, miwifiToken, expiredTimeInMillis, endpoint, scope);
        EventBus.getDefault().post(event);
    }


    @Override
    public void updateRouterList(List<RouterInfo> routerList) {
        // Marked loaded when the update is posted, which is before the list has been applied to
        // the cache.
        routerListLoaded = true;
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_ROUTER_LIST_UPDATE, routerList);
        EventBus.getDefault().post(event);
    }

    @Override
    public void updateRouterCapabilities(List<RouterCapability> routerCapabilityList) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_ROUTER_CAPABILITY_UPDATE, routerCapabilityList);
        EventBus.getDefault().post(event);
    }

    @Override
    public void updateClientMessageList(ClientMessageList clientMessageList) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_CLIENT_MESSAGE_LIST_UPDATE, clientMessageList);
        EventBus.getDefault().post(event);
    }


    @Override
    public void updateClientZigbeeList(ClientZigbeeList clientZigbeeList) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_CLIENT_ZIGBEE_LIST_UPDATE, clientZigbeeList);
        EventBus.getDefault().post(event);
    }

    @Override
    public void addLocalAccess(String routerId, String username, String token) {
        // The id passed here becomes the key in localAccessKeys, which are looked up by
        // routerPrivateId.
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_LOCAL_ACCESS_ADD, routerId, username, token);
        EventBus.getDefault().post(event);
    }

    @Override
    public void removeLocalAccess(String routerId) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_LOCAL_ACCESS_REMOVE, routerId);
        EventBus.getDefault().post(event);
    }

    @Override
    public void clearLocalAccess() {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_LOCAL_ACCESS_CLEAR);
        EventBus.getDefault().post(event);
    }

    @Override
    public void addRouter(RouterInfo info) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_ROUTER_ADD, info);
        EventBus.getDefault().post(event);
    }

    @Override
    public void removeRouter(String routerPrivateId) {
        // The router is matched by routerPrivateId, not routerId.
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_ROUTER_REMOVE, routerPrivateId);
        EventBus.getDefault().post(event);
    }

    @Override
    public void logout() {
        // Its handler clears all cached state through clearAll and then posts BindModel.
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_ACCOUNT_LOGOUT);
        EventBus.getDefault().post(event);
    }

    @Override
    public void updateRouterStatusList(List<RouterStatus> statusList) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_ROUTER_STATUS_LIST_UPDATE, statusList);
        EventBus.getDefault().post(event);
    }

    @Override
    public void updateRouterName(String routerPrivateId, String routerName) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_ROUTER_NAME_UPDATE, routerPrivateId, routerName);
        EventBus.getDefault().post(event);
    }

    @Override
    public void handleAccountException(Throwable ex) {
        RouterBridge.InnerEvent event = new RouterBridge.InnerEvent(RouterBridge.InnerEvent.EventType.EVENT_ACCOUNT_EXCEPTION_HANDLE, ex);
        EventBus.getDefault().post(event);
    }

    /** Same as {@link #getCurrentRouter()}. */
    public RouterInfo getRouter() {
        return getCurrentRouter();
    }

    /** Same as {@link #findRouterByPrivateId(String)}. */
    public RouterInfo getRouterByPrivateId(String routerPrivateId) {
        return findRouterByPrivateId(routerPrivateId);
    }

    /** The router id of the current router. */
    public String getRouterId() {
        return getCurrentRouter().routerId;
    }

    /** Same as {@link #getAuthInfo()}: the signed-in account. */
    public AuthInfo getLoginAccount() {
        return getAuthInfo();
    }

    /**
     * Same as getAuthInfo: the system account, or null when none is held.
     */
    public AuthInfo getAccount() {
        return getAuthInfo();
    }

    /**
     * Same as updateWorkingMode.
     */
    public void setWorkingMode(RouterInfo.WorkingMode mode, String routerIp) {
        updateWorkingMode(mode, routerIp);
    }

    /** Same as {@link #isGetAdminRouterListApiError()}. */
    public boolean isRouterListError() {
        return isGetAdminRouterListApiError();
    }

    /** Same as {@link #getAuthInfo()}. */
    public AuthInfo getPassportAccount() {
        return getAuthInfo();
    }

    /** Same as {@link #isBindNothing()}: the account has no router bound. */
    public boolean hasNoBoundRouter() {
        return isBindNothing();
    }

    /** Same as {@link #isNetworkConnected(String)}. */
    public boolean pingRouterNetwork(String url) {
        return isNetworkConnected(url);
    }

    /** Whether the current router can be reached locally, with a token. */
    public boolean isLocal() {
        return hasCurrentLocalAccessToken();
    }

    /** Same as {@link #updateWorkingMode(RouterInfo.WorkingMode, String)}. */
    public void updateWorkingModeAndIp(RouterInfo.WorkingMode mode, String routerIp) {
        updateWorkingMode(mode, routerIp);
    }

    /*
     * The names other screens use for the lookups and state changes above.
     */

    /** Same as {@link #hasCurrentLocalAccessToken()}: the current router is reached locally. */
    public boolean isLocalAccess() {
        return hasCurrentLocalAccessToken();
    }

    /**
     * This and each alias down to canUpdateWanInfo return hasCurrentLocalAccessToken unchanged:
     * true only with a current router and a non-empty token stored for its private id.
     */
    public boolean isLocalConnection() {
        return hasCurrentLocalAccessToken();
    }

    public boolean isLocalMode() {
        return hasCurrentLocalAccessToken();
    }

    public boolean isRouterLocal() {
        return hasCurrentLocalAccessToken();
    }

    public boolean hasLocalAccess() {
        return hasCurrentLocalAccessToken();
    }

    public boolean hasLocalAccessToCurrentRouter() {
        return hasCurrentLocalAccessToken();
    }

    public boolean isLocalAccessAvailable() {
        return hasCurrentLocalAccessToken();
    }

    /** The phone is on the current router's network (it holds a local token for it). */
    public boolean isConnected() {
        return hasCurrentLocalAccessToken();
    }

    public boolean isConnectedToRouter() {
        return hasCurrentLocalAccessToken();
    }

    /** The WAN settings are changed over the local network only. */
    public boolean canUpdateWanInfo() {
        return hasCurrentLocalAccessToken();
    }

    /** Same as {@link #switchRouterById(String, boolean)}. */
    public boolean selectRouterById(String routerId, boolean notify) {
        return switchRouterById(routerId, notify);
    }

    /**
     * Compares routerId only; false when no router is current.
     */
    public boolean isCurrentRouter(String routerId) {
        return currentRouter != null && currentRouter.routerId.equals(routerId);
    }

    public RouterInfo getCurrentRouterInfo() {
        return getCurrentRouter();
    }

    /** Same as {@link #findRouterById(String)}. */
    public RouterInfo getRouterById(String routerId) {
        return findRouterById(routerId);
    }

    /** Whether this account is the super admin of the router with that private id. */
    public boolean isAdmin(String routerPrivateId) {
        // An unknown private id gives false, not an exception.
        RouterInfo router = findRouterByPrivateId(routerPrivateId);
        return router != null && router.isSuperAdmin();
    }

    /** The first router of the list after the current one, the first one after the last. */
    public RouterInfo getNextRouter() {
        // Example with three routers: current at index 2 gives (2 + 1) % 3 = 0, the first router.
        // An empty or null list gives null.
        if (routerList == null || routerList.isEmpty()) {
            return null;
        }
        // When no router is current, or indexOf does not find it, the index is -1, so the first
        // router is returned.
        int index = currentRouter == null ? -1 : routerList.indexOf(currentRouter);
        return routerList.get((index + 1) % routerList.size());
    }

    /** Drops the router list, the current router and what is cached for them. */
    public void clearRouters() {
        // Leaves account, service tokens, local access keys and saved preferences in place.
        if (routerList != null) {
            routerList.clear();
            routerList = null;
        }
        clientMessageList = null;
        clientZigbeeList = null;
        routerOnlineStatus.clear();
        currentRouter = null;
    }

    /** Forgets the routers' online states and device lists, so that they are fetched again. */
    public void resetRouterState() {
        // Keeps the router list and current router; only the fetched per-router data goes.
        routerOnlineStatus.clear();
        clientMessageList = null;
        clientZigbeeList = null;
    }

    /** Account and routers are gone (sign-out, another region). */
    public void clearRouterState() {
        clearAll();
    }

    /** A router is set up anew: the current one and its local access go. */
    public void resetRouter() {
        // clearOnRouterReset dereferences the current router, so the lighter clearRouters is used
        // when none is set.
        if (currentRouter != null) {
            clearOnRouterReset();
        } else {
            clearRouters();
        }
    }

    /** Leaving the app: no router stays current. */
    public void onExit() {
        // Only the field is cleared; the list and saved last router id stay, so the next list
        // update restores a current router from them.
        clearCurrentRouter();
    }

    /**
     * Set true by updateRouterList and otherwise only through setRouterListLoaded; no clear method
     * resets it.
     */
    private boolean routerListLoaded;

    /** Whether the router list was fetched since it was last marked stale. */
    public boolean isRouterListLoaded() {
        return routerListLoaded;
    }

    public void setRouterListLoaded(boolean loaded) {
        routerListLoaded = loaded;
    }

    /** Fetches the current router's Zigbee devices and keeps them as its Zigbee list. */
    public void updateZigbeeDevices() {
        // A successful fetch goes through updateClientZigbeeList, so a null or empty result leaves
        // the previous list in place; errors are only logged.
        DeviceApi.getZigbeeDeviceList(new ApiRequest.Callback2<ClientZigbeeList>() {
            @Override
            public void onSuccess(ClientZigbeeList list) {
                updateClientZigbeeList(list);
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.warn("fail to update zigbee devices, {}", error);
            }
        });
    }

    /** Same as {@link #getMiwifiServiceToken()}. */
    public MiwifiServiceToken getMiwifiServiceKey() {
        return getMiwifiServiceToken();
    }

    /** The token kept for a third-party service, or null when none is kept. */
    public TimedToken getThirdPartyServiceKey(String thirdPartyName) {
        // Each call builds a new TimedToken from the stored values, so changing the returned
        // object does not change the cache. expiresAt takes the value stored from
        // expiredTimeInMillis.
        ServiceToken serviceToken = thirdPartyTokens.get(thirdPartyName);
        if (serviceToken == null) {
            return null;
        }
        TimedToken timedToken = new TimedToken();
        timedToken.token = serviceToken.token;
        timedToken.expiresAt = serviceToken.lifetimeMillis;
        timedToken.scope = serviceToken.scope;
        timedToken.endpoint = serviceToken.endpoint;
        return timedToken;
    }

    /*
     * RouterManager's notifications, turned into the updates above.
     */
    @Override
    public LoginPair getDefaultLoginPair() {
        // Null when no router is current or it has no local access key.
        LocalAccessKey key = getCurrentLocalAccessKey();
        return key == null ? null : new LoginPair(key.username, key.token);
    }

    @Override
    public LoginPair getLoginPair(String routerId) {
        // Goes through getLocalAccessKey, so it is null whenever no router is current, even for a
        // routerId that has a key.
        LocalAccessKey key = getLocalAccessKey(routerId);
        return key == null ? null : new LoginPair(key.username, key.token);
    }

    @Override
    public boolean isLoggedIn() {
        // True once a passport update has created the system account; clearAll sets it back to
        // null.
        return systemAccount != null;
    }

    @Override
    public SessionCredential getSession() {
        // The field is read once into a local, so a reset on another thread between the null check
        // and the constructor call cannot cause a null dereference.
        BindLocalAccount account = mBindLocalAccount;
        return account == null ? null : new SessionCredential(account.token, account.secret, account.lifetimeMillis);
    }

    @Override
    public AuthInfo getAuthInfo() {
        return systemAccount;
    }

    @Override
    public RouterInfo getRouterInfo() {
        return getCurrentRouter();
    }

    @Override
    public boolean isAvailable(String api) {
        // With no current router this asks the empty router, whose capabilities come from no
        // capability update.
        return getCurrentRouter().hasCapability(api);
    }

    /**
     * The listener callbacks below forward to the update methods above, so each of them also only
     * posts an InnerEvent.
     */
    @Override
    public void onRouterInfo(RouterInfo info) {
        addRouter(info);
    }

    @Override
    public void onRouterStatus(List<RouterStatus> statuses) {
        updateRouterStatusList(statuses);
    }

    @Override
    public void onStatusChanged(boolean connected, String hostname, String localIp, String proxyIp) {
        updatePassportAccount(connected, hostname, localIp, proxyIp);
    }

    @Override
    public void onConnected() {
        clearLocalAccess();
    }

    @Override
    public void onDisconnected() {
        logout();
    }

    @Override
    public void onError(Throwable error) {
        handleAccountException(error);
    }

    @Override
    public void onRouterList(List<RouterInfo> routers) {
        updateRouterList(routers);
    }

    @Override
    public void onCapabilities(List<RouterCapability> capabilities) {
        updateRouterCapabilities(capabilities);
    }

    @Override
    public void onClientMessages(ClientMessageList messages) {
        updateClientMessageList(messages);
    }

    @Override
    public void onZigbeeDevices(ClientZigbeeList devices) {
        updateClientZigbeeList(devices);
    }

    @Override
    public void onMessage(String routerId) {
        removeLocalAccess(routerId);
    }

    @Override
    public void onPair(String token, String secret) {
        updateMiwifiServiceKey(token, secret);
    }

    @Override
    public void onPairEvent(String routerId, String routerName) {
        updateRouterName(routerId, routerName);
    }

    @Override
    public void onTimedEvent(String plugin, String token, long expiredTimeInMillis) {
        updatePluginServiceKey(plugin, token, expiredTimeInMillis);
    }

    @Override
    public void onDetailedEvent(String name, String token, String secret, long expiredTimeInMillis, String scope, String endpoint) {
        // endpoint and scope arrive in the opposite order to updateThirdPartyServiceKey's
        // parameters and are passed in its order.
        updateThirdPartyServiceKey(name, token, secret, expiredTimeInMillis, endpoint, scope);
    }

    @Override
    public void onTriple(String routerId, String address, String token) {
        addLocalAccess(routerId, address, token);
    }

    @Override
    public void onWarning(String routerId) {
        removeRouter(routerId);
    }

    /**
     * Runs on the main thread, so every handler below touches the cache from one thread. Arguments
     * are read by position, and each cast must match the order the update method passed them in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouterBridge.InnerEvent event) {
        BackupLogger.logDebug("RouterBridge onEvent : " + event.getType().name());
        switch (event.getType()) {
            case EVENT_PASSPORT_ACCOUNT_UPDATE: {
                // The boolean was boxed when posted; casting to Boolean unboxes it, and a missing
                // or differently typed argument throws.
                boolean systemAccount = (Boolean) event.getArgs()[0];
                String routerName = (String) event.getArgs()[1];
                String routerId = (String) event.getArgs()[2];
                String routerToken = (String) event.getArgs()[3];
                onPassportAccountUpdate(systemAccount, routerName, routerId, routerToken);
                break;
            }
            case EVENT_MIWIFI_SERVICE_KEY_UPDATE: {
                String miwifiToken = (String) event.getArgs()[0];
                String miwifiSecret = (String) event.getArgs()[1];
                onMiwifiServiceKeyUpdate(miwifiToken, miwifiSecret);
                break;
            }
            case EVENT_PLUGIN_SERVICE_KEY_UPDATE: {
                String plugin = (String) event.getArgs()[0];
                String pluginToken = (String) event.getArgs()[1];
                // The long was boxed to Long by the varargs constructor and is unboxed here.
                long expiredTimeInMillis = (Long) event.getArgs()[2];
                onPluginServiceKeyUpdate(plugin, pluginToken, expiredTimeInMillis);
                break;
            }
            case EVENT_THIRDPARTY_SERVICE_KEY_UPDATE: {
                String thirdPartyName = (String) event.getArgs()[0];
                String pluginName = (String) event.getArgs()[1];
                String miwifiToken = (String) event.getArgs()[2];
                long expiredTimeInMillis = (Long) event.getArgs()[3];
                String endpoint = (String) event.getArgs()[4];
                String scope = (String) event.getArgs()[5];
                onThirdPartyServiceKeyUpdate(thirdPartyName, pluginName, miwifiToken, expiredTimeInMillis, endpoint, scope);
                break;
            }
            case EVENT_ROUTER_LIST_UPDATE: {
                // Unchecked cast: the list's element type is not checked at runtime, so a wrong
                // element type only fails later, where an element is used.
                List<RouterInfo> routerList = (List<RouterInfo>) event.getArgs()[0];
                onRouterListUpdate(routerList);
                break;
            }
            case EVENT_ROUTER_CAPABILITY_UPDATE: {
                List<RouterCapability> routerCapabilityList = (List<RouterCapability>) event.getArgs()[0];
                onRouterCapabilityUpdate(routerCapabilityList);
                break;
            }
            case EVENT_CLIENT_MESSAGE_LIST_UPDATE: {
                ClientMessageList clientMessageList = (ClientMessageList) event.getArgs()[0];
                onClientMessageListUpdate(clientMessageList);
                break;
            }
            case EVENT_CLIENT_ZIGBEE_LIST_UPDATE: {
                ClientZigbeeList clientZigbeeList = (ClientZigbeeList) event.getArgs()[0];
                onClientZigbeeListUpdate(clientZigbeeList);
                break;
            }
            case EVENT_LOCAL_ACCESS_ADD: {
                String routerPrivateId = (String) event.getArgs()[0];
                String username = (String) event.getArgs()[1];
                String token = (String) event.getArgs()[2];
                onLocalAccessAdd(routerPrivateId, username, token);
                break;
            }
            case EVENT_LOCAL_ACCESS_REMOVE: {
                String routerPrivateId = (String) event.getArgs()[0];
                onLocalAccessRemove(routerPrivateId);
                break;
            }
            case EVENT_LOCAL_ACCESS_CLEAR: {
                onLocalAccessClear();
                break;
            }
            case EVENT_ROUTER_ADD: {
                onRouterAdd((RouterInfo) event.getArgs()[0]);
                break;
            }
            case EVENT_ROUTER_REMOVE: {
                onRouterRemove((String) event.getArgs()[0]);
                break;
            }
            case EVENT_ACCOUNT_LOGOUT: {
                onAccountLogout();
                break;
            }
            case EVENT_ROUTER_STATUS_LIST_UPDATE: {
                List<RouterStatus> statusList = (List<RouterStatus>) event.getArgs()[0];
                onRouterStatusListUpdate(statusList);
                break;
            }
            case EVENT_ROUTER_NAME_UPDATE: {
                String routerPrivateId = (String) event.getArgs()[0];
                String routerName = (String) event.getArgs()[1];
                onRouterNameUpdate(routerPrivateId, routerName);
                break;
            }
            case EVENT_ACCOUNT_EXCEPTION_HANDLE: {
                Throwable ex = (Throwable) event.getArgs()[0];
                onAccountException(ex);
                break;
            }
            // All seventeen EventType values have a case above; a type added without a case here
            // is silently ignored.
            default:
                break;
        }
    }

    /**
     * A null or empty list is ignored: the previous list stays and no ConfigModel is posted.
     */
    private void onClientMessageListUpdate(ClientMessageList clientMessageList) {
        if (clientMessageList != null && clientMessageList.isEmpty() == false) {
            this.clientMessageList = clientMessageList;
            EventBus.getDefault().post(new ApiModels.ConfigModel());
        }
    }


    /**
     * Same rule as for client messages: only a non-empty list replaces the cache and posts
     * DeviceModel2.
     */
    private void onClientZigbeeListUpdate(ClientZigbeeList clientZigbeeList) {
        if (clientZigbeeList != null && clientZigbeeList.isEmpty() == false) {
            this.clientZigbeeList = clientZigbeeList;
            EventBus.getDefault().post(new ApiModels.DeviceModel2());
        }
    }

    /**
     * The first update creates the account; later ones change routerName, routerId and routerToken
     * on the existing object, so holders of it see the new values.
     */
    private void onPassportAccountUpdate(boolean suc, String routerName, String routerId, String routerToken) {
        if (systemAccount == null) {
            BackupLogger.logDebug("RouterBridge updatePassportAccount newPassportAccount systemAccount:" + suc);
            systemAccount = new SystemAccount(suc, routerName, routerId, routerToken);
        } else {
            BackupLogger.logDebug("RouterBridge updatePassportAccount update systemAccount:" + suc);
            systemAccount.routerName = routerName;
            systemAccount.routerId = routerId;
            systemAccount.routerToken = routerToken;
        }

    }


    /**
     * Created on the first update and then updated in place.
     */
    private void onMiwifiServiceKeyUpdate(String miwifiToken, String miwifiSecret) {
        if (miwifiServiceToken == null) {
            miwifiServiceToken = new MiwifiServiceToken(miwifiToken, miwifiSecret);
        } else {
            miwifiServiceToken.token = miwifiToken;
            miwifiServiceToken.secret = miwifiSecret;
        }
    }

    /**
     * Created on the first update, later updates write into the same object.
     */
    private void onPluginServiceKeyUpdate(String plugin, String pluginToken, long expiredTimeInMillis) {
        if (mBindLocalAccount == null) {
            mBindLocalAccount = new BindLocalAccount(plugin, pluginToken, expiredTimeInMillis);
        } else {
            mBindLocalAccount.token = plugin;
            mBindLocalAccount.secret = pluginToken;
            mBindLocalAccount.lifetimeMillis = expiredTimeInMillis;

        }
    }

    /**
     * Each name keeps one ServiceToken; a repeated name changes all five fields of the existing
     * object rather than replacing it.
     */
    private void onThirdPartyServiceKeyUpdate(String thirdPartyName, String pluginName, String miwifiToken, long expiredTimeInMillis, String endpoint, String scope) {
        if (!thirdPartyTokens.containsKey(thirdPartyName)) {
            thirdPartyTokens.put(thirdPartyName, new ServiceToken(pluginName, miwifiToken, expiredTimeInMillis, endpoint, scope));
        } else {
            ServiceToken token = thirdPartyTokens.get(thirdPartyName);
            token.plugin = pluginName;
            token.token = miwifiToken;
            token.lifetimeMillis = expiredTimeInMillis;
            token.endpoint = endpoint;
            token.scope = scope;
        }
    }

    /**
     * Rebuilds the router list from the server list and then reconciles the current router. The
     * current router is kept and refreshed if its routerId is still listed. If it is gone, the
     * user is sent to the lack-of-permission screen and no router is current. If none was current,
     * one is picked from the saved id, the first entry or an auto-switch match.
     */
    private void onRouterListUpdate(List<RouterInfo> routerInfoList) {
        //当前没有账号的情况下，忽略router列表更新请求
        if(systemAccount==null){
            // Without an account no list is cached, and bindNothing and the current router stay as
            // they are.
            return;
        }
        // The existing list object is cleared and reused rather than replaced, so holders of
        // getRouterList see the new content.
        if (routerList == null) {
            routerList = new ArrayList<>();
        } else {
            routerList.clear();
        }
        if (routerInfoList == null || routerInfoList.isEmpty()) {
            bindNothing = true;
            // An empty list also drops the cached device data through DeviceListHelper.
            DeviceListHelper.clearDeviceCaches();

        } else {
            for (RouterInfo mRouter : routerInfoList) {
                try {
                    //过滤掉whcRole为"1"的路由器
                    if (!"1".equals(mRouter.whcRole)) {
                        // The copy returned by deepCopy is stored rather than the caller's object;
                        // if copying throws, the catch below skips only that router and the loop
                        // goes on.
                        RouterInfo router = (RouterInfo) mRouter.deepCopy();

                        if (!TextUtils.isEmpty(router.bssid24G)) {
                            router.bssid24G = router.bssid24G.trim();
                        }
                        if (!TextUtils.isEmpty(router.bssid5G)) {
                            router.bssid5G = router.bssid5G.trim();
                        }
                        routerList.add(router);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: two incoming routers, both with whcRole "1", leave an empty cache and set
            // bindNothing to true.
            bindNothing = routerList.isEmpty();
        }


        // Posted before the current router is reconciled, so listeners see the new list while the
        // current router may still be the previous object.
        EventBus.getDefault().post(new ApiModels.KeyModel());


        RouterInfo newCurrentRouter = null;
        //如果currentRouter仍然在传过来的List列表里即更新数据，否则提示并置空currentRouter
        if (routerList.isEmpty() == false) {
            if (currentRouter != null) {
                boolean routerDeleted = true;
                for (RouterInfo router : routerList) {
                    //检查当前Router是否还在新的List中
                    if (currentRouter.routerId.equals(router.routerId)) {
                        routerDeleted = false;
                        boolean changed = false;
                        //仍在router列表，检查WorkingMode/Name是否有改变
                        if (!currentRouter.routerName.equals(router.routerName)) {
                            changed = true;
                        } else if (!currentRouter.getWorkingMode().equals(router.getWorkingMode())) {
                            changed = true;
                        }
                        // Replaces the current router with the new copy; setCurrentRouter
                        // broadcasts only if the private id differs.
                        setCurrentRouter(router);
                        if (changed) {
                            EventBus.getDefault().post(new ApiModels.JobModel());
                        }
                        break;
                    }
                }
                // No replacement is chosen in this pass: the method returns with no current
                // router, and a later list update does the picking.
                if (routerDeleted) {
                    showLackOfPermission(currentRouter.routerName);
                    currentRouter = null;
                    return;
                }
            }

            //如果currentRouter为空，则取上一次保存的routerId对应的路由器，找不到时取列表索引为0的路由器；
            //若有自动匹配到的路由器，则优先使用
            if (currentRouter == null) {
                // Restores the router saved by setCurrentRouter; when that id is missing or no
                // longer listed, the first router is used.
                String lastRouterId = PreferenceUtil.getString3(context, "pref_last_router_id", null);
                if (!TextUtils.isEmpty(lastRouterId)) {
                    for (RouterInfo router : routerList) {
                        if (router.routerId.equals(lastRouterId)) {
                            newCurrentRouter = router;
                            break;
                        }
                    }
                }
                if (newCurrentRouter == null) {
                    newCurrentRouter = routerList.get(0);
                }

                // A router found by the auto-switch matcher takes precedence over both the saved
                // id and the first entry, and the switch time is recorded.
                RouterInfo matchRouterInfo = AutoSwitchHelper.findMatchingRouter(context);
                if (matchRouterInfo != null) {
                    AutoSwitchHelper.recordSwitchTime();
                    newCurrentRouter = matchRouterInfo;
                }


                setCurrentRouter(newCurrentRouter);
            }
        } else {
            // The list came back empty: a current router is reported as lost and cleared.
            if (currentRouter != null) {
                showLackOfPermission(currentRouter.routerName);
                currentRouter = null;
            }
        }

    }

    /**
     * Matches capabilities to routers by routerPrivateId; routers with no matching entry keep
     * their previous capabilities.
     */
    private void onRouterCapabilityUpdate(List<RouterCapability> routerCapabilityList) {
        // routerList不为空且routerCapabilityList不为空
        if (routerList != null && !routerList.isEmpty()
                && routerCapabilityList != null && !routerCapabilityList.isEmpty()) {
            for (RouterCapability routerCapability : routerCapabilityList) {
                for (RouterInfo routerInfo : routerList) {
                    if (routerInfo.routerPrivateId.equals(routerCapability.routerPrivateId)) {
                        // The capability map is copied into a new HashMap, so later changes to the
                        // incoming map do not reach the cached router.
                        routerInfo.capabilities = new HashMap<>(routerCapability.capabilities);
                        break;
                    }
                }
            }
        }
        // Posted even when the list or capabilities were empty and nothing was changed.
        EventBus.getDefault().post(new ApiModels.InstallModel());
    }

    private void onLocalAccessAdd(String routerPrivateId, String username, String token) {

        // An existing key object is updated in place; otherwise a new one is stored under the
        // private id.
        LocalAccessKey localAccessKey = localAccessKeys.get(routerPrivateId);
        if (localAccessKey == null) {
            localAccessKeys.put(routerPrivateId, new LocalAccessKey(username, token));
        } else {
            localAccessKey.username = username;
            localAccessKey.token = token;
        }
        // The router is registered with RouterApi3 only when both username and token are
        // non-empty; the key is stored either way.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
            RouterApi3.registerRouter(username, token);
        }
        // Listeners hear about a new key only when it belongs to the current router.
        if (currentRouter != null && currentRouter.routerPrivateId.equals(routerPrivateId)) {
            EventBus.getDefault().post(new ApiModels.StatusInfo(true, username, token));
        }
    }

    private void onLocalAccessRemove(String routerPrivateId) {
        // Removing an unknown id does nothing and posts no event.
        if (localAccessKeys.containsKey(routerPrivateId)) {
            localAccessKeys.remove(routerPrivateId);

            if (currentRouter != null && currentRouter.routerPrivateId.equals(routerPrivateId)) {
                EventBus.getDefault().post(new ApiModels.StatusInfo(false, "", ""));
            }
        }
    }

    private void onLocalAccessClear() {
        localAccessKeys.clear();
        // Posted even when the map was already empty.
        EventBus.getDefault().post(new ApiModels.StatusInfo(false, "", ""));
    }

    /**
     * Adds a router or replaces the one with the same routerId. The new copy is appended, so a
     * replaced router moves to the end of the list. Nothing is persisted and no event is posted.
     */
    private void onRouterAdd(RouterInfo newRouter) {
        if (routerList == null) {
            routerList = new ArrayList<>();
        }


        if (!routerList.isEmpty()) {
            for (RouterInfo routerInfo : routerList) {
                if (routerInfo.routerId.equals(newRouter.routerId)) {
                    // The loop stops right after removal, because continuing a for-each over an
                    // ArrayList after removing from it can throw ConcurrentModificationException.
                    routerList.remove(routerInfo);
                    break;
                }
            }
        }

        try {
            // Same deepCopy and bssid trimming as in onRouterListUpdate, so findRouterByBssid
            // compares trimmed values.
            RouterInfo router = (RouterInfo) newRouter.deepCopy();
            if (!TextUtils.isEmpty(router.bssid24G)) {
                router.bssid24G = router.bssid24G.trim();
            }
            if (!TextUtils.isEmpty(router.bssid5G)) {
                router.bssid5G = router.bssid5G.trim();
            }
            routerList.add(router);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the first router with that private id and saves the remaining list. The current
     * router is left as it is even when it is the one removed.
     */
    private void onRouterRemove(String routerPrivateId) {
        if (routerList == null || routerList.isEmpty()) {
            return;
        }

        boolean isRemoved = false;
        for (RouterInfo routerInfo : routerList) {
            if (routerInfo.routerPrivateId.equals(routerPrivateId)) {
                // Breaking right after remove avoids advancing the for-each iterator over a list
                // it no longer matches.
                routerList.remove(routerInfo);
                isRemoved = true;
                break;
            }
        }

        if (isRemoved) {
            BackupLogger.logDebug("RouterBridge removeRouter Thread: " + Thread.currentThread());
            //更新到磁盘
            PreferenceUtil.putObject(XMRouterApplication.sContext, "pref_last_router_list", routerList);
        }
    }


    private void onAccountLogout() {
        // State is cleared before BindModel is posted, so its listeners already see the empty
        // cache.
        clearAll();
        EventBus.getDefault().post(new ApiModels.BindModel());

    }

    private void onRouterStatusListUpdate(List<RouterStatus> routerStatusList) {
        // A null or empty list keeps the old states and posts no MemberModel.
        if (routerStatusList == null || routerStatusList.isEmpty()) {
            return;
        }

        for (RouterStatus status : routerStatusList) {
            // Later entries overwrite earlier ones for the same private id, and routers absent
            // from this list keep their old state.
            routerOnlineStatus.put(status.routerPrivateId, status.isOnline());
        }

        EventBus.getDefault().post(new ApiModels.MemberModel());

    }

    /**
     * Renames the listed router with that private id, saves the list, and posts the new name. If
     * the current router is that same list object, its name changes too.
     */
    private void onRouterNameUpdate(String routerPrivateId, String routerName) {

        if (routerList == null || routerList.isEmpty()) {
            return;
        }

        boolean isUpdated = false;
        for (RouterInfo routerInfo : routerList) {
            if (routerInfo.routerPrivateId.equals(routerPrivateId)) {
                isUpdated = true;
                routerInfo.routerName = routerName;
                break;
            }
        }

        // Without a match nothing is saved or posted.
        if (isUpdated) {
            PreferenceUtil.putObject(context, "pref_last_router_list", routerList);
            EventBus.getDefault().post(new ApiModels.KeyValuePair(routerPrivateId, routerName));
        }

    }

    // 跳转到主页面，提示失去该路由器的权限
    private void showLackOfPermission(String routerName) {
        // The context is the application context, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes activities above an existing MainActivity.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Action code 7, together with the lost router's name, is what MainActivity receives in
        // the extras.
        intent.putExtra("key_intent_action", 7);
        intent.putExtra("key_lack_of_permission", routerName);

        context.startActivity(intent);
    }

    private void onAccountException(Throwable ex) {
        // RouterInfoModel is posted before MainActivity is opened with action code 8 and the
        // account-exception flag.
        EventBus.getDefault().post(new ApiModels.RouterInfoModel());

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_intent_action", 8);
        intent.putExtra("key_account_exception", true);
        // The extra account-change flag is added only for that exception type and its subclasses.
        if (ex instanceof XiaomiAccountChangedException) {
            intent.putExtra("key_account_change", true);
        }
        context.startActivity(intent);
    }

    /**
     * 在主线程上处理的内部事件
     */
    private static class InnerEvent {
        /**
         * Selects the handler in onEventMainThread.
         */
        private InnerEvent.EventType type;
        /**
         * Positional arguments; their order and types must match the casts in the event's case in
         * onEventMainThread.
         */
        private Object[] args;

        /**
         * Varargs boxes primitive arguments, so a long arrives in args as a Long and a boolean as
         * a Boolean.
         */
        public InnerEvent(InnerEvent.EventType type, Object... args) {
            this.type = type;
            this.args = args;
        }

        public InnerEvent.EventType getType() {
            return type;
        }

        public Object[] getArgs() {
            return args;
        }

        /**
         * One value per kind of update; onEventMainThread switches on it by name, so the order of
         * the values does not matter.
         */
        enum EventType {
            EVENT_PASSPORT_ACCOUNT_UPDATE,
            EVENT_MIWIFI_SERVICE_KEY_UPDATE,
            EVENT_PLUGIN_SERVICE_KEY_UPDATE,
            EVENT_THIRDPARTY_SERVICE_KEY_UPDATE,
            EVENT_ROUTER_LIST_UPDATE,
            EVENT_ROUTER_CAPABILITY_UPDATE,
            EVENT_CLIENT_MESSAGE_LIST_UPDATE,
            EVENT_CLIENT_ZIGBEE_LIST_UPDATE,
            EVENT_LOCAL_ACCESS_ADD,
            EVENT_LOCAL_ACCESS_REMOVE,
            EVENT_LOCAL_ACCESS_CLEAR,
            EVENT_ROUTER_ADD,
            EVENT_ROUTER_REMOVE,
            EVENT_ACCOUNT_LOGOUT,
            EVENT_ROUTER_STATUS_LIST_UPDATE,
            EVENT_ROUTER_NAME_UPDATE,
            EVENT_ACCOUNT_EXCEPTION_HANDLE
        }
    }
}
