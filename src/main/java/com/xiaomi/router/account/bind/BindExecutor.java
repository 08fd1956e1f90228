/*
 * Binds a router on the local network to the account through a chain of asynchronous API calls.
 * The chain reads the router's init info without auth, logs in as admin, gets the router's secret,
 * registers the router, then fetches the router list and checks that the new id is in it. Each
 * step starts the next from its success callback, and a failure ends the chain with one
 * BindCallback.onError carrying that step's Error value. Routers whose hardware is a known model
 * or RA71 take a mesh path that also polls the router's bind-ok state before the list check.
 */
package com.xiaomi.router.account.bind;

import android.text.TextUtils;

import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.SharedPrefsHelper;

import java.util.List;

public class BindExecutor {
    /**
     * Address for every router-side call; the registration and list calls do not take it.
     */
    private String routerIp;
    /**
     * Counts bind-ok retries and is never reset, so the retry budget is shared by every
     * retryMeshBind call on this instance.
     */
    private int retryCount = 0;
    private String adminPassword;
    private BindCallback callback;
    /**
     * Set when the router reports bind-ok; refreshRouterList uses it to flag and cache the list,
     * then clears it.
     */
    private boolean meshBindOk;
    private SharedPrefsHelper cache;

    /**
     * Mapping used below: unreachable router or id missing from the list gives
     * ERROR_ROUTER_NOT_FOUND, and empty hardware or failed login gives ERROR_GET_TOKEN. A failed
     * secret fetch gives ERROR_GET_SECRET, failed registration ERROR_REGISTER_ROUTER, and a failed
     * list fetch ERROR_REFRESH_LIST.
     */
    public enum Error {
        ERROR_GET_TOKEN, ERROR_GET_SECRET, ERROR_REGISTER_ROUTER, ERROR_REFRESH_LIST, ERROR_ROUTER_NOT_FOUND
    }

    /**
     * Each chain ends in a single call to one of these methods when the callback is non-null.
     */
    public interface BindCallback {
        void onSuccess(String routerId, String routerName);

        void onError(Error err);
    }

    public BindExecutor(String routerIp, String adminPassword, BindCallback callback) {
        this.routerIp = routerIp;
        this.adminPassword = adminPassword;
        this.callback = callback;
    }

