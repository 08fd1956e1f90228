package com.xiaomi.router.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.h.b;
import com.tencent.mm.sdk.modelmsg.c;
import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;

public class WXEntryActivity extends Activity implements b {

	private com.tencent.mm.sdk.h.a_2 api;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		api = XMRouterApplication.getWxApi();
		api.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the latest delivery.
		setIntent(intent);
		api.a(intent, this);
	}

	// 微信发送的请求将回调到此方法
	@Override
	public void a(com.tencent.mm.sdk.e.a_2 baseReq) {

	}

	// 发送到微信请求的响应结果
	@Override
	public void a(com.tencent.mm.sdk.e.b baseResp) {
		// Auth responses are posted as events; every other response type is treated as a share
		// result.
		if (baseResp instanceof c.b) {
			handleAuthResponse((c.b) baseResp);
		} else {
			handleBaseResponse(baseResp);
		}
	}

	private void handleAuthResponse(c.b response) {
		WxAuthResult authResult;
		// Only code 0 counts as authorized; fields e and f become the result's code and state.
		if (response.a == 0) {
			authResult = WxAuthResult.ofSuccess(response.e, response.f);
		} else {
			authResult = WxAuthResult.ofFailure();
		}
		// Posted for both outcomes, so a subscriber always gets a result before the activity
		// closes.
		org.greenrobot.eventbus.c.a().d(authResult);
		finish();
	}


	private void handleBaseResponse(com.tencent.mm.sdk.e.b resp) {
		// The cancel message is the default, so any code other than 0 shows cancel; the -4 and -2
		// cases keep that value.
		int result = R.string.tool_week_usage_share_cancel;
		switch (resp.a) {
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
