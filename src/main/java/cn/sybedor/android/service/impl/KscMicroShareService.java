/*
 * Queues article and image requests for an account and runs them one at a time against that
 * account's OAuthApi, answering each through an optional ICallback. Each public request packs its
 * arguments into a Message bundle, with the callback as obj. addAction gives the message the next
 * sequential id, stores it in mActionMap and wakes the handler. The handler asks nextAction for
 * the lowest pending id, calls doAction and repeats until the map is empty. The id counters and
 * the map are shared with the handler thread and guarded by the instance lock, and needKeepService
 * reports whether work is pending.
 */
package cn.sybedor.android.service.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IMicroShareService$Stub;
import cn.sybedor.android.service.aidl.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class KscMicroShareService extends IMicroShareService$Stub
		implements IKscService {

	private static final String LOG_TAG = "KscMicroShareService";

	/**
	 * These values double as Message.what codes; the handler treats 0 as fetch-next and 1 to 6 as
	 * actions.
	 */
	private static final int MSG_ID_NEXT = 0;
	private static final int MSG_ID_CREATE_ARTICLE = 1;
	private static final int MSG_ID_GET_IMAGE_STUB = 2;
	private static final int MSG_ID_UPLOAD_IMAGE = 3;
	private static final int MSG_ID_PUBLISH_ARTICLE = 4;
	private static final int MSG_ID_GET_ARTICLES = 5;
	private static final int MSG_ID_DELETE_ARTICLE = 6;

	private static final String EXTRA_AUTHOR = "author";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_BODY = "body";
	private static final String EXTRA_TEMPLATE_ID = "template_id";
	private static final String EXTRA_PATH = "path";
	private static final String EXTRA_ARTICLE_ID = "articleId";
	private static final String EXTRA_CALLBACK = "callback";
	private static final String EXTRA_SIGN = "sign";
	private static final String EXTRA_STUB = "stub";
	private static final String EXTRA_PAGE_SIZE = "page_size";
	private static final String EXTRA_START_ROW = "start_row";

	public static String[] getDepends() {
		return new String[] { "account" };
	}

	private final KscService mService;
	/**
	 * Pending actions keyed by id; an entry leaves the map when nextAction reaches it.
	 */
	private final SparseArray<Message> mActionMap;
	private Handler mHandler;
	/**
	 * Id of the action last taken by nextAction; mLatestId is the last id given out.
	 */
	private int mCurrentId;
	private int mLatestId;
	/**
	 * An action whose id equals this value fails with InterruptedException instead of calling the
	 * API.
	 */
	private int mCanceledId;
	
	public KscMicroShareService(KscService service) {
		mService = service;
		mActionMap = new SparseArray<Message>();
	}

	@Override
	public void onCreate() {
		// Ids start at -1, so the first action gets id 0 and nextAction's pre-increment lands on
		// it.
		mCurrentId = -1;
		mCanceledId = -1;
		mLatestId = -1;

		mService.registerEventListener("IAccountService.GET_DATA_SIZE", this);
		mService.registerEventListener("IAccountService.DELETE", this);
		mService.registerEventListener("IAccountService.CLEAN_DATA", this);
		mService.registerEventListener("IAccountService.SPACE_CHANGED", this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
		mService.unregisterEventListener(
				"IAccountService.GET_DATA_SIZE", this);
		mService.unregisterEventListener(
				"IAccountService.DELETE", this);
		mService.unregisterEventListener(
				"IAccountService.CLEAN_DATA", this);
		mService.unregisterEventListener(
				"IAccountService.SPACE_CHANGED", this);
	}

	@Override
	public void onReceiveEvent(IKscService from, Intent inte) {		
	}

	@Override
	public void onEventSent(Intent inte) {
	}

	@Override
	public void onReceiveAction(Intent inte) {
	}

	/**
	 * Example after onCreate: the first call returns 0 and the next returns 1. The handler is
	 * woken after the lock is released.
	 */
	private int addAction(Message message) {
		int value;
		synchronized (this) {
			value = mLatestId + 1;
			mLatestId = value;
			mActionMap.put(value, message);
		}
		Handler handler = getHandler();
		// Removing pending fetches first keeps at most one queued, so a burst of requests wakes
		// the handler once.
		handler.removeMessages(MSG_ID_NEXT);
		handler.sendEmptyMessage(MSG_ID_NEXT);
		return value;
	}

	/**
	 * Walks mCurrentId upward, removing each slot it passes, until it finds a stored action.
	 * Example: with mCurrentId 0 and map {2}, id 1 is empty, id 2 is returned and the map is left
	 * empty. Null comes back once the map is empty.
	 */
	final synchronized Message nextAction() {
		Message result = null;
		while (result == null && mActionMap.size() > 0) {
			result = mActionMap.get(++mCurrentId);
			mActionMap.remove(mCurrentId);
		}
		return result;
	}
	
	/**
	 * Idle means every id given out has been taken and nothing is left stored.
	 */
	private synchronized boolean isEmpty() {
		return mCurrentId == mLatestId
				&& mActionMap.size() <= 0;
	}

	@Override
	public long needKeepService() {
		// 0 when idle, -1 while actions are pending.
		return isEmpty() ? 0 : -1;
	}
	
	private OAuthApi getApi(String account) {
		return ((KscAccountService) mService
				.getSubService("account"))
				.getApi(account);
	}

	private void accountExpired(String account) {
		((KscAccountService) mService
				.getSubService("account"))
				.authExpired(account);
	}

	/**
	 * Null or empty varargs pass; any null or empty string throws IllegalArgumentException, which
	 * doAction reports through the Result.
	 */
	private static void assertParams(String... params) {
		boolean valid = true;
		if (params != null && params.length > 0) {
			for (String key : params) {
				if (TextUtils.isEmpty(key)) {
					valid = false;
					break;
				}
			}
		}

		if (!valid)
			throw new IllegalArgumentException("Invalid params.");
	}

	final Result doAction(Message message, boolean retry) {
		// The public request methods always fill the bundle through getData, so a null bundle
		// means a message built elsewhere.
		Bundle data = message == null ? null : message.peekData();
		if (data == null)
			throw new IllegalArgumentException("Invalid params.");

		String account = data.getString("IKscService.ACCOUNT");
		// An empty account throws before the callback is read, so such a request never answers its
		// callback.
		if (TextUtils.isEmpty(account))
			throw new IllegalArgumentException("account should not be empty.");
		Result result = new Result(account);
		ICallback callback;
		if (message.obj instanceof ICallback) {
			callback = (ICallback) message.obj;
		} else {
			callback = null;
		}
		OAuthApi api = getApi(account);
		try {
			// A missing API and each failure below land in the catch and become the Result's
			// error.
			if (api == null)
				throw new KscRuntimeException(500001,
						"Miss valid API, please login again!");
			synchronized (this) {
				if (mCanceledId == mCurrentId) {
					throw new InterruptedException();
				}
			}

			String author;
			String title;
			String body;
			String template_id;
			String path;
			int articleId;
			// A what outside 1 to 6 leaves the Result with neither a value nor an error.
			switch (message.what) {
			case MSG_ID_CREATE_ARTICLE:
				author = data.getString(EXTRA_AUTHOR);
				title = data.getString(EXTRA_TITLE);
				body = data.getString(EXTRA_BODY);
				template_id = data.getString(EXTRA_TEMPLATE_ID);
				assertParams(title, body, template_id);
				_doCreateArticle(api, account, author, title, body,
						template_id, result);
				break;
			case MSG_ID_GET_IMAGE_STUB:
				path = data.getString(EXTRA_PATH);
				articleId = data.getInt(EXTRA_ARTICLE_ID);
				assertParams(path, "" + articleId);
				_doGetImageStub(api, account, articleId, path, result);
				break;
			case MSG_ID_UPLOAD_IMAGE:
				// Upload does no parameter check and stores no value in the Result; success is a
				// Result with no error.
				path = data.getString(EXTRA_PATH);
				String stub = data.getString(EXTRA_STUB);
				String sign = data.getString(EXTRA_SIGN);
				String callback_url = data.getString(EXTRA_CALLBACK);
				_doUploadImage(api, account, stub, callback_url,
						sign, path, result);
				break;
			case MSG_ID_PUBLISH_ARTICLE:
				articleId = data.getInt(EXTRA_ARTICLE_ID);
				_doPublishArticle(api, account, articleId, result);
				break;
			case MSG_ID_GET_ARTICLES:
				final int start_row = data.getInt(EXTRA_START_ROW);
				final int page_size = data.getInt(EXTRA_PAGE_SIZE);
				_doGetArticles(api, account, start_row, page_size, result);
				break;
			case MSG_ID_DELETE_ARTICLE:
				articleId = data.getInt(EXTRA_ARTICLE_ID);
				_doDeleteArticle(api, account, articleId, result);
				break;
			}

		} catch (Throwable e) {
			Log.d(LOG_TAG, "Meet exception when handle action.", e);

			result.setError(e);
			// On an auth error, refresh once and retry; otherwise mark the account expired.
			if (e instanceof IKscError
					&& ((IKscError) e).getErrorCode() == 240106) {
				if (!retry) {
					try {
						api.refreshToken();
						// The retry delivers its own callback, and returning here skips the outer
						// one, so the callback is told once.
						return doAction(message, true);
					} catch (Throwable e2) {
						accountExpired(account);
					}
				} else {
					accountExpired(account);
				}
			}
		}

		// A RemoteException from the callback is only logged; the Result is still returned.
		if (callback != null) {
			try {
				callback.done(result);
			} catch (RemoteException e) {
				Log.d(LOG_TAG, "Unscheduled exception.", e);
			}
		}
		return result;
	}

	private void _doCreateArticle(OAuthApi api, String account, String author,
			String title, String body, String template_id, Result result)
			throws KscException {
		// The int the API returns is stored as the long result.
		int r = api.createArticle(author, title, body, template_id);

		result.setLongResult(r);
	}

	private void _doGetImageStub(OAuthApi api, String account, int articleId,
			String path, Result result) throws KscException {
		String[] stubs = api.getImageStub(articleId, path);

		// The stub array is copied into an ArrayList for the Result.
		result.setStringListResult(new ArrayList<String>(Arrays.asList(stubs)));
	}

	private void _doUploadImage(OAuthApi api, String account, String stub,
			String callback, String sign, String path, Result result) {
		api.uploadImage(stub, sign, callback, new File(path));
	}

	private void _doPublishArticle(OAuthApi api, String account, int articleId,
			Result result) throws KscException {
		String url = api.publishArticle(articleId);
		result.setStringResult(url);
	}

	private void _doDeleteArticle(OAuthApi api, String account, int articleId, Result result)
			throws KscException {
		api.deleteArticle(articleId);
	}

	private void _doGetArticles(OAuthApi api, String account, int start_row,
			int page_size, Result result) throws KscException {
		result.setParcelableListResult(api.getArticles(start_row,
				page_size));
	}

	/**
	 * Built once on the service's API looper, so actions and their callbacks run on that looper's
	 * thread.
	 */
	private synchronized Handler getHandler() {
		if (mHandler == null) {
			mHandler = new KscMicroShareService$ActionHandler(this, mService
					.getApiLooper());
		}
		return mHandler;
	}

	@Override
	public int createArticle(String account, String author, String title,
			String body, String templateId, ICallback callback) {
		// Returns the action's queue id at once; the article is created later on the handler
		// thread and reported through callback.
		Message msg = getHandler().obtainMessage(MSG_ID_CREATE_ARTICLE,
				callback);
		Bundle data = msg.getData();
		data.putString("IKscService.ACCOUNT", account);
		data.putString(EXTRA_AUTHOR, author);
		data.putString(EXTRA_TITLE, title);
		data.putString(EXTRA_BODY, body);
		data.putString(EXTRA_TEMPLATE_ID, templateId);
		return addAction(msg);
	}

	@Override
	public int getImageStub(String account, int articleId, String path,
			ICallback callback) {
		// Same pattern as createArticle: bundle the arguments, queue the message, return the id.
		Message msg = getHandler().obtainMessage(MSG_ID_GET_IMAGE_STUB,
				callback);
		Bundle data = msg.getData();
		data.putString("IKscService.ACCOUNT", account);
		data.putString(EXTRA_PATH, path);
		data.putInt(EXTRA_ARTICLE_ID, articleId);
		return addAction(msg);
	}

	@Override
	public int uploadImage(String account, String stub, String callbackUrl,
			String sign, String path, ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_UPLOAD_IMAGE,
				callback);
		Bundle data = msg.getData();
		data.putString("IKscService.ACCOUNT", account);
		data.putString(EXTRA_STUB, stub);
		data.putString(EXTRA_CALLBACK, callbackUrl);
		data.putString(EXTRA_SIGN, sign);
		data.putString(EXTRA_PATH, path);
		return addAction(msg);
	}

	@Override
	public int publishArticle(String account, int articleId,
			ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_PUBLISH_ARTICLE,
				callback);
		Bundle data = msg.getData();
		data.putString("IKscService.ACCOUNT", account);
		data.putInt(EXTRA_ARTICLE_ID, articleId);
		return addAction(msg);
	}

	@Override
	public int deleteArticle(String account, int articleId,
			ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_DELETE_ARTICLE,
				callback);
		Bundle data = msg.getData();
		data.putString("IKscService.ACCOUNT", account);
		data.putInt(EXTRA_ARTICLE_ID, articleId);
		return addAction(msg);
	}

	@Override
	public int getArticles(String account, int start_row, int page_size,
			ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_GET_ARTICLES,
				callback);
		Bundle data = msg.getData();
		data.putString("IKscService.ACCOUNT", account);
		data.putInt(EXTRA_START_ROW, start_row);
		data.putInt(EXTRA_PAGE_SIZE, page_size);
		return addAction(msg);
	}

	@Override
	public int getArticle(String account, int articleId, ICallback callback) {
		return -1;
	}
}