    /**
     * Entry point of the chain. The returned handle is for the init-info request only; later
     * requests are started from callbacks and cannot be reached through it.
     */
    public ApiRequest checkRouterInitStatus() {
        return RouterApi3.getInitInfoNoAuth(routerIp, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(final SystemResponseData.RouterInitInfo result) {
                RouterLog.info3("getRouterInitializeStatus is success~");
                final String hardware = result.hardware;
                // Empty hardware counts as a token failure. A known model or RA71 is tagged "D01"
                // so loginRouter takes the mesh path; any other model goes through plain
                // registration.
                if(!TextUtils.isEmpty(hardware))
                    if (RouterModels.isKnownModel(hardware) || RouterModels.isRA71(hardware))
                        loginRouter("D01");
                    else {
                        loginRouter("");
                    }
                else {
                    if (callback != null)
                        callback.onError(Error.ERROR_GET_TOKEN);
                }
            }
            @Override
            public void onError(RouterError err) {
                RouterLog.info3("getRouterInitializeStatus is error~");
                if (callback != null)
                    callback.onError(Error.ERROR_ROUTER_NOT_FOUND);
            }
        });
    }

    /**
     * Logs in as "admin" with the password given at construction and branches on the tag: "D01"
     * goes to bindRouter, anything else to fetchSecretAndRegister. hardware must be non-null,
     * since equals is called on it.
     */
    public void loginRouter(final String hardware) {
        RouterApi3.login(routerIp, "admin", adminPassword, new ApiRequest.Callback2<SystemResponseData.RouterLoginInfo>() {
            @Override
            public void onSuccess(final SystemResponseData.RouterLoginInfo result) {
                RouterLog.info3("loginRouter is success~");
                BootstrapConstants.wanType = result.token;
                if(hardware.equals("D01"))
                    bindRouter(result.token, result.name);
                else
                    fetchSecretAndRegister(result.token, result.name);
            }

            @Override
            public void onError(RouterError err) {
                RouterLog.info3("loginRouter is error~");
                if (callback != null)
                    callback.onError(Error.ERROR_GET_TOKEN);
            }
        });
    }

    /**
     * Non-mesh path: the login token fetches the router's secret, and the secret registers the
     * router under the name reported by login. The id returned by registration is then looked up
     * in the router list.
     */
    private void fetchSecretAndRegister(final String token, final String routerName) {
        RouterApi3.identifyDevice(routerIp, token, new ApiRequest.Callback2<SystemResponseData.RouterSecretInfo>() {
            @Override
            public void onSuccess(final SystemResponseData.RouterSecretInfo result) {
                RouterApi.registerRouter(routerName, result.secret, new ApiRequest.Callback2<CoreResponseData.RouterInfo>() {
                    @Override
                    public void onSuccess(final CoreResponseData.RouterInfo result) {
                        refreshRouterList(result.routerId, result.routerName);
                    }

                    @Override
                    public void onError(RouterError err) {
                        if (callback != null)
                            callback.onError(Error.ERROR_REGISTER_ROUTER);
                    }
                });
            }

            @Override
            public void onError(RouterError err) {
                if (callback != null)
                    callback.onError(Error.ERROR_GET_SECRET);
            }
        });
    }

    /**
     * Asks the router at ip, using the login token, whether the bind took effect. Success sets
     * meshBindOk so the list check flags the router. Failure retries while retryCount is below 6,
     * which allows at most six retries (seven calls) per executor, then goes on to the list check
     * without the flag.
     */
    private void retryMeshBind(final String ip, final String token, final CoreResponseData.RouterInfo routerInfo) {
        RouterApi3.getRouterBindOk(ip, token, new ApiRequest.Callback2<SystemResponseData.RouterSecretInfo>() {
            @Override
            public void onSuccess(final SystemResponseData.RouterSecretInfo result) {
                RouterLog.info3("MeshBindOk is success~");
                meshBindOk = true;
                refreshRouterList(routerInfo.routerId, routerInfo.routerName);
            }

            @Override
            public void onError(RouterError err) {
                if(retryCount < 6) {
                    retryMeshBind(ip,token, routerInfo);
                    // The counter rises after the retry has been issued: at retryCount 5 one more
                    // retry goes out, and the failure after it gives up.
                    retryCount++;
                }
                else {
                    // Give up retrying and go on with the router list
                    refreshRouterList(routerInfo.routerId, routerInfo.routerName);
                    RouterLog.info3("MeshBindOk is error~");
                }
            }
        });
    }

    /**
     * Mesh path: the same secret fetch and registration as fetchSecretAndRegister, but a
     * successful registration passes through retryMeshBind first so the list check can record the
     * bind-ok state.
     */
    private void bindRouter(final String token, final String routerName) {
        RouterApi3.identifyDevice(routerIp, token, new ApiRequest.Callback2<SystemResponseData.RouterSecretInfo>() {
            @Override
            public void onSuccess(final SystemResponseData.RouterSecretInfo result) {
                RouterLog.info3("getSecretInfo is success~");
                RouterApi.registerRouter(routerName, result.secret, new ApiRequest.Callback2<CoreResponseData.RouterInfo>() {
                    @Override
                    public void onSuccess(final CoreResponseData.RouterInfo result) {
                        RouterLog.info3("bindRouter is success~");
                        retryMeshBind(routerIp,token,result);
                    }

                    @Override
                    public void onError(RouterError err) {
                        RouterLog.info3("bindRouter is error~");
                        if (callback != null)
                            callback.onError(Error.ERROR_REGISTER_ROUTER);
                    }
                });
            }

            @Override
            public void onError(RouterError err) {
                RouterLog.info3("getSecretInfo is error~");
                if (callback != null)
                    callback.onError(Error.ERROR_GET_SECRET);
            }
        });
    }

    /**
     * Reports success only if the fetched list contains routerId; a null or empty list yields
     * ERROR_ROUTER_NOT_FOUND.
     */
    private void refreshRouterList(final String routerId, final String routerName) {
        RouterApi.getRouterList(new ApiRequest.Callback2<CoreResponseData.RouterListResult>() {
            @Override
            public void onSuccess(final CoreResponseData.RouterListResult result) {
                boolean exist = false;
                if (result.routerList != null && result.routerList.size() > 0) {
                    for (CoreResponseData.RouterInfo router : result.routerList) {
                        if (router.routerId.equals(routerId))
                        {
                            exist = true;
                            break;
                        }
                    }
                }
                // With a null callback nothing happens here, including the bind-ok caching below.
                if (callback != null) {
                    if (exist) {
                        if(meshBindOk) {
                            //获取完整List的数据，只更新一个值
                            List<CoreResponseData.RouterInfo> routerlist = RouterBridge.getInstance().getRouterList();
                            // If RouterBridge's list lacks routerId, no entry is flagged but the
                            // list is still written.
                            for(CoreResponseData.RouterInfo router:routerlist){
                                if(router.routerId.equals(routerId)){
                                    router.isBindOK = true;
                                    RouterLog.error3("BindExecutor记录Bind_ok~:" + true);
                                    break;
                                }
                            }
                            // The whole list held by RouterBridge, flag included, is stored as
                            // JSON in the prefs file "routerJsonForBindOk" under the key of the
                            // same name.
                            cache = new SharedPrefsHelper(XMRouterApplication.sContext, "routerJsonForBindOk");
                            String listForBingOK = GsonUtils.getPlainGson().toJson(routerlist);
                            cache.put("routerJsonForBindOk", listForBingOK);
                            // Cleared so that a later list check on this executor writes the cache
                            // again only after a new bind-ok.
                            meshBindOk = false;
                        }
                        callback.onSuccess(routerId, routerName);
                    } else {
                        callback.onError(Error.ERROR_ROUTER_NOT_FOUND);
                    }
                }
            }

            @Override
            public void onError(RouterError err) {
                if (callback != null)
                    callback.onError(Error.ERROR_REFRESH_LIST);
            }
        });
    }
}
