/*
 * Connects a host Activity's lifecycle to a shared React instance and to the MiotStoreRootView
 * objects it creates. resume stores the Activity and asks AppStoreApiManager to initialise React.
 * On success it resumes the React host and hands the ReactInstanceManager to every registered
 * view; on failure each view is told instead. While resumed, a local broadcast receiver turns
 * ACTION_OPEN_ACTIVITY intents into an Activity start or a page navigation. pause reverses resume,
 * onDestroy tears down the views and the React host, and the IActivityLifeCycle callbacks go to
 * the provider's delegate when there is one.
 */
package com.xiaomi.miot.store.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.xiaomi.miot.store.api.AppStoreApiManager;
import com.xiaomi.miot.store.api.IActivityLifeCycle;

import java.util.ArrayList;

public class MiotStoreRootViewManager implements IActivityLifeCycle {
    private static final String TAG = "AppStoreApiManager";
    private static final String ACTION_OPEN_ACTIVITY = "com.xiaomi.miot.store.action.OPEN_ACTIVITY";
    private static final String MAIN_PAGE = "http://home.mi.com/shop/main";
    private static final String MAIN_PAGE_TO_FOREGROUND = "onResumeMainFragment";
    private static final String MAIN_PAGE_TO_BACKGROUND = "onPauseMainFragment";
    private static final String VIEW_SIZE_CHANGED = "viewSizeChanged";
    /**
     * Set in resume and cleared in pause, so null means paused. The receiver and both init
     * callbacks return early on null.
     */
    Activity mActivity;
    /**
     * Views made by createRootView. They get the React instance or the failure notice from the
     * init callbacks, and reloadRN reaches each of them.
     */
    ArrayList<MiotStoreRootView> mMiotStoreRootViewList = new ArrayList<>();
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Keeps onHostResume and onHostPause to at most one call each per resume/pause cycle.
     */
    boolean mReactResumed = false;

