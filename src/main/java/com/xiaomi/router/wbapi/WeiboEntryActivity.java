/*
 * Receives the result the Weibo client returns after a share, shows it to the user as a toast and
 * closes. onCreate builds the share API and, only when the Weibo app is installed, registers it
 * and passes it the launching intent. Later intents reach the same handler through onNewIntent.
 * The SDK then calls onResponse with the outcome.
 */
package com.xiaomi.router.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.xiaomi.router.R;

public class WeiboEntryActivity extends Activity implements IWeiboHandler.Response {

	/** 微博分享接口实例 */
	private IWeiboShareAPI shareHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shareHandler = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

		try {
			if (shareHandler.isWeiboAppInstalled()) {
				shareHandler.registerApp();
				// 接收微博客户端返回的分享结果
				shareHandler.handleWeiboResponse(getIntent(), this);
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareHandler.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Code 0 shows the success message, and codes 1 and 2 both show the cancel message; any
		// other code shows nothing but still closes the activity.
		switch (response.errCode) {
			case 0:
				Toast.makeText(this, R.string.tool_week_usage_share_success, Toast.LENGTH_LONG).show();
				break;
			case 1:
			case 2:
				Toast.makeText(this, R.string.tool_week_usage_share_cancel, Toast.LENGTH_LONG).show();
				break;
		}
		finish();
	}
}
