/*
 * Fills in the SDK's Config for this app: an empty OAuth session built from a consumer key and
 * secret chosen when the class loads, a local file root under external storage, a preview count of
 * 5, the names of the required services and an action prefix. The static key pair must be set
 * before generateEmptySession can build a session.
 */
package com.xiaomi.router.sybedor;

import android.content.Context;
import android.os.Environment;

import cn.sybedor.android.sdk.internal.Constants;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.sdk.oauth.Session$Root;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.aidl.UserBakConfig;

import java.io.File;

public class MidConfig extends Config {

	private static String CONSUMER_KEY;
	private static String CONSUMER_SECRET;

	// 按 SDK 的配置选择 consumer key 与 secret
	static {
		// Constants.isInternal is read only once, when the class loads, so both fields hold one
		// fixed pair for the whole process.
		if (Constants.isInternal) {
			CONSUMER_KEY = "YOUR_CONSUMER_KEY_1";
			CONSUMER_SECRET = "YOUR_CONSUMER_SECRET_1";
		} else {
			CONSUMER_KEY = "YOUR_CONSUMER_KEY_2";
			CONSUMER_SECRET = "YOUR_CONSUMER_SECRET_2";
		}
	}

	private Context mContext;

	public MidConfig(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Session generateEmptySession() {
		return new OAuthSession(mContext, CONSUMER_KEY, CONSUMER_SECRET,
				Session$Root.SYBEDOR);
	}

	@Override
	public String getLocalFileRoot() {
		// The folder name is joined to the external storage root, and the absolute path is
		// returned as a String.
		return new File(Environment.getExternalStorageDirectory(), "小强")
				.getAbsolutePath();
	}

	@Override
	public UserBakConfig createUserBakConfig() {
		// No backup config object is supplied; callers get null.
		return null;
	}

	@Override
	public int getPreviewCount() {
		return MAX_PREVIEW_COUNT;
	}

	@Override
	public String[] getRequireServices() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls.
		return new String[] { "account", "local_file",
				"transport", "file_oper",
				"file_info" };
	}

	@Override
	public String getActionPrefix() {
		return "com.xiaomi.router";
	}

	private static final int MAX_PREVIEW_COUNT = 5;
}
