/*
 * Owns one process-wide instance that starts and tears down a React Native runtime for the store
 * screens, hands pay and share requests to providers registered by name, pushes native events into
 * JavaScript and builds user-agent strings. initialReact is the entry point. In debug it builds
 * the ReactInstanceManager at once. Otherwise an AsyncTask runs the JS update and posts the new
 * bundle path back to the main thread for initialReactInstanceManager. Every build ends in
 * onReactInited, which stores the context, resets the flags and drains the queued listeners. The
 * three init flags and mReactRetainCount decide whether a call starts, joins, reuses or refuses an
 * initialization, and intial must run before getInstance returns non-null.
 */
package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.xiaomi.miot.store.common.MiotJSUpdateManager;
import com.xiaomi.miot.store.common.MiotStorePackage;
import com.xiaomi.miot.store.common.update.Callback;
import com.xiaomi.miot.store.module.AppInfoModule;
import com.xiaomi.miot.store.ui.MiotStoreMainActivity;
import com.xiaomi.miot.store.utils.LogUtil;
import com.xiaomi.miot.store.utils.MiotCookieManager;
import com.xiaomi.miot.store.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppStoreApiManager {

    static final String TAG = "AppStoreApiManager";
    /**
     * Set once by intial and null until then.
     */
    private static AppStoreApiManager __INSTANCE__ = null;

    /**
     * Request code whose results onActivityResult forwards to mMiotStorePackage.
     */
    private static final int FILECHOOSER_RESULTCODE = 1000;

    /**
     * The three user-agent caches are filled lazily; an empty or null value makes the getter
     * rebuild it.
     */
    String mBrowerUserAgent;
    String mDefaultUserAgent;
    String mUserAgent;
    /**
     * Extra values set through addParam; in getAppParams, provider values with the same key
     * replace them.
     */
    Map<String, Object> appParams = new HashMap<>();

    String mBundlePath;
    /**
     * Weak so the manager does not keep a finished activity alive.
     */
    WeakReference<Activity> mActivityRef;
    Handler mMainHandler;
    Application mApplication;
    ReactInstanceManager mReactInstanceManager;
    ReactContext mReactContext;
    AppStoreApiProvider mAppStoreApiProvider;
    MiotStorePackage mMiotStorePackage;

    /**
     * True from the first accepted initialReact until a failed init or destroyReact resets it.
     */
    boolean isReactInited = false;
    /**
     * Written only by onReactInited and cleared by destroyReact.
     */
    boolean isReactInitedSucess = false;
    /**
     * True while a build is in flight; later initialReact calls then queue their listener instead
     * of starting another build.
     */
    boolean isInitializeInvoked = false;

    /**
     * The provider started by the latest pay or share call; it receives activity results once and
     * is then cleared.
     */
    IPayProvider mCurrentPayProvider;
    IShareProvider mCurrentShareProvider;

    /**
     * Keyed by the provider's name(), so adding a second provider with the same name replaces the
     * first.
     */
    Map<String, IPayProvider> mSupportPayProvderMaps = new HashMap<>();
    Map<String, IShareProvider> mSupportShareProviderMaps = new HashMap<>();


    public interface OnInitialCompleteListener {
        void onInitialSuccess();
        void onInitialFail();
    }

    /**
     * Synchronized, so only the first call builds the instance; later calls are ignored even if
     * their arguments differ.
     */
    public static synchronized void intial(Application app, AppStoreApiProvider provider) {
        if (__INSTANCE__ == null) {
            __INSTANCE__ = new AppStoreApiManager(app, provider);
        }
    }

    public static AppStoreApiManager getInstance() {
        return __INSTANCE__;
    }

    /**
     * provider.onInitial(this) runs before intial assigns __INSTANCE__, so getInstance() still
     * returns null inside onInitial and the passed manager must be used instead.
     */
    private AppStoreApiManager(Application app, AppStoreApiProvider shareProvider) {
        mApplication = app;
        mAppStoreApiProvider = shareProvider;
        mMainHandler = new Handler(Looper.getMainLooper());
        // The WebView is created in a posted runnable so it runs on the main looper; it only reads
        // the WebView's default user agent, and any exception leaves mDefaultBrowserAgent as "".
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    WebView webView = new WebView(AppStoreApiManager.getInstance().getApplication().getApplicationContext());
                    webView.layout(0, 0, 0, 0);
                    WebSettings mWebSettings = webView.getSettings();
                    mDefaultBrowserAgent = mWebSettings.getUserAgentString();
                } catch (Exception e) {
                }
            }
        });
        initial();
        mAppStoreApiProvider.onInitial(this);
    }

    void initial() {

    }

    /**
     * Null providers are ignored.
     */
    public void addPayProvider(IPayProvider payProvider) {
        if (payProvider != null) {
            mSupportPayProvderMaps.put(payProvider.name(), payProvider);
        }
    }

    public IPayProvider getPayProvider(String name) {
        return mSupportPayProvderMaps.get(name);
    }

    /**
     * Returns the map's live key view, so it reflects providers added later.
     */
    public Set<String> getSupportPayList() {
        return mSupportPayProvderMaps.keySet();
    }


    public void addShareProvider(IShareProvider shareProvider) {
        if (shareProvider != null) {
            mSupportShareProviderMaps.put(shareProvider.name(), shareProvider);
        }
    }

    public Set<String> getSupportShareList() {
        return mSupportShareProviderMaps.keySet();
    }

    public String getBundlePath() {
        return mBundlePath;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isInitializeInvoked() {
        return isInitializeInvoked;
    }

    public boolean isReactInited() {
        return isReactInited;
    }

    public boolean isReactInitedSucess() {
        return  isReactInitedSucess;
    }

    /**
     * Both the provider's switch and the platform version check must pass before React is started.
     */
    public boolean isNativeReactEnable() {
        return mAppStoreApiProvider.enableStore() && Utils.isVersionSupport(mApplication);
    }

    public void setActivity(Activity activity) {
        if (activity == null) {
            mActivityRef = null;
        } else {
            mActivityRef = new WeakReference(activity);
        }
    }

    public Activity getActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }

    public AppStoreApiProvider getAppStoreApiProvider() {
        return mAppStoreApiProvider;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public void addParam(String key, Object value) {
        appParams.put(key, value);
    }

    /**
     * Builds a new map on each call: addParam values first, then the provider's params, which win
     * on equal keys; a null provider map adds nothing.
     */
    public Map<String, Object> getAppParams() {
        Map<String, Object> ret = new HashMap<String, Object>();
        Map<String, Object> shareInfo = mAppStoreApiProvider.getAppInfoParams();
        ret.putAll(appParams);
        if (shareInfo != null) {
            ret.putAll(shareInfo);
        }
        return ret;
    }

    public void updateAuth(WritableMap writableMap) {
        getInstance().sendJsEventMap("updateAuth", writableMap);
    }

    public void updateAccount() {
        LogUtil.d(TAG, "updateAccount()");
        sendLoginInfoBroadcast(true);
    }

    public void clearAccount() {
        LogUtil.d(TAG, "clearAccount()");
        // Cookies are cleared before the broadcast, so JS reacting to login=false no longer sees
        // the old session.
        MiotCookieManager.getInstance().removeAllCookies();
        sendLoginInfoBroadcast(false);
    }

    public void updateJSBundler() {
        getInstance().initialReact(null);
    }


    /**
     * Emits "LoginInfo" with {login: isLogined}; it does nothing when no React context exists yet.
     */
    private void sendLoginInfoBroadcast(boolean isLogined) {
        if(mReactContext != null) {
            LogUtil.d(TAG, "sendLoginInfoBroadcast");
            WritableMap map = Arguments.createMap();
            map.putBoolean("login", isLogined);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("LoginInfo", map);
        }
    }

    public void openStore(String url) {
        openStore(null, url);
    }

    public void openStore() {
        openStore(null, "http://store.example/shop/main");
    }

    /**
     * Routes through the provider's openUrl with an empty JS callback id.
     */
    public void openStore(Context context, String url) {
        AppStoreApiManager.getInstance().getAppStoreApiProvider().openUrl(url, "");
    }

    public void openPage(String url) {
        openPage(null, url, -1);
    }

    public void openPage() {
        openPage(null, "http://store.example/shop/main", -1);
    }

    /**
     * With an activity, it starts for a result. Without one, it starts from the application
     * context, which requires FLAG_ACTIVITY_NEW_TASK because there is no calling activity.
     */
    public void openPage(Activity activity, String url, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, MiotStoreMainActivity.class);
            intent.setData(Uri.parse(url));
            activity.startActivityForResult(intent, requestCode);
        } else {
            Context context = mApplication.getApplicationContext();
            Intent intent = new Intent(context, MiotStoreMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    public boolean sendPreloadMaskJsEvent(String url, boolean show) {
        Map<String, Object> value = new HashMap<>();
        value.put("uri", url);
        value.put("open", show);
        return sendJsEvent("MiotStoreEventPreloadData", value);
    }

    /**
     * Copies only String, Float, Double, Boolean and Integer values, with Float widened to double;
     * other types such as Long or nested maps are dropped without notice. A null or empty map
     * sends a null payload. Returns false when React is not ready.
     */
    public boolean sendJsEvent(String name, Map<String, Object> value) {
        if (mReactContext == null) {
            return false;
        }
        WritableMap map = null;
        if(value != null && value.size() > 0) {
            map = Arguments.createMap();
            for(String key : value.keySet()) {
                Object mapValue = value.get(key);
                if (mapValue instanceof String) {
                    map.putString(key, (String)mapValue);
                } else if(mapValue instanceof Float) {
                    map.putDouble(key, ((Float)mapValue).doubleValue());
                } else if(mapValue instanceof Double) {
                    map.putDouble(key, ((Double)mapValue).doubleValue());
                } else if(mapValue instanceof Boolean) {
                    map.putBoolean(key, (Boolean)mapValue);
                } else if(mapValue instanceof Integer) {
                    map.putInt(key, (Integer)mapValue);
                }
            }
        }
        return sendJsEventMap(name, map);
    }


    /**
     * Returns true only if emit completes; exceptions are logged and turned into false.
     */
    public boolean sendJsEventMap(String name, WritableMap value) {
        LogUtil.d(TAG, "send js EventMap (): " + name);
        if ((mReactContext == null)) {
            LogUtil.d(TAG, "sendJsEventMap failure because not initialized");
            return false;
        }

        try {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, value);
            return true;
        } catch (Exception e) {
            LogUtil.d(TAG, "Error to send js event map.");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both current providers are cleared first, so the next onActivityResult reaches only the
     * provider started here. An unknown type calls callback.callback(null) at once, so callback
     * must not be null in that case.
     */
    public void share(String type, Activity activity, String params, ICallback callback) {
        mCurrentPayProvider = null;
        mCurrentShareProvider = null;

        mCurrentShareProvider = mSupportShareProviderMaps.get(type);
        if (mCurrentShareProvider != null) {
            mCurrentShareProvider.share(activity, params, callback);
        } else {
            mCurrentShareProvider = null;
            callback.callback(null);
        }
    }

    public void pay(String type, Activity activity, String params, ICallback callback) {
        mCurrentPayProvider = null;
        mCurrentShareProvider = null;
        mCurrentPayProvider = mSupportPayProvderMaps.get(type);

        if (mCurrentPayProvider != null) {
            mCurrentPayProvider.pay(activity, params, callback);
        } else {
            mCurrentPayProvider = null;
            callback.callback(null);
        }
    }

    /**
     * Any pending pay or share provider gets every result, whatever its requestCode, and is then
     * cleared so it is called only once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE && mMiotStorePackage != null) {
            mMiotStorePackage.onActivityResult(requestCode, resultCode, data);
        }
        if (mCurrentPayProvider != null) {
            mCurrentPayProvider.onActivityResult(requestCode, resultCode, data);
            mCurrentPayProvider = null;
        }
        if (mCurrentShareProvider != null) {
            mCurrentShareProvider.onActivityResult(requestCode, resultCode, data);
            mCurrentShareProvider = null;
        }
    }

    private UpdateJSTask mUpdateJSTask;
    private MiotJSUpdateManager mJSUpdateManager;
    /**
     * Reference count for React users; -1 means destroyed or release requested, which the update
     * task and onReactInited check.
     */
    volatile int mReactRetainCount = 0;
    ArrayList<OnInitialCompleteListener> mOnInitialCompleteListenerList = new ArrayList<>();

    /**
     * Resolves one of five ways. Store disabled: fail now. First call: start a build. A build in
     * flight: queue the listener. A finished success: succeed at once, or rebuild if the manager
     * was destroyed. A finished failure: fail now.
     */
    @UiThread
    public synchronized void initialReact(OnInitialCompleteListener onInitialCompleteListener) {
        Log.d(TAG, "initialReact");

        if (!isNativeReactEnable()) {
            if (onInitialCompleteListener != null) {
                onInitialCompleteListener.onInitialFail();
            }
            return ;
        }

        if (!isReactInited) {
            // From here this call owns the build; later calls take the else branch until a failure
            // or destroy resets the flag.
            isReactInited = true;
        } else {
            if (isInitializeInvoked) {
                if (onInitialCompleteListener != null) {
                    mOnInitialCompleteListenerList.add(onInitialCompleteListener);
                }
                return ;
            } else if (isReactInitedSucess) {
                // Success was recorded, but the manager is gone, so it is rebuilt from the stored
                // bundle path.
                if (mReactInstanceManager == null) {
                    if (onInitialCompleteListener != null) {
                        mOnInitialCompleteListenerList.add(onInitialCompleteListener);
                    }
                    initialReactInstanceManager(mBundlePath);
                } else {
                    if (onInitialCompleteListener != null) {
                        onInitialCompleteListener.onInitialSuccess();
                    }
                }
                return ;
            } else {
                if (onInitialCompleteListener != null) {
                    onInitialCompleteListener.onInitialFail();
                }
                return ;
            }
        }
        isInitializeInvoked = true;
        if (onInitialCompleteListener != null) {
            mOnInitialCompleteListenerList.add(onInitialCompleteListener);
        }

        // Debug loads from the development server, so no bundle path is needed.
        if (mAppStoreApiProvider.isDebug()) {
            initialReactInstanceManager("");
        } else {
            // Cancelling the old task makes its callback skip posting, because it checks
            // isCancelled() before posting.
            if (mUpdateJSTask != null) {
                mUpdateJSTask.cancel(true);
            }
            mUpdateJSTask = new UpdateJSTask();
            mUpdateJSTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Runs the JS update off the main thread; the resulting bundle path is handled on the main
     * thread through mMainHandler.
     */
    private class UpdateJSTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            final long lastTime = System.currentTimeMillis();
            // Releases any previous update manager before a new one replaces it.
            if (mJSUpdateManager != null) {
                mJSUpdateManager.release();
            }
            mJSUpdateManager = new MiotJSUpdateManager();
            mJSUpdateManager.updateJS(getApplication(), new Callback() {
                @Override
                public void onResult(Map<String, String> args) {
                    Log.d(TAG, "JSUpdateManager time:" + (System.currentTimeMillis() - lastTime));
                    final String bundlePath = args.get("extra_bundle_path");
                    if (mJSUpdateManager != null) {
                        mJSUpdateManager.onUpdateFinish(args);
                    }
                    // Locks on the manager, the same lock initialReact holds, so a cancel from a
                    // new initialReact cannot interleave with the isCancelled check and post.
                    synchronized (AppStoreApiManager.this) {
                        if (!isCancelled()) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A negative count means React was destroyed while the update
                                    // ran, so failure is reported instead of building.
                                    if (mReactRetainCount < 0) {
                                        onReactInited(null, false);
                                    } else {
                                        Log.d(TAG, "start init:" + bundlePath);
                                        // A build is needed when there is no bundle path yet or no
                                        // manager. Otherwise the path is swapped: a RESUMED
                                        // instance is told through "reloadJS" to reload itself,
                                        // and any other state recreates its context.
                                        if (TextUtils.isEmpty(mBundlePath) || mReactInstanceManager == null) {
                                            initialReactInstanceManager(bundlePath);
                                        } else {
                                            Log.d(TAG, "notify js to reload.");
                                            mBundlePath = bundlePath;
                                            if (mReactInstanceManager.getLifecycleState() == LifecycleState.RESUMED) {
                                                AppStoreApiManager.getInstance().sendJsEvent("reloadJS", null);
                                            } else {
                                                reloadRN();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
            return null;
        }
    }


    /**
     * A null manager or a failing reload throws here; the exception is printed and the success log
     * is skipped.
     */
    @UiThread
    public void reloadRN() {
        Log.d(TAG, "recreateRN env.");
        try {
            if(mAppStoreApiProvider.isDebug()) {
                mReactInstanceManager.getDevSupportManager().handleReloadJS();
            } else {
                mReactInstanceManager.recreateReactContextInBackground(mBundlePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ;
        }
        Log.d(TAG, "recreateRN env success.");
    }

    /**
     * A negative count is reset to 0 first, so the first retain after a destroy gives 1, not 0.
     */
    public synchronized void retainRect() {
        if (mReactRetainCount < 0) {
            mReactRetainCount = 0;
        }
        mReactRetainCount++;
    }

    /**
     * Destroys once the count reaches 0 or below; for example two retains then two releases
     * destroy on the second release.
     */
    public synchronized void unRetainReact() {
        mReactRetainCount--;
        if (mReactRetainCount <= 0) {
            destroyReact();
        }
    }

    @UiThread
    public synchronized void destroyReact() {
        mReactRetainCount = -1;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
            mMiotStorePackage = null;
        }
        mReactContext = null;
        isReactInited = false;
        isReactInitedSucess = false;
        isInitializeInvoked = false;
        mBundlePath = null;
    }

    @UiThread
    private synchronized void initialReactInstanceManager(String bundlePath) {
        Log.d(TAG, "initialReactInstanceManager:" + bundlePath);
        UiThreadUtil.assertOnUiThread();
        mBundlePath = bundlePath;

        if (TextUtils.isEmpty(mBundlePath) && !mAppStoreApiProvider.isDebug()) {
            onReactInited(null, false);
            return ;
        }

        if (!new File(mBundlePath).exists() && !mAppStoreApiProvider.isDebug()) {
            Log.e(TAG, "initialReactInstanceManager:" + bundlePath + " not exist");
            onReactInited(null, false);
            return ;
        }
        mBundlePath = bundlePath;

        if (mReactInstanceManager != null) {
            onReactInited(mReactContext, isReactInitedSucess);
            return ;
        }

        final long lastTime = System.currentTimeMillis();
        // Kept so onActivityResult can forward file-chooser results to it.
        mMiotStorePackage = new MiotStorePackage();
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(mApplication)
                .addPackage(new MainReactPackage())
                .addPackage(mMiotStorePackage)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .setJSBundleFile(mAppStoreApiProvider.isDebug()? "" : mBundlePath)
                .setJSMainModuleName("index.android")

                .setUseDeveloperSupport(mAppStoreApiProvider.isDebug());
        // Outside debug, native module exceptions go to StoreNativeModuleCallExceptionHandler.
        if (!mAppStoreApiProvider.isDebug()) {
            builder.setNativeModuleCallExceptionHandler(new StoreNativeModuleCallExceptionHandler());
        }
        mReactInstanceManager = builder.build();
        if (mAppStoreApiProvider.isDebug()) {
            // In debug the path becomes the dev server's bundle URL, so later empty-path checks
            // pass.
            mBundlePath = mReactInstanceManager.getDevSupportManager().getJSBundleURLForRemoteDebugging();
        }
        // The listener is posted to the main handler because onReactInited is UI-thread code and
        // changes the listener list and flags.
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(final ReactContext context) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "initialReactInstanceManager time:" + (System.currentTimeMillis() - lastTime));
                        mAppStoreApiProvider.onReactContextInitialed();
                        onReactInited(context, true);
                    }
                });
            }
        });
        // Asynchronous; completion arrives only through the listener above.
        mReactInstanceManager.createReactContextInBackground();
    }

    /**
     * Reports the exception to the provider, finishes the current activity if any, then recreates
     * the React context on the main thread if a manager still exists.
     */
    class StoreNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {
        @Override
        public void handleException(Exception e) {
            mAppStoreApiProvider.handleException(e);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.recreateReactContextInBackground();
                    }
                }
            });
        }
    }

    @UiThread
    private void onReactInited(ReactContext context, boolean success) {
        Log.d(TAG, "onReactInited:" + success);
        mReactContext = context;
        isReactInitedSucess = success;
        isInitializeInvoked = false;
        if(!success) {
            isReactInited = false;
        }

        ArrayList<OnInitialCompleteListener> listeners = new ArrayList<>(mOnInitialCompleteListenerList);
        mOnInitialCompleteListenerList.clear();
        for (OnInitialCompleteListener l : listeners) {
            if (success) {
                l.onInitialSuccess();
            } else {
                l.onInitialFail();
            }
        }

        if(mReactRetainCount < 0) {
            unRetainReact();
        }
    }

    /**
     * Uses the system "http.agent" property, or the WebView agent captured in the constructor when
     * that is empty; it stays uncached while both are empty.
     */
    public String getDefaultUserAgent() {
        if (TextUtils.isEmpty(mDefaultUserAgent)) {
            String ret = System.getProperty("http.agent");
            Log.d("http.agent:", ret);
            mDefaultUserAgent = TextUtils.isEmpty(ret) ? mDefaultBrowserAgent : ret;
        }
        Log.d("getDefaultUserAgent:", mDefaultUserAgent);
        return mDefaultUserAgent;
    }

    /**
     * Appends a store tag and, in parentheses and separated by ';', the app key, app version,
     * IMEI, device id and channel. checkName then strips characters outside printable ASCII, and
     * the result is cached.
     */
    public String getUserAgent() {
        if (TextUtils.isEmpty(mUserAgent)) {
            String userAgent = getDefaultUserAgent();
            userAgent += " MIOTStore/";
            userAgent += "20170715";
            userAgent += " (";
            userAgent += getAppStoreApiProvider().registerAppKey();
            userAgent += ";" + AppInfoModule.getAppVersion();
            userAgent += ";" + AppInfoModule.getIMEI();
            userAgent += ";" + ";A;";
            userAgent += AppInfoModule.getDeviceId();
            userAgent += ";" + getAppStoreApiProvider().channel();
            userAgent += ")";

            mUserAgent = checkName(userAgent);
        }

        Log.d("getUserAgent:", mUserAgent);
        return mUserAgent;
    }

    /**
     * Same suffix as getUserAgent, built on the WebView agent read in the constructor instead of
     * the system property.
     */
    public String getBrowserUserAgent() {
        if (TextUtils.isEmpty(mBrowerUserAgent)) {
            String userAgent = mDefaultBrowserAgent;
            userAgent += " MIOTStore/";
            userAgent += "20170715";
            userAgent += " (";
            userAgent += getAppStoreApiProvider().registerAppKey();
            userAgent += ";" + AppInfoModule.getAppVersion();
            userAgent += ";" + AppInfoModule.getIMEI();
            userAgent += ";" + ";A;";
            userAgent += AppInfoModule.getDeviceId();
            userAgent += ";" + getAppStoreApiProvider().channel();
            userAgent += ")";
            mBrowerUserAgent = checkName(userAgent);
        }
        Log.d("mBrowerUserAgent:", mBrowerUserAgent);
        return mBrowerUserAgent;
    }

    /**
     * Field initializers run before the constructor body, so this "" never overwrites the value
     * the posted runnable writes.
     */
    String mDefaultBrowserAgent = "";

    /**
     * Keeps only characters from 0x20 to 0x7E; for example "ab\ncé" becomes "abc". Null or empty
     * input returns "".
     */
    public static String checkName(final String name) {
        String editName = "";
        if (name != null && !name.isEmpty()) {
            StringBuilder ret = new StringBuilder();
            int count = name.length();
            for (int ix = 0; ix < count; ix++) {
                char c = name.charAt(ix);
                if (c > 0x001F & c < 0x007F) {
                    ret.append(c);
                }
            }
            editName = ret.toString();
        }
        return editName;
    }
}
