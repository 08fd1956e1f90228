/*
 * Checks the currently connected gateway through its init-info reply and, if the router there is
 * not yet initialized, relaunches the app's launcher activity in a fresh task marked to start
 * bootstrap. The gateway captured at construction is saved into the shared bootstrap config along
 * with the reply's hardware and router name.
 */
package com.xiaomi.router.account.bootstrap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;

final class BootstrapStartEntry$1 implements ApiRequest.Listener<SystemResponseData.RouterInitInfo> {
		final String gateway;
		BootstrapStartEntry$1(String gateway){
			this.gateway = gateway;
		}

		@Override
		@SuppressLint("NewApi")
		public void onSuccess(SystemResponseData.RouterInitInfo result) {
		    // Bootstrap starts only when init is 0 and a router name is present; any other reply
		    // is just logged.
		    if (result.init == 0 && !TextUtils.isEmpty(result.routerName)) {
		        MyLog.d("Bootstrap: start to bootstrap");
		        // Arguments land in order: source 0, no dual mode, hardware as device name,
		        // gateway in the ssid slot, router name normalized into routerSsid.
		        BootstrapStartEntry.saveBootstrapConfig(0, false,
		                result.hardware, gateway, result.routerName);

		        String pakcageName = XMRouterApplication.appContext.getPackageName();
		        Intent launchIntent = XMRouterApplication.appContext.getPackageManager().
		                getLaunchIntentForPackage(pakcageName);
		        launchIntent.putExtra("start_bootstrap", true);
		        // NEW_TASK is required when starting from the application context; CLEAR_TASK
		        // drops existing activities so the launch begins fresh.
		        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		        XMRouterApplication.appContext.startActivity(launchIntent);
		    } else {
		        MyLog.d("Bootstrap: current miwifi is initialized or old rom");
		    }
		}

		@Override
		public void onFailure(RouterError error) {
		    // Any request failure is read as the gateway not being a compatible router, and
		    // nothing else happens.
		    MyLog.d("Bootstrap: current wifi is not miwifi");
		}
		}