    /**
     * With a "uri" extra, that URI is handled directly. Without one, the "className" extra is
     * loaded as an Activity class and started. If that throws, the request falls back to the main
     * page URI.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                return;
            }

            Log.d(TAG, "BroadcastReceiver:" + intent.toString());
            String action = intent.getAction();
            if (ACTION_OPEN_ACTIVITY.equals(action)) {
                String currentURI = intent.getStringExtra("uri");
                if (currentURI == null) {
                    String className = intent.getStringExtra("className");
                    Class<?> clazz = null;
                    try {
                        clazz = Class.forName(className);
                        Intent newIntent = new Intent(getActivity(), clazz);
                        getActivity().startActivity(newIntent);
                        // A started Activity ends the handling, so no page navigation follows.
                        return;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }
                    currentURI = MAIN_PAGE;
                }

                // Inside the main Activity only a main-page request acts, by navigating back to
                // it, and other URIs are ignored. Anywhere else, any URI except the main page is
                // opened with request code -1.
                if (getActivity() instanceof MiotStoreMainActivity) {
                    if (currentURI.equals(MAIN_PAGE)) {
                        mStoreApiManager.getAppStoreApiProvider().navigateBack(getActivity(), currentURI);
                    }
                } else if (!MAIN_PAGE.equals(currentURI)) {
                    mStoreApiManager.openPage(getActivity(), currentURI, -1);
                }
            }
        }
    };

    private AppStoreApiManager mStoreApiManager;
    IActivityLifeCycle mActivityLifeCycle;
    /**
     * The provider's lifecycle delegate may be null, so every forwarding method below checks it
     * first.
     */
    public MiotStoreRootViewManager() {
        mStoreApiManager = AppStoreApiManager.getInstance();
        mActivityLifeCycle = mStoreApiManager.getAppStoreApiProvider().newActivityLifeCycle();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void resume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        Log.d(TAG, "resume");

        // The Activity is stored before init starts, so the receiver registration below and any
        // callback that arrives at once can use it.
        mActivity = activity;
        mStoreApiManager.setActivity(activity);
        mStoreApiManager.initialReact(new AppStoreApiManager.OnInitialCompleteListener() {
            @Override
            public void onInitialSuccess() {
                Log.d(TAG, "onInitialSuccess");
                // Init can finish after pause has cleared mActivity; the callback then does
                // nothing.
                if (getActivity() == null) {
                    return;
                }
                mReactInstanceManager = mStoreApiManager.getReactInstanceManager();
                if (mReactInstanceManager != null) {
                    // resumeReact does nothing if React is already resumed, so repeated successes
                    // resume the host once.
                    resumeReact(handler);
                    for (MiotStoreRootView item : mMiotStoreRootViewList) {
                        item.onReactInitialSucess(mReactInstanceManager);
                    }
                }
            }

            @Override
            public void onInitialFail() {
                Log.d(TAG, "onInitialFail");
                if (getActivity() == null) {
                    return;
                }
                for (MiotStoreRootView item : mMiotStoreRootViewList) {
                    item.onReactInitialFail();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_OPEN_ACTIVITY);
        // Registered with the local broadcast manager, so only intents broadcast inside this
        // process arrive here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(filter));

        // Tells JS the main page is in the foreground; the event carries no payload.
        sendEvent(MAIN_PAGE_TO_FOREGROUND);

        // The delegate gets onResume here and again from onResume(Activity) below if the host
        // calls both.
        if (mActivityLifeCycle != null) {
            mActivityLifeCycle.onResume(activity);
        }
    }

    public void pause(Activity activity) {
        Log.d(TAG, "pause");
        // React is paused before mActivity is cleared because pauseReact passes mActivity to
        // onHostPause.
        pauseReact();
        mActivity = null;
        mStoreApiManager.setActivity(null);

        sendEvent(MAIN_PAGE_TO_BACKGROUND);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume(Activity activity) {
        if (mActivityLifeCycle != null) {
            mActivityLifeCycle.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mActivityLifeCycle != null) {
            mActivityLifeCycle.onPause(activity);
        }
    }

    private void resumeReact(DefaultHardwareBackBtnHandler handler) {
        if (!mReactResumed && mReactInstanceManager != null) {
            Log.d(TAG, "resumeReact");
            mReactResumed = true;
            mReactInstanceManager.onHostResume(getActivity(), handler);
        }
    }

    /**
     * mReactResumed is reset even when there is no current React context. onHostPause is only
     * called when that context still has an Activity.
     */
    private void pauseReact() {
        if (mReactResumed && mReactInstanceManager != null) {
            Log.d(TAG, "pauseReact");
            mReactResumed = false;
            //判断react context是否存在，如果存在才可以pause
            if (mReactInstanceManager != null) {
                final ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
                if (reactContext != null) {
                    if (reactContext.hasCurrentActivity()) {
                        mReactInstanceManager.onHostPause(mActivity);
                    }
                }
            }
        }
    }

    /**
     * The view joins mMiotStoreRootViewList so later init results and reloadRN reach it. If React
     * is not ready yet, it waits for onInitialSuccess from resume.
     */
    public MiotStoreRootView createRootView(Context context, String mainComponentName, Bundle props) {
        Log.d(TAG, "createRootView");
        MiotStoreRootView miotStoreRootView = new MiotStoreRootView(context, this, mainComponentName, props);
        mMiotStoreRootViewList.add(miotStoreRootView);
        //如果react在创建View前已经初始化好了且successed，立即传递reactinstance过去，否则等待通知
        if (!mStoreApiManager.isInitializeInvoked() && mStoreApiManager.isReactInited() && mReactInstanceManager != null) {
            miotStoreRootView.onReactInitialSucess(mReactInstanceManager);
        }
        return miotStoreRootView;
    }

    /**
     * Only drops the references. onDestroy calls onDestroy on each view before it gets here.
     */
    public void destroyView() {
        Log.d(TAG, "destroyView");
        mMiotStoreRootViewList.clear();
    }

    /**
     * Zero sizes are skipped. For example, (1080, 0) sends nothing, while (1080, 1920) sends
     * viewSizeChanged with width "1080" and height "1920" as strings.
     */
    void sendPageSize(int width, int height) {
        Log.d(TAG, "onSizeChanged:" + String.format("width:%s, height:%s", String.valueOf(width), String.valueOf(height)));
        if (width == 0 || height == 0) {
            return;
        }

        WritableMap param = Arguments.createMap();
        param.putString("height", String.valueOf(height));
        param.putString("width", String.valueOf(width));
        mStoreApiManager.sendJsEventMap(VIEW_SIZE_CHANGED, param);
    }

    private void sendEvent(String event) {
        Log.d(TAG, "sendEvent:" + event);
        mStoreApiManager.sendJsEventMap(event, null);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (mActivityLifeCycle != null) {
            mActivityLifeCycle.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (mActivityLifeCycle != null) {
            mActivityLifeCycle.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mActivityLifeCycle != null) {
            mActivityLifeCycle.onRestart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mActivityLifeCycle != null) {
            mActivityLifeCycle.onStop(activity);
        }

    }

    @Override
    public void onDestroy(Activity activity) {
        // Order: views first, then the React host, then the list is cleared, then the delegate is
        // told.
        for (MiotStoreRootView item : mMiotStoreRootViewList) {
            item.onDestroy();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(activity);
        }

        destroyView();
        if (mActivityLifeCycle != null) {
            mActivityLifeCycle.onDestroy(activity);
        }
    }

    /**
     * The store manager sees the result first, then React with the current Activity, which is null
     * while paused.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mStoreApiManager.onActivityResult(requestCode, resultCode, data);

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /**
     * Returns true, consuming the key, only for MENU with dev support on, where it opens the dev
     * options dialog. Otherwise false lets the Activity handle the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mReactInstanceManager != null && mReactInstanceManager.getDevSupportManager().getDevSupportEnabled()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                mReactInstanceManager.showDevOptionsDialog();
                return true;
            }
        }
        return false;
    }

    public void reloadRN() {
        for (MiotStoreRootView item : mMiotStoreRootViewList) {
            item.reloadRN();
        }
    }

}
