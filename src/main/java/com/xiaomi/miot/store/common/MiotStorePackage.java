/*
 * Supplies a React Native bridge with native modules for payment, login, sharing, cookies, camera
 * and events, plus custom web view, scroll view, swipe-refresh and camera view managers.
 * createNativeModules builds new module instances on every call, except ConcurrentEventModule,
 * which comes from getInstance. createViewManagers creates its five view managers lazily and keeps
 * them in fields, so later calls return the same instances. onActivityResult relies on that shared
 * state to forward activity results to the web view manager.
 */
package com.xiaomi.miot.store.common;

import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.uimanager.ViewManager;
import com.lwansbrough.RCTCamera.RCTCameraModule;
import com.lwansbrough.RCTCamera.RCTCameraViewManager;
import com.lwansbrough.RCTCamera.RCTScaleModule;
import com.xiaomi.miot.store.component.scrollView.MiotReactHorizontalScrollViewManager;
import com.xiaomi.miot.store.component.scrollView.MiotReactScrollViewManager;
import com.xiaomi.miot.store.component.swiperefresh.MiotSwipeRefreshLayoutManager;
import com.xiaomi.miot.store.component.webview.ReactWebViewManager;
import com.xiaomi.miot.store.module.AlipayModule;
import com.xiaomi.miot.store.module.AppInfoModule;
import com.xiaomi.miot.store.module.BroadcastModule;
import com.xiaomi.miot.store.module.CommonBridgeModule;
import com.xiaomi.miot.store.module.CommonEventModule;
import com.xiaomi.miot.store.module.ConcurrentEventModule;
import com.xiaomi.miot.store.module.CookieManagerModule;
import com.xiaomi.miot.store.module.LoginModule;
import com.xiaomi.miot.store.module.MSExceptionManagerModule;
import com.xiaomi.miot.store.module.MipayModule;
import com.xiaomi.miot.store.module.ShareModule;
import com.xiaomi.miot.store.module.SystemUIModule;
import com.xiaomi.miot.store.module.UCashierModule;
import com.xiaomi.miot.store.module.UnionPayModule;
import com.xiaomi.miot.store.module.WxpayModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MiotStorePackage implements ReactPackage {

	/**
	 * Kept in a field so onActivityResult reaches the same web view manager instance that
	 * createViewManagers handed to React.
	 */
	ReactWebViewManager mRNWebViewManager;
	MiotReactScrollViewManager mReactScrollViewManager;
	MiotSwipeRefreshLayoutManager mSwipeRefreshLayoutManager;
	MiotReactHorizontalScrollViewManager mReactHorizontalScrollViewManager;
	RCTCameraViewManager mRCTCameraViewManager;

	@Override
	public List<NativeModule> createNativeModules(
			ReactApplicationContext reactContext) {
		// The returned list is fixed-size because it comes from Arrays.asList. The exception
		// manager module is given a DisabledDevSupportManager rather than a working dev support
		// manager.
		return Arrays.<NativeModule>asList(
				new AlipayModule(reactContext),
				new WxpayModule(reactContext),
				new UCashierModule(reactContext),
				new MipayModule(reactContext),
				new UnionPayModule(reactContext),
				new LoginModule(reactContext),
				new ShareModule(reactContext),
				new AppInfoModule(reactContext),
				new CookieManagerModule(reactContext),
				new SystemUIModule(reactContext),
				new CommonBridgeModule(reactContext),
				new BroadcastModule(reactContext),
				new CommonEventModule(reactContext),
				new RCTCameraModule(reactContext),
				new RCTScaleModule(reactContext),
				new MSExceptionManagerModule(new DisabledDevSupportManager()),
				ConcurrentEventModule.getInstance()
		);
	}

	// 不注册 JavaScriptModule，返回空集合。
	@Override
	public List<Class<? extends JavaScriptModule>> createJSModules() {
		return Collections.emptyList();
	}

	@Override
	public List<ViewManager> createViewManagers(
			ReactApplicationContext reactContext) {
		// Each manager is built only while its field is still null, so a second call reuses the
		// first call's objects instead of replacing them.
		if (mRNWebViewManager == null)
		{
			mRNWebViewManager = new ReactWebViewManager();
		}
		if ( null == mReactScrollViewManager ) {
			mReactScrollViewManager = new MiotReactScrollViewManager( );
		}
		if ( null == mSwipeRefreshLayoutManager ) {
			mSwipeRefreshLayoutManager = new MiotSwipeRefreshLayoutManager( );
		}
		if ( null == mReactHorizontalScrollViewManager ) {
			mReactHorizontalScrollViewManager = new MiotReactHorizontalScrollViewManager( );
		}
		if ( null == mRCTCameraViewManager ) {
			mRCTCameraViewManager = new RCTCameraViewManager( );
		}
		// The list order differs from the field order: the horizontal scroll view manager comes
		// before the swipe-refresh manager.
		return Arrays.<ViewManager>asList(
				mRNWebViewManager,
				mReactScrollViewManager,
				mReactHorizontalScrollViewManager,
				mSwipeRefreshLayoutManager,
				mRCTCameraViewManager
		);
	}

	/**
	 * Does nothing until createViewManagers has run at least once, because mRNWebViewManager stays
	 * null before then.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mRNWebViewManager) {
			mRNWebViewManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
