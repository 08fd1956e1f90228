/*
 * Receives callbacks from the WeChat SDK and routes them by response type. Intents from both
 * onCreate and onNewIntent go to the API object held by the application, which calls back onResp.
 * An authorization response becomes a WxAuthResult posted on the default EventBus. Any other
 * response shows a share-result toast. Both paths then finish the activity.
 */
package com.xiaomi.router.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		api = XMRouterApplication.getWxApi();
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent just handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送的请求将回调到此方法
	@Override
	public void onReq(BaseReq baseReq) {

	}

	// 发送到微信请求的响应结果
	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp instanceof SendAuth.Resp) {
			handleAuthResponse((SendAuth.Resp) baseResp);
		} else {
			handleBaseResponse(baseResp);
		}
	}

	private void handleAuthResponse(SendAuth.Resp response) {
		WxAuthResult authResult;
		// Only code 0 counts as authorized; the response's code and state become the result's.
		if (response.errCode == 0) {
			authResult = WxAuthResult.ofSuccess(response.code, response.state);
		} else {
			authResult = WxAuthResult.ofFailure();
		}
		// Subscribers to WxAuthResult on the default bus receive this; the authorization path
		// shows no toast.
		org.greenrobot.eventbus.EventBus.getDefault().post(authResult);
		finish();
	}


	private void handleBaseResponse(BaseResp resp) {
		// Because the value starts as the cancel message, any code other than 0 shows cancel, not
		// just -4 and -2; only 0 shows success.
		int result = R.string.tool_week_usage_share_cancel;
		switch (resp.errCode) {
			case -4:
			case -2:
				result = R.string.tool_week_usage_share_cancel;
				break;
			case 0:
				result = R.string.tool_week_usage_share_success;
				break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
