/*
 * Binder-side account service that keeps one OAuthApi per logged-in account, keyed by the
 * lower-cased account name, and persists users through the KssUser content provider while keeping
 * the current account in private preferences. Each login path builds an api from an empty or
 * supplied session, stores the token and user id, puts the api in the map, and sends a LOGINED
 * event. Events sent through the host KscService come back to onReceiveEvent, which relays them to
 * remote IAccountListener callbacks. Expiry is tracked in a second map whose values move from
 * pending (false) to handled (true), and api auth callbacks drive token refresh, logout and
 * IAuthExpiredListener notices. Most remote calls run as ApiAction runnables on the host's api
 * thread and answer through ICallback with a Result; onCreate must register listeners before
 * onStart loads the stored users.
 */
package cn.sybedor.android.service.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.sybedor.android.http.NetCacheManager;
import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.AbsSubProvider;
import cn.sybedor.android.provider.KscUserProvider;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.sdk.PublicApi;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.internal.OAuthApi.I3PartCallback;
import cn.sybedor.android.sdk.internal.ThirdPartLoginFactory;
import cn.sybedor.android.sdk.model.SybedorUser;
import cn.sybedor.android.sdk.model.SessionArray;
import cn.sybedor.android.sdk.model.SessionInfo;
import cn.sybedor.android.sdk.model.TokenArray;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.sdk.oauth.Session$Root;
import cn.sybedor.android.sdk.oauth.Token;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IAccountListener;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.IAccountService$Stub;
import cn.sybedor.android.service.aidl.IAuthExpiredListener;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.ICallback$Stub;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.service.aidl.UserInfo;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.OAuthTimeUtils;
import cn.sybedor.android.utils.SQLUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.util.LangUtils;

/**
 * Serves both as the remote IAccountService binder and as an IKscService plugged into the host
 * service's event and action bus, so the same object receives remote calls and bus callbacks.
 */
public class KscAccountService extends IAccountService$Stub implements IKscService{

    protected static final String LOG_TAG = "KscAccountService";
    final KscService mService;
	final ContentResolver mResolver;
    private final SharedPreferences mPreferences;
    private static final String PREF_NAME = "kss_account_serv";
	private static final String PREF_KEY_CURRENT_ACCOUNT = "current_account";
	private static final String ACTION_CHECK_TOKEN = "IAccountService.CHECK_TOKEN";
	/**
	 * 1000 * 60 * 5 = 300000 ms (five minutes) throttles checkTokenTime; RELOGIN_DUR is 1000 * 60
	 * * 60 * 24 * 7 = 604800000 ms (seven days), the age after which a stored token is refreshed.
	 */
	private static final long CHECK_DUR = 1000 * 60 * 5;
	private static final long RELOGIN_DUR = 1000 * 60 * 60 * 24 * 7;
	
	/**
	 * Smallest token_time over all provider rows, or -1 when none is known yet; checkTokenTime
	 * does nothing while it is negative.
	 */
	private long mOldestTokenTime = -1L;
	/**
	 * Wall-clock time of the last check that found a token due; it is updated only in that branch,
	 * so alarm scheduling alone never resets the five-minute throttle.
	 */
	private long mLatestCheckTime = -1L;
	/**
	 * Volatile because isLogined polls it from binder threads while init runs on whichever thread
	 * calls onStart.
	 */
	private volatile boolean mInited = false;
	
	/**
	 * Maps the lower-cased account name to its OAuthApi; reads go through the synchronized
	 * getApi/getUnexpiredApi, and login paths write under the same lock.
	 */
	private final HashMap<String, OAuthApi> mApis;
	/**
	 * Absent means not expired, false means marked by authExpired but not yet handled, and true
	 * means handleExpiredAccount or init has dealt with it; both values make getUnexpiredApi
	 * return null.
	 */
	private final HashMap<String, Boolean> mExpiredAccounts;

	/**
	 * Messages queued by loadPhoto and drained by dispatchExec once the PENDING_EXEC event comes
	 * back through the host service.
	 */
	private LinkedList<Message> mEventQueue;
	/**
	 * Broadcast aimed at the host service class with the CHECK_TOKEN action; the AlarmManager
	 * fires it when the oldest token reaches seven days.
	 */
	private final PendingIntent mCheckTokenOperation;

	public static String[] getDepends() {
		return new String[1];
	}

	/**
	 * Supplies a one-element list holding the KscUserProvider for the given authority, which backs
	 * KssUser.getContentUri queries.
	 */
	public static ArrayList<AbsSubProvider<KssProvider>> createProvider(KssProvider provider, String authority) {
		ArrayList<AbsSubProvider<KssProvider>> list = new ArrayList<AbsSubProvider<KssProvider>>(1);
		list.add(new KscUserProvider(provider, authority));
		return list;
	}
	
	/**
	 * Only wires up preferences, maps and the alarm intent; no stored user is read until onStart
	 * calls init.
	 */
	public KscAccountService(KscService service){
		mService = service;
		mResolver = mService.getContentResolver();
		mPreferences = mService.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		
		mApis = new HashMap<String, OAuthApi>();
		mExpiredAccounts = new HashMap<String, Boolean>();
		mEventQueue = new LinkedList<Message>();
		Intent it = new Intent(mService, mService.getClass());
		it.setAction(ACTION_CHECK_TOKEN);
		// The request code is the action string's hash and FLAG_UPDATE_CURRENT is set, so every
		// construction yields a matching PendingIntent and am.cancel in checkTokenTime removes an
		// alarm set earlier.
		mCheckTokenOperation = PendingIntent.getBroadcast(mService,
				ACTION_CHECK_TOKEN.hashCode(), it, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Rebuilds the in-memory state from every stored user row, then sets mInited and schedules the
	 * token check; it must run before isLogined can return.
	 */
	private void init(){
		Cursor c = null;
		try{
			c = mResolver.query(KssUser.getContentUri(), null, null, null, null);
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
				KssUser user = new KssUser(c);
				String account = user.getAccount();
				Session session = user.getSession(mService);
				long SID = user.getUserId();
				long tokenTime = user.getLong("token_time");
				// A negative running value counts as no value yet, so the next row's token time
				// replaces it; otherwise the smaller of the two is kept. Every row counts here,
				// even one without a session.
				if(mOldestTokenTime >= 0){
					mOldestTokenTime = Math.min(tokenTime, mOldestTokenTime);
				}else{
					mOldestTokenTime = tokenTime;
				}
				// Rows without a stored session still count toward the oldest token time but get
				// no api, so they never appear as logged in.
				if (session != null){
					OAuthApi api = new OAuthApi(mService, session);
					api.setUserId(SID);
					mApis.put(account, api);
                    api.setAuthListener(getAuthListener(account));
                    api.setDataTransmitListener(getDataTransmitListener(account));
					api.setAccount(account);
                    // An expired row goes straight to the handled state (true) and gets no LOGINED
                    // event; other rows announce themselves with IS_AUTO_LOGIN so onLogined
                    // refreshes their info.
                    if(user.isExpired()){
                        mExpiredAccounts.put(account, true);
                    }else{
                        Bundle data = new Bundle();
                        data.putBoolean("IAccountService.IS_AUTO_LOGIN", true);
                        sendEvent("IAccountService.LOGINED", account, null, data);
                    }
				}
			}
		}finally{
			MoreCloseables.closeQuietly(LOG_TAG, c);
		}
		
		// Set after the loop so isLogined callers waiting in their 50 ms poll see the full map.
		mInited = true;
		checkTokenTime();
	}
    
    /**
     * Either arms an alarm for the moment the oldest token turns seven days old, or, when that
     * moment has passed, sends CHECK_TOKEN as an event so checkToken runs. Example: a token 6 days
     * old gives an alarm about one day ahead.
     */
    private void checkTokenTime(){
        if(mOldestTokenTime < 0){
            return;
        }
          
        long now = OAuthTimeUtils.currentTimeMillis();
        // Math.abs makes a clock set backwards count as elapsed time too; calls within five
        // minutes of the last due check do nothing.
        if(Math.abs(now - mLatestCheckTime) >= CHECK_DUR){
            long expireTime = mOldestTokenTime + RELOGIN_DUR;
            if(expireTime > now){
                AlarmManager am = (AlarmManager) mService.getSystemService(
                        Context.ALARM_SERVICE);
                // Converts the wall-clock deadline into the elapsed-realtime base that
                // ELAPSED_REALTIME alarms use: remaining milliseconds plus the current
                // elapsedRealtime.
                long when = expireTime - OAuthTimeUtils.currentTimeMillis()
                        + SystemClock.elapsedRealtime();
                // Cancelling first leaves a single pending check alarm.
                am.cancel(mCheckTokenOperation);
                am.set(AlarmManager.ELAPSED_REALTIME, when, mCheckTokenOperation);
            }else{
                // The event goes through the host bus so onReceiveEvent, seeing who == this, calls
                // checkToken.
                Intent it = new Intent(mService, getClass());
                it.setAction(ACTION_CHECK_TOKEN);
                mLatestCheckTime = now;
                mService.sendEvent(this, it);
            }
        }
    }
    
    /**
     * Only accounts not marked expired are examined, and only when the network is up; tokens
     * younger than seven days or with a negative time are skipped.
     */
    private void checkToken(){
        String[] users = getLoginedAccounts(false);
        if(users == null || users.length <= 0 
                || !NetworkHelpers.isNetworkAvailable(mService)){
            return;
        }
        
		long now = OAuthTimeUtils.currentTimeMillis();
        for(String user: users){
            KssUser info = KssUser.getUser(mResolver, user);
            if(info == null){
                continue;
            }
            long tokenTime = info.getLong("token_time");
            // Example: tokenTime = now - 8 days gives tokenTime + 7 days < now, so the token is
            // refreshed; tokenTime = now - 2 days is skipped.
            if(tokenTime < 0 || tokenTime + RELOGIN_DUR > now){
                continue;
            }
            final String account = user;
            final KssUser userInfo = info;
            // The refresh is a network call, so each account gets its own runnable on the api
            // thread instead of blocking the event thread.
            mService.runOnApiThread(new Runnable() {
                @Override
                public void run() {
                    OAuthApi api = getApi(account);
                    if(api == null){
                        return;
                    }
                    // An expired account is not refreshed: KscAccountService$1 marks its token
                    // time -1, so later checks skip it.
                    if(getUnexpiredApi(account) == null){
                        new KscAccountService$1(KscAccountService.this, account, userInfo).run();
                        return;
                    }
                    try{
                        api.refreshToken();
                        userInfo.updateLoginDate();
                        userInfo.commitChange(mResolver);
                    }catch(Exception e){
                        Log.e(LOG_TAG, "Failed on refresh token.", e);
                    }
                    // Recomputed from the provider so the next checkTokenTime uses the refreshed
                    // login dates; this runs even when the refresh failed.
                    updateOldestTokenTime();
                }
            });
        }
    }
	
	/**
	 * Same minimum scan as init but only replaces mOldestTokenTime; it touches neither the api map
	 * nor the expiry map.
	 */
	final void updateOldestTokenTime(){
		Cursor c = null;
		long old = -1L;
		try{
			c = mResolver.query(KssUser.getContentUri(), null, null, null, null);
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
				KssUser user = new KssUser(c);
				long tokenTime = user.getLong("token_time");
				if(old >= 0){
					old = Math.min(tokenTime, old);
				}else{
					old = tokenTime;
				}
			}
			// Assigned even when no row exists, leaving -1, which makes checkTokenTime return at
			// once.
			mOldestTokenTime = old;
		}finally{
			MoreCloseables.closeQuietly(LOG_TAG, c);
		}
	}
	
	private Intent sendEvent(String action, String account, String oldAccount){
        return sendEvent(action, account, oldAccount, null);
    }

    /**
     * Builds an event with the account under IKscService.ACCOUNT and the optional old account and
     * extras, then sends it through the host; with an empty account it sends nothing and returns
     * null.
     */
    private Intent sendEvent(String action, String account, String oldAccount, Bundle data) {
        if(TextUtils.isEmpty(account)){
            return null;
        }
        
        Intent it = new Intent(action);
        it.putExtra("IKscService.ACCOUNT", account);
        if(!TextUtils.isEmpty(oldAccount)){
            it.putExtra("IAccountService.OLD_ACCOUNT", oldAccount);
        }
        if(data != null){
            it.putExtras(data);
        }
        mService.sendEvent(this, it);
        return it;
    }
	
	/**
	 * Sessions for register, login and SMS calls start from the config's empty session; the api
	 * fills in the token on success.
	 */
	final Session generateEmptySession(){
		return ConfigFactory.getConfig(mService).generateEmptySession();
	}

    /**
     * Lists are created only when null, so a service destroyed and created again gets fresh
     * RemoteCallbackLists; the event registrations here match the removals in onDestroy.
     */
    @Override
    public void onCreate() {
        if(mExpiredListeners == null){
        	mExpiredListeners = new RemoteCallbackList<IAuthExpiredListener>();
        }
        if(mAccountListeners == null){
        	mAccountListeners = new RemoteCallbackList<IAccountListener>();
        }
        mService.registerActionListener(ACTION_CHECK_TOKEN, this);
        mService.registerEventListener("IAccountService.LOGINED", this);
        mService.registerEventListener("IAccountService.LOGOUT", this);
        mService.registerEventListener("IAccountService.DELETE", this);
        mService.registerEventListener("IAccountService.CURRENT_CHANGED", this);
        mService.registerEventListener(ACTION_CHECK_TOKEN, this);
        mService.registerEventListener("IAccountService.SPACE_CHANGED", this);
        mService.registerEventListener("IPushService.PUSH", this);
        mService.registerEventListener("KscService.CONNECTIVITY_CHANGE", this);
        mService.registerEventListener("IAccountService.PENDING_EXEC", this);
    }

    /**
     * Loading stored users happens here rather than in onCreate, after every event listener is
     * registered, so the LOGINED events init sends are received.
     */
    @Override
    public void onStart() {
        init();
    }

    /**
     * kill() drops every remote listener, and the fields are nulled so the regist/unregist methods
     * become no-ops until onCreate runs again.
     */
    @Override
    public void onDestroy() {
        if(mExpiredListeners != null){
        	mExpiredListeners.kill();
        	mExpiredListeners = null;
        }
        if(mAccountListeners != null){
        	mAccountListeners.kill();
        	mAccountListeners = null;
        }
        mService.unregisterEventListener("IAccountService.LOGINED", this);
        mService.unregisterEventListener("IAccountService.LOGOUT", this);
        mService.unregisterEventListener("IAccountService.DELETE", this);
        mService.unregisterEventListener("IAccountService.CURRENT_CHANGED", this);
        mService.unregisterEventListener(ACTION_CHECK_TOKEN, this);
        mService.unregisterEventListener("IAccountService.SPACE_CHANGED", this);
        mService.unregisterEventListener("IPushService.PUSH", this);
        mService.unregisterEventListener("KscService.CONNECTIVITY_CHANGE", this);
        mService.unregisterEventListener("IAccountService.PENDING_EXEC", this);
        mService.unregisterActionListener(ACTION_CHECK_TOKEN);
    }

    /**
     * Only the alarm-driven CHECK_TOKEN action is handled; it reruns the throttled scheduling, not
     * the refresh itself.
     */
    @Override
    public void onReceiveAction(Intent it) {
        String action = it.getAction();
        if(TextUtils.equals(action, ACTION_CHECK_TOKEN)){
            checkTokenTime();
        }
    }

    /**
     * Lifecycle events are acted on only when this service sent them, while space, connectivity
     * and push events are handled from any sender; a null sender is ignored.
     */
    @Override
    public void onReceiveEvent(IKscService who, Intent it) {
        if(who == null){
            return;
        }
        String action = it.getAction();
        String account = it.getStringExtra("IKscService.ACCOUNT");
        if(who == this){
            if(TextUtils.equals(action, "IAccountService.LOGINED")){
                onLogined(account);
            }else if(TextUtils.equals(action, "IAccountService.CURRENT_CHANGED")){
                String oldAccount = it.getStringExtra("IAccountService.OLD_ACCOUNT");
                onCurrentAccountChanged(oldAccount, account);
            }else if(TextUtils.equals(action, "IAccountService.LOGOUT")){
                onLogout(account);
            }else if(TextUtils.equals(action, "IAccountService.DELETE")){
                onDeleteAccount(account);
            }else if(TextUtils.equals(action, ACTION_CHECK_TOKEN)){
                checkToken();
            }else if(TextUtils.equals(action, "IAccountService.PENDING_EXEC")){
                dispatchExec();
            }
        }
        
        // The size delta defaults to 0, which updateSpaceInfo ignores.
        if(TextUtils.equals(action, "IAccountService.SPACE_CHANGED")){
            long size = it.getLongExtra("IAccountService.SIZE", 0);
            updateSpaceInfo(account, size);
        }else if(TextUtils.equals(action, "KscService.CONNECTIVITY_CHANGE")){
            checkTokenTime();
        }else if(TextUtils.equals(action, "IPushService.PUSH")){
            updateUserInfo(account, null);
        }
    }

    @Override
    public void onEventSent(Intent it) {}

    @Override
    public long needKeepService() {
        return 0;
    }

	/**
	 * Returns the stored lower-cased name, or null when none was ever set; delete stores an empty
	 * string instead.
	 */
	@Override
	public String getCurrentAccount() {
		return mPreferences.getString(PREF_KEY_CURRENT_ACCOUNT, null);
	}

    /**
     * An empty provider leaves the Result with no string list set rather than an empty one.
     */
    @Override
    public Result getAccountList() {
        Result result = new Result();
        List<KssUser> accounts = KssUser.getUserList(mResolver);
        if(accounts.size() > 0){
            ArrayList<String> list = new ArrayList<String>();
            for(KssUser user: accounts){
                list.add(user.getAccount());
            }
            result.setStringListResult(list);
        }
        return result;
    }

    /**
     * Runs on the caller's thread; the callback gets a Result in every case, with code 500001 when
     * the account has no api and a null token on failure.
     */
    @Override
	public void getWebToken(String account, ICallback callback){
		String token = null;
		Throwable err = null;
		try{
			OAuthApi api = getApi(account);
			if(api == null){
				throw new KscException(500001);
			}
			token = api.getWebToken();
		}catch (Throwable e){
			// an interrupt is reported without an error
			err = e instanceof InterruptedException ? null : e;
		}finally{
			Result result = new Result(account);
			result.setStringResult(token);
			result.setError(err);
			callback(result, callback);
		}
	}
	
	/**
	 * Names are lower-cased before comparing, so changing only the case sends no event. The commit
	 * is synchronous, so getCurrentAccount sees the new value before CURRENT_CHANGED goes out.
	 */
	@Override
	public void setCurrentAccount(String account) {
        if(account == null){
        	account = null;
        }
        else {
        	account = account.toLowerCase();
        }
		String oldAccount = mPreferences.getString(PREF_KEY_CURRENT_ACCOUNT, null);
		if(TextUtils.equals(account, oldAccount)){
			return;
		}
		mPreferences.edit().putString(PREF_KEY_CURRENT_ACCOUNT, account).commit();
		sendEvent("IAccountService.CURRENT_CHANGED", account, oldAccount);
	}

	/**
	 * Registration makes an api from an empty session only to call the server; the account is not
	 * logged in afterwards and nothing is added to mApis.
	 */
	@Override
	public void register(String accountName, String password, ICallback callback){
        accountName = accountName.toLowerCase();
		Session session = generateEmptySession();
		Result result = new Result(accountName);
		OAuthApi api = new OAuthApi(mService, session);
		try{
			long SID = api.registerAccount(accountName, password);
			result.setLongResult(SID);
			// The id is written both to the shared ksc_account preferences and to the provider
			// row.
			storeUserId(accountName, SID);
			
            KssUser user = KssUser.getUser(mResolver, accountName);
            user.setUserId(SID);
            user.commitChange(mResolver);
		}catch (Throwable e) {
            result.setError(e);
        }finally{
			callback(result, callback);
		}
	}
	
	@Override
	public void registerByPhoneNumber(String accountName, String phoneNumber,
			String validateCode, ICallback callback) {
        accountName = accountName.toLowerCase();
		Session session = generateEmptySession();
		Result result = new Result(accountName);
		OAuthApi api = new OAuthApi(mService, session);
		try{
			long SID = api.registerByPhone(accountName, phoneNumber, validateCode);
			result.setLongResult(SID);
			storeUserId(accountName, SID);
			
            KssUser user = KssUser.getUser(mResolver, accountName);
            user.setUserId(SID);
            user.commitChange(mResolver);
		}catch (Throwable e) {
            result.setError(e);
        }finally{
			callback(result, callback);
		}
	}

	@Override
	public void requestRegMobileCode(String phoneNumber, ICallback callback) {
	    phoneNumber = phoneNumber.toLowerCase();
		Session session = generateEmptySession();
		Result result = new Result(phoneNumber);
		OAuthApi api = new OAuthApi(mService, session);
		try{
			api.requestRegMobileCode(phoneNumber);
		}catch (Throwable e) {
            result.setError(e);
		}finally{
			callback(result, callback);
		}
	}

	/**
	 * Blocks the calling binder thread in 50 ms steps until init finishes; an interrupt is logged
	 * and reported as not logged in.
	 */
	@Override
	public boolean isLogined(String account, boolean includeExpired){
	    try{
	    	while(!mInited){
				Thread.sleep(50);
			}
	        // With includeExpired false, an account marked pending (false) also counts as not
	        // logged in, since getUnexpiredApi only checks for the key.
	        if(includeExpired){
	            return getApi(account) != null;
	        }else{
	            return getUnexpiredApi(account) != null;
	        }
	    }catch(InterruptedException e){
	        Log.e(LOG_TAG, "Exception in isLogined()", e);
	    }
	    return false;
	}

	/**
	 * Does not wait for init, so before onStart it reports false for every account.
	 */
	public boolean isLogined(String account){
		return getApi(account) != null;
	}

	/**
	 * A dead remote callback only logs the RemoteException; a null callback is skipped, which
	 * logout relies on when onAuthFailed calls it.
	 */
	final void callback(Result result, ICallback cb){
		if(cb != null){
			try {
				cb.done(result);
			} catch (RemoteException e) {
				Log.d(LOG_TAG, "Failed on callback.", e);
			}
		}
	}

	/**
	 * The order matters: the token and user id reach the provider and the api reaches the map
	 * before LOGINED is sent, so onLogined's info refresh finds the api. A new login also clears
	 * any expiry mark.
	 */
	@Override
	public void login(String account, String password,
			boolean setAsCurrent, ICallback callback) {
        account = account.toLowerCase();
		Session session = generateEmptySession();
		Result result = new Result(account);
		OAuthApi api = new OAuthApi(mService, session);
		try{
			long SID = api.loginWithPassword(account, password);
			result.setLongResult(SID);
			storeUserId(account, SID);
			
			Token token = api.getSession().getToken();
            // Locked on this so getApi, getUnexpiredApi and getLoginedAccounts never see the map
            // while the provider row and expiry mark are half updated.
            synchronized (KscAccountService.this) {
                KssUser user = KssUser.getUser(mResolver, account);
                user.setToken(token.getKey(), token.getSecret());
                user.setUserId(SID);
                user.updateLoginDate();
                user.commitChange(mResolver);
                
            	mApis.put(account, api);
	        	mExpiredAccounts.remove(account);
            }
            // Listeners are attached after the api is published, routing its auth and transfer
            // callbacks to this account name.
            api.setAuthListener(getAuthListener(account));
            api.setDataTransmitListener(getDataTransmitListener(account));
            sendEvent("IAccountService.LOGINED", account, null);
            if(setAsCurrent){
                setCurrentAccount(account);
            }
		}catch (Throwable e) {
            result.setError(e);
        }finally{
            // The NEW_STAFF broadcast goes out whether or not the login succeeded.
            callback(result, callback);
            //send a broadcast for add account has been finished.
            Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
            intent.setFlags(2000);
            mService.getApplicationContext().sendBroadcast(intent);
        }
	}
	
    /**
     * Third-party variants differ only in the key, value and platform callback handed to
     * loginByThirdPart.
     */
    @Override
    public void loginByQQ(String account, String openid, String accessToken,
            boolean setAsCurrent, ICallback callback) {
        loginByThirdPart(account, openid, accessToken, setAsCurrent, callback, ThirdPartLoginFactory.QQ);
    }
	
	@Override
    public void loginBySinaWeibo(String account, String weibo_uid,
            String access_token, boolean setAsCurrent, ICallback callback) {
        loginByThirdPart(account, weibo_uid, access_token, setAsCurrent, callback, ThirdPartLoginFactory.SINA_WEIBO);
    }
    
	private void loginByThirdPart(final String account, final String key,
			String value, final boolean setAsCurrent,
			final ICallback callback, I3PartCallback cb) {
        loginByThirdPart(account, key, value, null, setAsCurrent, callback, cb);
    }
    
    /**
     * Same sequence as login, but the server login takes the caller's key, value and optional
     * metadata with the platform callback; the account name is lower-cased here because the
     * parameter is final.
     */
    private void loginByThirdPart(final String account, final String key,
            String value, String metadata, final boolean setAsCurrent,
            final ICallback callback, I3PartCallback cb) {
        String accountName = account.toLowerCase();
        Session session = generateEmptySession();
        Result result = new Result(accountName);
        OAuthApi api = new OAuthApi(mService, session);
        try{
            long SID = api.loginThirdPart(key, value, metadata, cb);
            result.setLongResult(SID);
            storeUserId(accountName, SID);
            
            Token token = api.getSession().getToken();
            synchronized (KscAccountService.this) {
                KssUser user = KssUser.getUser(mResolver, accountName);
                user.setToken(token.getKey(), token.getSecret());
                user.setUserId(SID);
                user.updateLoginDate();
                user.commitChange(mResolver);
                
                mApis.put(accountName, api);
                mExpiredAccounts.remove(accountName);
            }
            api.setAuthListener(getAuthListener(accountName));
            api.setDataTransmitListener(getDataTransmitListener(accountName));
            sendEvent("IAccountService.LOGINED", accountName, null);
            if (setAsCurrent) {
                setCurrentAccount(accountName);
            }
        }catch (Throwable e) {
            result.setError(e);
        }finally{
            callback(result, callback);
            //send a broadcast for add account has been finished.
            Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
            intent.setFlags(2000);
            mService.getApplicationContext().sendBroadcast(intent);
        }
    }

	/**
	 * Builds an OAuthSession with the caller's consumer pair and root, sets the request token, and
	 * lets loginOAuth obtain the access token, which is then stored with the consumer pair and
	 * root. Becoming current depends on update.
	 */
	@Override
	public void initOathAccount(String accountName,
			boolean setAsCurrent, String consumerKey, String consumerSecret,
			String token, String tokenSecret, boolean appFolder, 
			boolean update, ICallback callback) {
        accountName = accountName.toLowerCase();
        Session$Root root = appFolder ? Session$Root.APP_FOLDER : Session$Root.SYBEDOR;
        // appFolder picks Session$Root.APP_FOLDER, otherwise Session$Root.SYBEDOR.
        Session session = new OAuthSession(mService, consumerKey, consumerSecret, root);
        session.setRequestToken(token, tokenSecret);
		Result result = new Result(accountName);
		OAuthApi api = new OAuthApi(mService, session);
		try{
            long SID = api.loginOAuth();
            result.setLongResult(SID);
            storeUserId(accountName, SID);
            
            Token accessToken = api.getSession().getToken();
            synchronized (KscAccountService.this) {
                KssUser user = KssUser.getUser(mResolver, accountName);
                user.setToken(root, consumerKey, consumerSecret, 
                        accessToken.getKey(), accessToken.getSecret());
                user.setUserId(SID);
                user.updateLoginDate();
                user.commitChange(mResolver);
                
                mApis.put(accountName, api);
                mExpiredAccounts.remove(accountName);
            }
            api.setAuthListener(getAuthListener(accountName));
            api.setDataTransmitListener(getDataTransmitListener(accountName));
            sendEvent("IAccountService.LOGINED", accountName, null);
            if (update) {
                setCurrentAccount(accountName);
            }
		}catch (Throwable e) {
            result.setError(e);
        }finally{
			callback(result, callback);
		}
	}
    
    /**
     * Makes no network call: the supplied access token is stored as is, no user id is set, and
     * there is no callback; the LOGINED event then triggers a user info refresh.
     */
    @Override
    public void initAccount(String accountName, String consumerKey,
            String consumerSecret, String accessToken, String secret, boolean appFolder,
            boolean update) {
        accountName = accountName.toLowerCase();
        Session$Root root = appFolder ? Session$Root.APP_FOLDER : Session$Root.SYBEDOR;
        Session session = new OAuthSession(mService, consumerKey, consumerSecret, root);
        session.setAccessToken(accessToken, secret);
        OAuthApi api = new OAuthApi(mService, session);
        synchronized (KscAccountService.this) {
            KssUser user = KssUser.getUser(mResolver, accountName);
            user.setToken(root, consumerKey, consumerSecret, 
                    accessToken, secret);
            user.updateLoginDate();
            user.commitChange(mResolver);
            
            mApis.put(accountName, api);
            mExpiredAccounts.remove(accountName);
        }
        api.setAuthListener(getAuthListener(accountName));
        api.setDataTransmitListener(getDataTransmitListener(accountName));
        sendEvent("IAccountService.LOGINED", accountName, null);
        if (update) {
            setCurrentAccount(accountName);
        }
    }

	/**
	 * Removes the api and expiry mark under the lock and cleans the provider row, keeping the row
	 * itself; delete removes it instead.
	 */
	@Override
	public void logout(String account, ICallback callback) {
        account = account.toLowerCase();
		Result result = new Result(account);
		synchronized (KscAccountService.this) {
			OAuthApi api = mApis.remove(account);
			mExpiredAccounts.remove(account);
			if(api != null){
				// Detaching the auth listener stops an api still held by a queued action from
				// calling onAuthFailed or handleExpiredAccount for this account after logout.
				api.setAuthListener(null);
			}
			KssUser user = KssUser.getUser(mResolver, account);
            user.clean();
            user.commitChange(mResolver);
		}
        sendEvent("IAccountService.LOGOUT", account, null);
		callback(result, callback);
        Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
        intent.setFlags(2001);
        mService.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Drops the account from memory and deletes its provider row, then sends DELETE.
	 */
	@Override
	public void delete(String account, ICallback callback) {
        account = account.toLowerCase();
		Result result = new Result(account);
		// setCurrentAccount("") stores an empty string, and because sendEvent ignores an empty
		// account no CURRENT_CHANGED event is sent for this change.
		if(LangUtils.equals(account, getCurrentAccount())){
			setCurrentAccount("");
		}
		synchronized (KscAccountService.this) {
			OAuthApi api = mApis.remove(account);
			mExpiredAccounts.remove(account);
			if(api != null){
				api.setAuthListener(null);
			}
			KssUser user = KssUser.getUser(mResolver, account);
			user.delete(mResolver);
		}
        sendEvent("IAccountService.DELETE", account, null);
		callback(result, callback);
	}
	
    @Override
    public void requestRegisterSms(ICallback callback) {
        // Once the register SMS is requested, KscAccountService$2 answers with the SMS center and
        // content to send it with; a failed request is answered as it is.
        final ICallback sms = callback;
        callback = new ICallback$Stub() {
            @Override
            public void done(Result result) throws RemoteException {
                if(result.getError() != null){
                    callback(result, sms);
                }else{
                    new KscAccountService$2(KscAccountService.this, sms).run();
                }
            }
        };
        final ICallback cb = callback;
        // The request runs on the api thread and reports to the wrapper above, which decides
        // whether the caller hears the error or the follow-up from KscAccountService$2.
        mService.runOnApiThread(new Runnable() {
            @Override
            public void run() {
        		Session session = generateEmptySession();
        		Result result = new Result();
        		OAuthApi api = new OAuthApi(mService, session);
        		try{
        			api.requestRegisterSms();
        		}catch (Throwable e) {
                    result.setError(e);
        		}finally{
        			callback(result, cb);
        		}
			}
        });
    }

    /**
     * The account name is known only after the server answers, so a failure is reported through a
     * fresh Result without an account.
     */
    @Override
    public void tryRegisterbySms(String mobile, ICallback callback) {
		String account = null;
		Session session = generateEmptySession();
		Result result = null;
		OAuthApi api = new OAuthApi(mService, session);
		try{
			SybedorUser info = api.registerBySms(mobile);
			// The server's user name is used when present, otherwise the mobile number,
			// lower-cased either way.
			account = TextUtils.isEmpty(info.user_name) ? info.mobile : info.user_name;
			account = account.toLowerCase();
			result = new Result(account);
			result.setLongResult(info.user_id);
			Bundle data = result.getBundle();
			data.putString("IAccountService.MOBILE", info.mobile);
			data.putString("IAccountService.PASSWORD", info.password);
			storeUserId(account, info.user_id);
			KssUser user = KssUser.getUser(mResolver, account);
			user.setInfo(info);
			user.commitChange(mResolver);
		}catch (Throwable e) {
		    if(result == null){
		        result = new Result();
		    }
            result.setError(e);
        }finally{
			callback(result, callback);
		}
    }

    /**
     * The size is read back from the same intent after the synchronous dispatch, defaulting to 0
     * when no listener fills it in.
     */
    @Override
    public long getUserDataSize(String account){
        Intent it = new Intent("IAccountService.GET_DATA_SIZE");
        it.putExtra("IKscService.ACCOUNT", account);
        mService.syncSendEvent(this, it);
        return it.getLongExtra("IAccountService.SIZE", 0);
    }

    /**
     * Sent synchronously and then again asynchronously with the same intent.
     */
    @Override
    public void cleanUserData(String account, boolean clearAll){
        Intent it = new Intent("IAccountService.CLEAN_DATA");
        it.putExtra("IKscService.ACCOUNT", account);
        // CLEAR_DB is the inverse of clearAll: false when clearAll is true.
        it.putExtra("IAccountService.CLEAR_DB", !clearAll);
        mService.syncSendEvent(this, it);
        mService.sendEvent(this, it);
    }

    /**
     * Queued on the api thread as ACTION_UPDATE_ACCOUNT_INFO; a null callback means the result is
     * only written to the provider.
     */
    @Override
    public void updateUserInfo(String account, ICallback callback) {
        mService.runOnApiThread(new UpdateUserInfoAction(account, callback));
    }

    /**
     * Reads straight from the provider without touching the network or the api map.
     */
    @Override
    public UserInfo getUserInfo(String account) {
        return KssUser.getUser(mResolver, account).getInfo();
    }

	@Override
	public String[] getUserSession(String account) {
        return KssUser.getUser(mResolver, account).getUserSession();
	}
	
	
	/**
	 * Bundle keys shared between the public request methods, which pack parameters, and
	 * handleApiAction, which unpacks them; each pair must use the same key.
	 */
	private static final String EXTRA_CHECK_TYPE = "KscAccountService.CHECK_TYPE";
	private static final String EXTRA_BIND = "KscAccountService.BIND";
	private static final String EXTRA_NEW_BIND = "KscAccountService.NEW_BIND";
	private static final String EXTRA_CODE = "KscAccountService.CODE";
	private static final String EXTRA_KEY = "KscAccountService.KEY";
	private static final String EXTRA_EXPIRES_TIME = "KscAccountService.EXPIRES_TIME";
	private static final String EXTRA_OLD_PASSWORD = "KscAccountService.OLD_PASSWORD";
	private static final String EXTRA_NEW_PASSWORD = "KscAccountService.NEW_PASSWORD";
	private static final String EXTRA_WEIBO_TOKEN = "KscAccountService.WEIBO_TOKEN";
    private static final String EXTRA_DELETE_OPEN_API = "KscAccountService.DELETE_OPEN_API";
    private static final String EXTRA_DELETE_API = "KscAccountService.DELETE_API";
    private static final String EXTRA_DELETE_SELF = "KscAccountService.DELETE_SELF";
	private static final String EXTRA_EMAIL = "KscAccountService.EMAIL";

	
	/**
	 * The methods from here on only pack parameters into a Bundle and queue an ApiAction; the work
	 * and the callback happen later on the api thread through doApiAction.
	 */
	@Override
	public void checkin(String account, ICallback callback) {
	    mService.runOnApiThread(new ApiAction(ACTION_CHECK_IN, account, callback, null));
	}

    @Override
	public void bindAccount(String account, String email,
			String password, ICallback callback) {
		Bundle params = new Bundle();
		params.putString(EXTRA_EMAIL, email);
		params.putString("IAccountService.PASSWORD", password);
	    mService.runOnApiThread(new ApiAction(ACTION_BIND_EMAIL, account, callback, params));
	}

	@Override
	public void assignNewToken(String account, ICallback callback) {
	    mService.runOnApiThread(new ApiAction(ACTION_ASSIGN_TOKEN, account, callback, null));
	}
	
	/**
	 * The bind number is packed under the PASSWORD key and read back from there by
	 * handleApiAction.
	 */
	@Override
	public void bindMobile(String account, String mobile, 
	        String bindNum, String code, ICallback callback) {
		Bundle params = new Bundle();
		params.putString("IAccountService.MOBILE", mobile);
		params.putString("IAccountService.PASSWORD", bindNum);
		params.putString(EXTRA_CODE, code);
	    mService.runOnApiThread(new ApiAction(ACTION_BIND_MOBILE, account, callback, params));
	}
	
	/**
	 * The three flags are passed on unchanged; doDeleteSessions decides which listings are purged.
	 */
	@Override
	public void deleteSessions(String account, boolean deleteSelf,
	        boolean deleteOpenApi, boolean deleteApi, ICallback callback) {
	    Bundle params = new Bundle();
	    params.putBoolean(EXTRA_DELETE_OPEN_API, deleteOpenApi);
	    params.putBoolean(EXTRA_DELETE_API, deleteApi);
	    params.putBoolean(EXTRA_DELETE_SELF, deleteSelf);
        mService.runOnApiThread(new ApiAction(ACTION_DELETE_SESSIONS, account, callback, params));
	}
	
	@Override
	public void authorizedToOther(String account, String username,
			long expiresTime, ICallback callback) {
		Bundle params = new Bundle();
		params.putString(EXTRA_KEY, username);
		params.putLong(EXTRA_EXPIRES_TIME, expiresTime);
	    mService.runOnApiThread(new ApiAction(ACTION_AUTHORIZED_OTHER, account, callback, params));
	}
	
	@Override
	public void changePassword(String account,
			String oldPassword, String newPassword, ICallback callback) {
		Bundle params = new Bundle();
		params.putString(EXTRA_OLD_PASSWORD, oldPassword);
		params.putString(EXTRA_NEW_PASSWORD, newPassword);
	    mService.runOnApiThread(new ApiAction(ACTION_UPDATE_PASSWORD, account, callback, params));
	}
	
	@Override
	public void sendWeiboAfterSign(String account, String weiboToken,
			ICallback callback) {
		Bundle params = new Bundle();
		params.putString(EXTRA_WEIBO_TOKEN, weiboToken);
	    mService.runOnApiThread(new ApiAction(ACTION_SEND_WEIBO_TO_ADD_SPACE, account, callback, params));
	}
	
	//Listener:
    private RemoteCallbackList<IAuthExpiredListener> mExpiredListeners;
    /**
     * Both lists are null before onCreate and after onDestroy, and every use checks for that
     * except the onLogined family, which runs only from events received while registered.
     */
    private RemoteCallbackList<IAccountListener> mAccountListeners;

	/**
	 * Registration before onCreate or after onDestroy is silently dropped.
	 */
	@Override
	public void registAuthExpiredListener(IAuthExpiredListener l) {
		if(mExpiredListeners != null){
			mExpiredListeners.register(l);
		}
	}

	@Override
	public void unregistAuthExpiredListener(IAuthExpiredListener l) {
		if(mExpiredListeners != null){
			mExpiredListeners.unregister(l);
		}
	}

	@Override
	public void registAccountListener(IAccountListener l) {
	    if(mAccountListeners != null){
	        mAccountListeners.register(l);
	    }
	}

	@Override
	public void unregistAccountListener(IAccountListener l) {
	    if(mAccountListeners != null){
	        mAccountListeners.unregister(l);
	    }
	}

    /**
     * User info is refreshed before the listeners hear about the login.
     */
    private void onLogined(String account) {
        updateUserInfo(account, null);
        // Every beginBroadcast is paired with finishBroadcast; a RemoteException from one listener
        // is swallowed so the rest are still notified.
        int N  = mAccountListeners.beginBroadcast();
        for(int i = 0; i < N; i++){
            try{
                IAccountListener l = mAccountListeners.getBroadcastItem(i);
                l.onLogined(account);
            }catch(RemoteException e){}
        }
        mAccountListeners.finishBroadcast();
    }

    private void onLogout(String account) {
        int N  = mAccountListeners.beginBroadcast();
        for(int i = 0; i < N; i++){
            try{
                IAccountListener l = mAccountListeners.getBroadcastItem(i);
                l.onLogout(account);
            }catch(RemoteException e){}
        }
        mAccountListeners.finishBroadcast();
    }

    private void onDeleteAccount(String account) {
        int N  = mAccountListeners.beginBroadcast();
        for(int i = 0; i < N; i++){
            try{
                IAccountListener l = mAccountListeners.getBroadcastItem(i);
                l.onDeleteAccount(account);
            }catch(RemoteException e){}
        }
        mAccountListeners.finishBroadcast();
    }

    /**
     * Equal old and new names, including two nulls, notify no one.
     */
    private void onCurrentAccountChanged(String old, String current) {
        if(TextUtils.equals(old, current)){
            return;
        }
        int N  = mAccountListeners.beginBroadcast();
        for(int i = 0; i < N; i++){
            try{
                IAccountListener l = mAccountListeners.getBroadcastItem(i);
                l.onCurrentAccountChanged(old, current);
            }catch(RemoteException e){}
        }
        mAccountListeners.finishBroadcast();
    }
	
	/**
	 * Acts only on an account marked pending (false) by authExpired; an absent or already handled
	 * account returns at once. Setting true inside the lock lets one caller at a time attempt the
	 * refresh.
	 */
	final void handleExpiredAccount(String userName){
	    OAuthApi api;
		synchronized (mExpiredAccounts) {
	        Boolean v = mExpiredAccounts.get(userName);
	        if(v == null || v){
	            return;
	        }
	        mExpiredAccounts.put(userName, true);
		}
        api = getApi(userName);
        // With no api or no access token the mark stays true and nothing is reported.
        if(api != null
                && api.getSession() != null && api.getSession().hasAccessToken()){
            try {
                api.refreshToken();
                synchronized (mExpiredAccounts) {
                    mExpiredAccounts.remove(userName);
                }
                updateUserInfo(userName, null);
			} catch (Exception e) {
	            // A failed refresh marks the provider row expired and notifies listeners, but the
	            // mark stays true and the api stays in the map, so the account still counts as
	            // logged in with includeExpired.
	            KssUser user = KssUser.getUser(mResolver, userName);
	            if(user != null){
	                user.setExpired();
	    			user.commitChange(mResolver);
	                onAccountExpired(userName);
	            }
			}
        }
	}
	
	/**
	 * An account that is not logged in is ignored; otherwise it is logged out before listeners and
	 * the AUTH_FAILED broadcast are told, so they already see it gone.
	 */
	final void onAuthFailed(String account){
	    if(!isLogined(account, true)){
	        return;
	    }
	    
	    // No callback is passed, so logout reports only through its LOGOUT event and broadcast.
	    logout(account, null);
		if(mExpiredListeners != null){
		    int N = mExpiredListeners.beginBroadcast();
            for(int i = 0; i < N; i++){
            	try{
                    IAuthExpiredListener l = mExpiredListeners.getBroadcastItem(i);
                    if(l != null){
                    	l.onAuthFailed(account);
                    }
                }catch(Throwable e){
                    Log.e(LOG_TAG, "onAuthFailed return a error", e);
                }
            }
            mExpiredListeners.finishBroadcast();
		}
        sendAuthFailedBroadcase(account, "auth_invalid");
	}
    
    /**
     * The EXPIRED event goes through the host bus first; remote listeners and the broadcast with
     * state auth_expired follow, and a listener error is logged without stopping the loop.
     */
    private void onAccountExpired(String account){
        sendEvent("IAccountService.EXPIRED", account, null);
        if(mExpiredListeners != null){
            int N = mExpiredListeners.beginBroadcast();
            for(int i = 0; i < N; i++){
                try{
                    IAuthExpiredListener l = mExpiredListeners.getBroadcastItem(i);
                    if(l != null){
                        l.onAuthExpired(account);
                    }
                }catch(Throwable e){
                    Log.e(LOG_TAG, "onAuthExpired return a error", e);
                }
            }
            mExpiredListeners.finishBroadcast();
        }
        sendAuthFailedBroadcase(account, "auth_expired");
    }
    
    /**
     * The broadcast action comes from the config's AUTH_FAILED entry; the state extra tells apart
     * auth_invalid from onAuthFailed and auth_expired from onAccountExpired.
     */
    private void sendAuthFailedBroadcase(String account, String state){
        String action = ConfigFactory.getConfig(mService).getAction("AUTH_FAILED");
        Intent it = new Intent(action);
        it.putExtra("IKscService.ACCOUNT", account);
        it.putExtra("IAccountService.AUTH_STATE", state);
        mService.sendBroadcast(it);
    }
	
	/**
	 * Each listener is bound to one account name, so api callbacks need no lookup; the token,
	 * timestamp and api arguments are not used.
	 */
	private PublicApi.AuthListener getAuthListener(final String userName){
		return new PublicApi.AuthListener() {
			@Override
			public void onAuthExpired(String oldToken, String timestamp,
					PublicApi api) {
				handleExpiredAccount(userName);
			}
			
			@Override
			public void onAuthFailed(String oldToken, Throwable reason, PublicApi api) {
				KscAccountService.this.onAuthFailed(userName);
			}
		};
	}

	/**
	 * Upload and download sizes both produce a SPACE_CHANGED event, and updateSpaceInfo adds
	 * either one to quota_used.
	 */
	private OAuthApi.KssDataTransmitListener getDataTransmitListener(final String account) {
        return new OAuthApi.KssDataTransmitListener() {
            @Override
            public void onDataDownloaded(long size) {
                Bundle data = new Bundle();
                data.putLong("IAccountService.SIZE", size);
                sendEvent("IAccountService.SPACE_CHANGED", account, null, data);
            }

            @Override
            public void onDataUploaded(long size) {
                Bundle data = new Bundle();
                data.putLong("IAccountService.SIZE", size);
                sendEvent("IAccountService.SPACE_CHANGED", account, null, data);
            }
        };
    }
	
	/**
	 * Only marks the account pending; the api itself is not flagged.
	 */
	public void authExpired(String account){
		authExpired(account, true);
	}
	
	/**
	 * Marks the account as pending expiration; unless markOnly is set,
	 * the api is also flagged on the api thread.
	 */
	private void authExpired(String account, boolean markOnly){
		if(TextUtils.isEmpty(account)){
			return;
		}
		final String accountName = account.toLowerCase();
		// An existing mark is left untouched, so a handled (true) account is not set back to
		// pending.
		synchronized (mExpiredAccounts) {
			if(!mExpiredAccounts.containsKey(accountName)){
				mExpiredAccounts.put(accountName, false);
			}
		}
		// The api flag is set on the api thread, after any work already queued there.
		if(!markOnly){
			mService.runOnApiThread(new Runnable() {
				
				@Override
				public void run() {
					OAuthApi api = getApi(accountName);
					if(api != null){
						api.setExpired(true);
					}
				}
			});
		}
	}
	
	/**
	 * True for both pending and handled marks; the name is lower-cased here, so a null account
	 * throws.
	 */
	public boolean isAuthExpired(String account){
		synchronized (mExpiredAccounts) {
			return mExpiredAccounts.containsKey(account.toLowerCase());
		}
	}
	
	/**
	 * Lookups are exact, so callers must pass the lower-cased name used as the key.
	 */
	public synchronized OAuthApi getApi(String userName){
		return mApis.get(userName);
	}
	
	/**
	 * Any expiry mark, pending or handled, hides the api.
	 */
	public synchronized OAuthApi getUnexpiredApi(String userName){
	    return mExpiredAccounts.containsKey(userName) ? null : mApis.get(userName);
	}
	
	/**
	 * Runs on the api thread, looks up the api, runs handleApiAction, and reports through callback
	 * from the finally block, so success, early return and failure all reach the caller except
	 * after an interrupt.
	 */
	final void doApiAction(int action, String account, Bundle params, ICallback callback){
		// The Result keeps the account as the caller passed it, while the lookup uses the
		// lower-cased name.
		Result result = new Result(account);
        account = account == null ? null : account.toLowerCase();
		Throwable error = null;
		boolean interrupted = false;
		try {
			OAuthApi api = getApi(account);
            if (api == null) {
                error = new KscRuntimeException(500001, "Account not login");
                // The return still passes through finally, so the caller gets the 500001 error.
                return;
            }
			handleApiAction(action, api, account, params, result);
        }catch (Throwable e) {
			error = e;
			// an interrupted action does not report back
			interrupted = e instanceof InterruptedException;
		}finally{
			if(error != null){
				result.setError(error);
                // Error code 240106 marks the account pending through authExpired, so a later
                // auth-expired callback from its api triggers a refresh.
                if(error instanceof IKscError
                        && ((IKscError)error).getErrorCode() == 240106){
                    authExpired(account);
                }
				Log.e(LOG_TAG, "Failed on do ApiAction in AccountServ for action:" + action, error);
			}
			// An interrupted action sends no callback at all.
			if(!interrupted){
				callback(result, callback);
			}
		}
	}

	/**
	 * Unpacks parameters by action code and calls the matching helper; a missing Bundle gives null
	 * strings, 0, -1 or false, and an unknown code leaves the Result untouched.
	 */
	private void handleApiAction(int action, OAuthApi api, String account, Bundle params, Result result) throws KscException {
		switch(action){
		case ACTION_BIND_EMAIL:
            doBindEmail(api, params == null ? null : params.getString(EXTRA_EMAIL)
            		, params == null ? null : params.getString("IAccountService.PASSWORD"), result);
            break;
		case ACTION_BIND_MOBILE:
		    doBindMobile(api, params == null ? null : params.getString("IAccountService.MOBILE")
                    , params == null ? null : params.getString("IAccountService.PASSWORD")
                    , params == null ? null : params.getString(EXTRA_CODE), result);
		    break;
        case ACTION_AUTHORIZED_OTHER:
            doAuthorizedOther(api, account
            		, params == null ? null : params.getString(EXTRA_KEY)
            		, params == null ? 0 : params.getLong(EXTRA_EXPIRES_TIME), result);
            break;
        case ACTION_UPDATE_PASSWORD:
            doChangePassword(api, account
            		, params == null ? null : params.getString(EXTRA_OLD_PASSWORD)
            		, params == null ? null : params.getString(EXTRA_NEW_PASSWORD), result);
            break;
        case ACTION_CHECK_IN:
            doCheckIn(api, account, result);
            break;
        case ACTION_ASSIGN_TOKEN:
            doAssignToken(api, result);
            break;
        case ACTION_SEND_WEIBO_TO_ADD_SPACE:
            doSendWeiboToAddSpace(api, params != null ? params.getString(EXTRA_WEIBO_TOKEN) : null, result);
            break;
        case ACTION_UPLOAD_PORTRAIT:
            doUploadPortrait(account, api, params != null ? params.getString("IKscService.EXTRA_DATA") : null, result);
            break;
        case ACTION_DELETE_SESSIONS:
            doDeleteSessions(api, account, 
                    params == null ? false : params.getBoolean(EXTRA_DELETE_SELF),
                    params != null ? params.getBoolean(EXTRA_DELETE_OPEN_API) : false,
                            params == null ? false : params.getBoolean(EXTRA_DELETE_API), result);
            break;
        case ACTION_UPDATE_ACCOUNT_INFO:
            this.doUpdateUserInfo(api, account, result);
            break;
        case ACTION_BIND_WITH_EMAIL:
            doBindWithEmail(api, params == null ? null : params.getString(EXTRA_EMAIL)
                    , params == null ? null : params.getString("IAccountService.PASSWORD")
                            , params != null ? params.getString(EXTRA_CODE) : null);
            break;
        case ACTION_BIND_WITH_MOBILE:
            doBindWithMobile(api, params == null ? null : params.getString("IAccountService.MOBILE")
                    , params == null ? null : params.getString("IAccountService.PASSWORD")
                            , params != null ? params.getString(EXTRA_CODE) : null);
            break;
        case ACTION_CHECK_BIND:
            doCheckBind(api, params == null ? -1 : params.getInt(EXTRA_CHECK_TYPE), result);
            break;
        case ACTION_REQUEST_VERIFY_BIND:
            doRequestVerifyBind(api, params != null ? params.getString(EXTRA_BIND) : null);
            break;
        case ACTION_VERIFY_BIND:
            doVerifyBind(api, params == null ? null : params.getString(EXTRA_BIND)
                    , params != null ? params.getString(EXTRA_CODE) : null);
            break;
        case ACTION_REQUEST_CHANGE_BIND:
            doRequestChangeBind(api, params == null ? null : params.getString(EXTRA_BIND)
                , params != null ? params.getString(EXTRA_NEW_BIND) : null);
            break;
        case ACTION_CHANGE_BIND:
            doChangeBind(api, params == null ? null : params.getString(EXTRA_BIND)
                    , params == null ? null : params.getString(EXTRA_NEW_BIND)
                            , params != null ? params.getString(EXTRA_CODE) : null);
            break;
        case ACTION_REQUEST_EMAIL_BIND:
            doReuqestBindEmail(api, params != null ? params.getString(EXTRA_EMAIL) : null);
            break;
        case ACTION_REQUEST_MOBILE_BIND:
            doReuqestBindMobile(api, params != null ? params.getString("IAccountService.MOBILE") : null);
            break;
        }
	}
	
	
	/**
	 * Carries the action code, account, callback and parameters from the binder thread to the api
	 * thread without changing them.
	 */
	private class ApiAction implements Runnable {

		private final String mAccount;
		private final int mAction;
		private final ICallback mCallback;
		private final Bundle mParam;
		
		protected ApiAction(int action, String account, ICallback cb, Bundle param) {
			mAccount = account;
			mCallback = cb;
			mParam = param;
			mAction = action;
		}

		@Override
		public void run() {
			doApiAction(mAction, mAccount, mParam, mCallback);
		}
	}
	
	
	//Upload portrait:
    @Override
    public void uploadPortrait(final String account, final String fileName, final ICallback callback) {
        // The file name travels in the EXTRA_DATA key that handleApiAction reads for
        // ACTION_UPLOAD_PORTRAIT.
        mService.runOnApiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("IKscService.EXTRA_DATA", fileName);
                doApiAction(ACTION_UPLOAD_PORTRAIT, account, params, callback);
            }
        });
    }

	/**
	 * Portraits larger than 480 px on either side are scaled down so both sides fit.
	 */
	private static final int MAX_PORTRAIT_WIDTH = 480;
	private static final int MAX_PORTRAIT_HEIGHT = 480;
	/**
	 * Checks the image header, rewrites oversized or non-PNG/JPEG images as a JPEG in a cache
	 * file, uploads the file, and stores the returned URL and the uploaded bytes in the user's
	 * row. IO failures become KscException.
	 */
	private void doUploadPortrait(String account, OAuthApi api,
			String fileName, Result result) throws KscException {
		File out = null;
		FileOutputStream os = null;
		NetCacheManager cache = NetCacheManager.getInstance(mService, true);
		try{
			File file = new File(fileName);
			BitmapFactory.Options info = new BitmapFactory.Options();
			// Decoding bounds only reads the size and MIME type without a full bitmap; a null type
			// means the file is not an image the decoder knows, which throws 501005.
			info.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, info);
			if(info.outMimeType == null){
				throw new KscException(501005);
			}
			
			// && binds tighter than ||, so the test is too tall, too wide, or neither PNG nor
			// JPEG; a 300x300 PNG is uploaded as it is.
			boolean needConvert = info.outHeight > MAX_PORTRAIT_HEIGHT
					|| info.outWidth > MAX_PORTRAIT_WIDTH
					|| !"image/png".equalsIgnoreCase(info.outMimeType)
							&& !"image/jpeg".equalsIgnoreCase(info.outMimeType);
			
			if(needConvert) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inInputShareable = true;
				options.inPurgeable = true;
				try{
					// The field is set by reflection where it exists; where it is missing the
					// exception is ignored and decoding goes on.
					Field f = BitmapFactory.Options.class.getField("inNativeAlloc");
					f.setBoolean(options, true);
				}catch (Exception e) {
				}
				Bitmap src = BitmapFactory.decodeFile(fileName, options);
				Bitmap target;
				if(src.getHeight() > MAX_PORTRAIT_HEIGHT
						|| src.getWidth() > MAX_PORTRAIT_WIDTH){
					float scaledHeight = src.getHeight();
					float scaledWidth = src.getWidth();
					// The smaller ratio keeps the aspect ratio. Example: 640 high by 960 wide
					// gives min(480/640, 480/960) = 0.5, so the result is 320 by 480.
					float scale = Math.min(MAX_PORTRAIT_HEIGHT / scaledHeight,
							MAX_PORTRAIT_WIDTH / scaledWidth);
					
					Matrix m = new Matrix();
					m.setScale(scale, scale);
					target = Bitmap.createBitmap(src, 0, 0, 
							src.getWidth(), src.getHeight(), m, true);
					src.recycle();
				}else{
					target = src;
				}
				out = cache.createFile();
				out.createNewFile();
				os = new FileOutputStream(out);
				// JPEG at quality 80; if compression fails, file still points at the original and
				// that is uploaded.
				if(target.compress(Bitmap.CompressFormat.JPEG, 80, os)){
					MoreCloseables.closeQuietly(LOG_TAG, os);
					file = out;
				}
				target.recycle();
			}
			// The upload uses file, either the original or the converted cache file.
			String portraitUrl = api.uploadPortrait(file);
			KssUser user = KssUser.getUser(mResolver, account);
			user.setPortraitInfo(portraitUrl);
			
			// The buffer starts at the file length so the copy needs no growth, since the stored
			// photo is the exact bytes sent.
			ByteArrayOutputStream bo = new ByteArrayOutputStream((int)file.length());
			FileUtils.copyToStream(file, bo);
			boolean changed = user.writePhoto(portraitUrl, bo.toByteArray());
			// The row is committed only when writePhoto reports a change; the portrait URL set
			// above is saved with that commit.
			if(changed){
				user.commitChange(mResolver);
			}
		}catch(IOException e){
			throw KscException.newInstance(e, "Failed on upload portait.");
		}finally{
			MoreCloseables.closeQuietly(LOG_TAG, os);
			// The cache file goes back to NetCacheManager even after a failure; closing the stream
			// twice is harmless.
			if(out != null){
				cache.release(out);
			}
		}
	}
	
    /**
     * Directory under the app's private storage where loadPortrait looks for cached portraits
     * named by the URL's hash code.
     */
    private static final String PORTRAIT_DIR = "portrait";
    
   
    /**
     * An ApiAction fixed to ACTION_UPDATE_ACCOUNT_INFO with no parameters.
     */
    private class UpdateUserInfoAction extends ApiAction {

        public UpdateUserInfoAction(String account, ICallback cb) {
            super(ACTION_UPDATE_ACCOUNT_INFO, account, cb, null);
        }
    }

    /**
     * Fetches the server profile into the provider row and the shared user id store, then queues a
     * photo download when the row's photo is not yet loaded.
     */
    private void doUpdateUserInfo(OAuthApi api, String account, Result result) {
        KssUser user = null;
        try{
            user = KssUser.getUser(mResolver, account);
            SybedorUser info = api.fetchUserInfo();
            if(info == null){
                throw new RuntimeException("Data not return with unknow reason.");
            }else{
                user.setInfo(info);
                storeUserId(account, info.user_id);
                user.commitChange(mResolver);
                // loadPhoto ignores an empty photo URL, so users without a portrait queue nothing.
                if(!user.isPhotoLoaded()){
                    loadPhoto(user.getAccount(), user.getPhotoUrl(), null);
                }
            }
        }finally{
            // The Result carries the row's info even when the fetch failed, while doApiAction adds
            // the error.
            if(user != null){
                result.setParcelableResult(user.getInfo());
            }
        }
    }

    /**
     * Codes switched on by handleApiAction; each must stay unique, and ApiAction callers pass them
     * unchanged.
     */
    private static final int ACTION_UPDATE_ACCOUNT_INFO = 0;
    private static final int ACTION_CHECK_IN = 1;
    private static final int ACTION_BIND_EMAIL = 2;
    private static final int ACTION_BIND_MOBILE = 3;
    private static final int ACTION_DELETE_SESSIONS = 4;
    private static final int ACTION_ASSIGN_TOKEN = 5;
    private static final int ACTION_AUTHORIZED_OTHER = 6;
    private static final int ACTION_UPDATE_PASSWORD = 7;
    private static final int ACTION_SEND_WEIBO_TO_ADD_SPACE = 8;
    private static final int ACTION_UPLOAD_PORTRAIT = 9;
    private static final int ACTION_BIND_WITH_EMAIL = 10;
    private static final int ACTION_BIND_WITH_MOBILE = 11;
    private static final int ACTION_CHECK_BIND = 12;
    private static final int ACTION_REQUEST_VERIFY_BIND = 13;
    private static final int ACTION_VERIFY_BIND = 14;
    private static final int ACTION_REQUEST_CHANGE_BIND = 15;
    private static final int ACTION_CHANGE_BIND = 16;
    private static final int ACTION_REQUEST_EMAIL_BIND = 17;
    private static final int ACTION_REQUEST_MOBILE_BIND = 18;

    private static final int MODE_MULTI_PROCESS = 4;

    /**
     * Message.what for queued portrait loads; it is the only case pendingExec handles.
     */
    private static final int EXEC_LOAD_PORTRAIT = 1;
    
    /**
     * Called from pendingExec on the event thread; the actual download runs in
     * KscAccountService$15.
     */
    private void doLoadPhoto(final String account, final String url, final OnLoadedListener l){
        AsyncTask<Void, Void, KssUser> t = new AsyncTask<Void, Void, KssUser>(){

            @Override
            protected KssUser doInBackground(Void... params) {
                KssUser ui = KssUser.getUser(mResolver, account);
                return ui.reloadPhoto(url) ? ui : null;
            }

            @Override
            protected void onPostExecute(KssUser result) {
                if(result != null && l != null){
                    try {
                        Result res = new Result();
                        res.setParcelableResult(result.getInfo());
                        Bundle b = res.getBundle();
                        b.putString("IKscService.EXTRA_DATA", url);
                        l.loaded(res, url);
                    } catch (RemoteException e) {
                    }
                }
            }
            
        };
        // KscAccountService$15 downloads the photo and stores it in the account's row (without an
        // account, in the portrait dir under the url's hash); KscAccountService$16 answers l with
        // its Uri, or a null Uri when the load failed.
        new KscAccountService$15(this, l == null ? null : new KscAccountService$16(this, new ICallback$Stub() {
            @Override
            public void done(Result result) throws RemoteException {
                l.loaded(result, url);
            }
        }), url, account).execute();
    }
    
    
    /**
     * Drains every queued message when PENDING_EXEC arrives; several loadPhoto calls before
     * delivery are all handled by the first event.
     */
    private void dispatchExec() {
        while(mEventQueue.isEmpty() == false){
            Message msg = mEventQueue.poll();
            if(msg != null){
                pendingExec(msg);
                // Messages come from Message.obtain in loadPhoto, so each is returned to the pool
                // once processed.
                msg.recycle();
            }
        }
    }

    /**
     * Unknown message codes are ignored; for a portrait load the listener travels in msg.obj and
     * may be null.
     */
    private void pendingExec(Message msg) {
        switch(msg.what){
        case EXEC_LOAD_PORTRAIT:
            Bundle b = msg.getData();
            doLoadPhoto(b.getString("IKscService.ACCOUNT"), 
                    b.getString("IKscService.EXTRA_DATA"), (OnLoadedListener) msg.obj);
            break;
        }
    }

    /**
     * A zero delta or empty account is ignored. Example: quota_used 1000 with a 200-byte transfer
     * becomes 1200.
     */
    private void updateSpaceInfo(String account, long extra) {
        if(extra == 0 || TextUtils.isEmpty(account)){
            return;
        }
        account = account.toLowerCase();
        KssUser user = KssUser.getUser(mResolver, account);
        long quota = user.getLong("quota_used");
        user.setLong("quota_used", quota + extra);
        user.commitChange(mResolver);
    }
    
    /**
     * Stored as a string under the account name in MODE_MULTI_PROCESS preferences, so other
     * processes reading ksc_account can see it.
     */
    private void storeUserId(String account, long SID){
    	mService.getSharedPreferences("ksc_account", Context.MODE_MULTI_PROCESS)
    		.edit().putString(account, String.valueOf(SID)).commit();
    }
    
    /**
     * The load is queued and started later through the PENDING_EXEC event rather than run in the
     * caller.
     */
    private void loadPhoto(String account, String url, OnLoadedListener l) {
        if(!TextUtils.isEmpty(url)){
            Message msg = Message.obtain(null
                    , EXEC_LOAD_PORTRAIT, l);
            Bundle b = msg.getData();
            b.putString("IKscService.ACCOUNT", account);
            b.putString("IKscService.EXTRA_DATA", url);
            queueEvent(msg);
        }
    }
    
    /**
     * The event only wakes dispatchExec; the message itself stays in mEventQueue.
     */
    private void queueEvent(Message msg){
        mEventQueue.offer(msg);
        mService.sendEvent(this, new Intent("IAccountService.PENDING_EXEC"));
    }
	
	/**
	 * The credit returned by check-in goes into the Result, and a profile refresh is queued.
	 */
	private void doCheckIn(OAuthApi api, String account, Result result) {
		int credit = api.checkIn();
	    result.setIntResult(credit);
	    updateUserInfo(account, null);
	}
	
	/**
	 * The Result holds the total count deleted by both listings; deleteSelf applies only to the
	 * token listing.
	 */
	private void doDeleteSessions(OAuthApi api, String account, boolean deleteSelf,
	        boolean deleteOpenApi, boolean deleteApi, Result result) {
	    int rs = 0;
	    if(deleteOpenApi){
	        rs += doDeleteApiSessions(api, account, deleteSelf);
	    }
	    if(deleteApi){
	        rs += doDeleteApiSessions(api, account);
	    }
        result.setIntResult(rs);
	}

    /**
     * Deletes listed tokens page by page, counting each deletion, and keeps the entry equal to the
     * stored session's third element unless deleteSelf is set.
     */
    private int doDeleteApiSessions(OAuthApi api, String account,
            boolean deleteSelf) {
	    int rs = 0;
	    String[] sessions = KssUser.getUser(mResolver, account).getUserSession();
        // Index 2 of getUserSession is the id compared with each listed token to decide which one
        // to keep.
        String current = sessions[2];
	    int N = 0;
	    int offset = 0;
	    // Tokens are paged 100 at a time by offset, and paging continues while a page is full. The
	    // offset advances only past tokens that were kept, since deleted ones leave the list.
	    do{
                TokenArray tokens = api.listTokens(String.valueOf(offset)
                        , String.valueOf(100));
                ArrayList<String> SIDs;
                N = 0;
                int kept = 0;
                if(tokens != null && (SIDs = tokens.getList()) != null){
                    N = SIDs.size();
                    for(int i = 0; i < N; i++){
                        String SID = SIDs.get(i);
                        // Example: a full page of 100 with the kept id inside deletes 99, sets
                        // kept to 1 and offset to 1, and reads another page.
                        if(deleteSelf 
                                || !TextUtils.equals(SID, current)){
                            api.deleteToken(SID);
                            rs++;
                        }else{
                            kept++;
                        }
                    }
                }
                offset += kept;
            }while(N >= 100);
        return rs;
	}

    /**
     * Deletes every listed session with no exception for the current one, paging by the server's
     * latest-time cursor while a page comes back full.
     */
    private int doDeleteApiSessions(OAuthApi api, String account) {
        int rs = 0;
        int N;
	    // The first request sends None as the cursor, and later requests send the mLatestTime from
	    // the previous page.
	    String latestTime = "None";
            do{
                SessionArray sessions = api.listSessions(latestTime, String.valueOf(100));
                ArrayList<SessionInfo> infos; 
                N = 0;
                if(sessions != null
                	&& (infos = sessions.mSessionInfos) != null){
                	// The cursor only moves forward when a page arrives; a null page stops the
                	// loop because N stays 0.
                	latestTime = sessions.mLatestTime;
                    N = infos.size();
                	for(int i = 0; i < N; i++){
                        SessionInfo info = infos.get(i);
                		api.deleteSession(info.mSID);
                        rs++;
	                }
            	}
        	}while(N >= 100);
        return rs;
	}
	
	/**
	 * Both boolean arguments are passed as false and the returned token string becomes the Result.
	 */
	private void doAssignToken(OAuthApi api, Result result) {
		String token = api.assignToken(false, false);
		result.setStringResult(token);
	}
	
	private void doAuthorizedOther(OAuthApi api, String account, String username,
			long expiresTime, Result result) {
		api.authorizeOther(username, expiresTime);
	}
	
	/**
	 * The account is marked pending and its api flagged for the whole change, then the new
	 * password is used to log in again; that login's failure is reported as 220203.
	 */
	private void doChangePassword(OAuthApi api, String account, String oldPassword, String newPassword,
			Result result) throws KscException {
	        // markOnly is false, so the api's expired flag is set on the api thread, which is the
	        // thread running this method; that happens only after this action returns.
	        authExpired(account, false);
	        try{
			api.changePassword(oldPassword, newPassword);
			try{
				api.loginWithPassword(account, newPassword);
            }catch(Exception e){
                throw new KscException(220203, null, e);
            }
	     	}finally{
		        // The mark is removed whether the change succeeded or not.
		        synchronized (mExpiredAccounts) {
			        mExpiredAccounts.remove(account);
	        		}
	        	}
	}
    
    private void doBindEmail(OAuthApi api, String username, String password, Result result) {
        api.bindEmail(username, password);
    }

    private void doBindMobile(OAuthApi api, String mobile, String code
            , String oldMobile, Result result) {
    	api.bindMobile(mobile, code, oldMobile);
    }
    
	private void doSendWeiboToAddSpace(OAuthApi api, String weiboToken, Result result) {
		String webToken = api.getWebToken();
		api.sendWeiboAddSpace(weiboToken, webToken);
	}
    
	/**
	 * Returns a snapshot array of logged-in names; with noExpired both pending and handled
	 * accounts are left out.
	 */
	public String[] getLoginedAccounts(boolean noExpired){
	    String[] accounts = null;
	    if(mApis != null){
	        synchronized (this) {
	        // Copying the key set under the lock lets callers iterate the array while logins
	        // change the map.
	        Set<String> numbers = new HashSet<String>(mApis.keySet());
	        if(noExpired){
	            if(mExpiredAccounts != null){
	                synchronized (mExpiredAccounts) {
	                Set<String> keys = mExpiredAccounts.keySet();
	                for(String account: keys){
	                    numbers.remove(account);
	                }
	                }
	            }
	        }
	        accounts = numbers.toArray(new String[numbers.size()]);
	        }
	    }
	    return accounts;
	}
	
    /**
     * Passes the session string as the key and no value.
     */
    @Override
    public void loginByXiaomi(String account, String session,
            boolean setAsCurrent, ICallback callback) {
        loginByThirdPart(account, session, null, setAsCurrent, callback, ThirdPartLoginFactory.XIAOMI);
    }

    /**
     * Passes the service token as key, the open id as value and the user id as metadata.
     */
    @Override
    public void loginByXiaomiNative(String account, String serviceToken,
            String openId, String cUserId, boolean setAsCurrent,
            ICallback callback) {
        loginByThirdPart(account, serviceToken, openId, cUserId, setAsCurrent, callback, ThirdPartLoginFactory.XIAOMI_NATIVE);
    }
    
	/**
	 * Only the email lookup goes over the network; the Result has no account and its email entry
	 * is null when the account has no api or token or the lookup fails.
	 */
	@Override
	public void requestMergeAccount(String account, ICallback callback) {
	    account = account.toLowerCase();
		Result result = new Result();
		Bundle data = result.getBundle();
		OAuthApi api = getApi(account);
		if(api == null
				|| api.getSession() == null
				|| !api.getSession().hasAccessToken()){
			data.putString("email", null);
		}else{
			try {
				String email = api.getEmail();
				data.putString("email", email);
			} catch (Throwable e) {
				data.putString("email", null);
			}
		}
		callback(result, callback);
	}

	/**
	 * Answers from a file cached under the URL's hash, then from a provider row whose loaded photo
	 * matches the URL; otherwise it starts a load and answers later through OnPreloadedResult. A
	 * null callback or empty URL returns without answering.
	 */
	@Override
	public void loadPortrait(String url, ICallback callback) {
		if(TextUtils.isEmpty(url)
                || callback == null){
            return;
        }
		
		// Example: a URL whose hashCode is -42 maps to the file named -42 in the portrait
		// directory.
		int hash =  url.hashCode();
        File avatarDir = mService.getDir(PORTRAIT_DIR, 
                Context.MODE_PRIVATE);
        File avatarFile = null;
        if(avatarDir.exists()){
            avatarFile = new File(avatarDir, String.valueOf(hash));
        }

        Uri uri = (avatarFile != null && avatarFile.exists()) ? Uri.fromFile(avatarFile) : null;
        if(uri == null){
			// Matches rows whose loaded_portrait_url equals the URL and whose portrait column is
			// not null, meaning the photo bytes are stored.
			String selection = SQLUtility.andSelection(
            		SQLUtility.getSelection("loaded_portrait_url")
            		, SQLUtility.formatSelection("%s NOT NULL", new String[]{"portrait"}));
		    String[] selectionArgs = new String[]{ url };
		    Cursor c = null;
		    try{
		        Uri contentUri = KssUser.getContentUri();
		        c = mResolver.query(contentUri, new String[]{"_id"}, selection, selectionArgs, null);
		        if(c != null && c.getCount() > 0){
		            uri = contentUri.buildUpon().appendQueryParameter("url", 
		            		url).build();
		        }else{
		        	MoreCloseables.closeQuietly(LOG_TAG, c);
		        	String account = null;
		        	
		        	// The second query finds the account owning this URL as its portrait_url; when
		        	// none does, the load runs with a null account.
		        	selection = SQLUtility.getSelection("portrait_url");
		        	c = mResolver.query(contentUri, new String[]{"account"}, selection, selectionArgs, null);
		        	if(c != null && c.moveToFirst()){
		        		account = c.getString(c.getColumnIndex("account"));
		        	}
		        	// Here the answer is deferred. OnPreloadedResult reports the loaded photo's Uri,
		        	// or a null Uri when the load fails.
		        	loadPhoto(account, url, new OnPreloadedResult(callback));
		        }
            }catch(Exception e){
            }finally{
                MoreCloseables.closeQuietly(LOG_TAG, c);
            }
        }
        
        // Only the two cached paths reach here with a Uri; a deferred load leaves uri null, so the
        // caller is answered once.
        if(uri != null){
        	Result result = new Result();
    		result.setParcelableResult(uri);
    		Bundle b = result.getBundle();
            b.putString("IKscService.EXTRA_DATA", url);
    		callback(result, callback);
        }
	}
    
	/**
	 * Adapts a remote ICallback to the OnLoadedListener used by the photo loader, passing the
	 * Result on and ignoring the request info.
	 */
	private static class OnPreloadedResult implements OnLoadedListener{

		private ICallback mCallback;
		
		public OnPreloadedResult(ICallback callback) {
			mCallback = callback;
		}
		
		@Override
		public void loaded(Result result, String requestInfo) {
			try {
				mCallback.done(result);
			} catch (RemoteException e) {
				Log.d(LOG_TAG, "Failed on callback.", e);
			}
		}

		/**
		 * Used only in-process as a queued listener, so it offers no binder.
		 */
		@Override
		public IBinder asBinder() {
			return null;
		}
	}
	
    /**
     * The check result integer goes into the Result; the other bind helpers return nothing, so
     * their callers get an empty Result on success.
     */
    private void doCheckBind(OAuthApi api, int checkType
            , Result result) {
        int rs = api.checkBind(checkType);
        result.setIntResult(rs);
    }
    
    private void doBindWithEmail(OAuthApi api, String newBind, String password
            , String code) {
        api.bindWithEmail(newBind, password, code);
    }
    
    private void doBindWithMobile(OAuthApi api, String oldBind, String code
            , String newBind) {
        api.bindMobile(oldBind, code, newBind);
    }
    
    private void doRequestVerifyBind(OAuthApi api, String oldBind) {
        api.requestVerifyBind(oldBind);
    }
    
    private void doVerifyBind(OAuthApi api, String oldbind, String code) {
        api.verifyBind(oldbind, code); 
    }
    
    private void doRequestChangeBind(OAuthApi api, String oldbind, String newbind) {
        api.requestChangeBind(oldbind, newbind);
    }
    
    private void doChangeBind(OAuthApi api, String oldbind, String code
            , String newbind){
        api.changeBind(oldbind, code, newbind);
    }
    
    private void doReuqestBindEmail(OAuthApi api, String email) {
        api.requestBindEmail(email);
    }
    
    private void doReuqestBindMobile(OAuthApi api, String mobile) {
        api.requestBindMobile(mobile);
    }

    /**
     * The request methods from here on only pack their parameters under the shared keys and queue
     * an ApiAction on the api thread.
     */
    @Override
    public void requestBindMobile(String account, String mobile, ICallback callback) {
        Bundle params = new Bundle();
        params.putString("IAccountService.MOBILE", mobile);
        mService.runOnApiThread(new ApiAction(ACTION_REQUEST_MOBILE_BIND, 
                account, callback, params));
    }

    @Override
    public void requestBindEmail(String account, String email, ICallback callback) {
        Bundle params = new Bundle();
        params.putString(EXTRA_EMAIL, email);
        mService.runOnApiThread(new ApiAction(ACTION_REQUEST_EMAIL_BIND, 
                account, callback, params));
    }

    @Override
    public void checkBind(String account, int checkType, ICallback callback) {
        Bundle params = new Bundle();
        params.putInt(EXTRA_CHECK_TYPE, checkType);
        mService.runOnApiThread(new ApiAction(ACTION_CHECK_BIND, 
                account, callback, params));
    }

    /**
     * The first argument is used as the account that selects the api, and the new binding goes in
     * the EMAIL key.
     */
    @Override
    public void bindWithEmail(String oldBind, String newBind, String password,
            String code, ICallback callback) {
        Bundle params = new Bundle();
        params.putString(EXTRA_EMAIL, newBind);
        params.putString("IAccountService.PASSWORD", password);
        params.putString(EXTRA_CODE, code);
        mService.runOnApiThread(new ApiAction(ACTION_BIND_WITH_EMAIL, 
                oldBind, callback, params));
    }

    @Override
    public void bindWithMobile(String oldbind, String newbind,
            String password, String code, ICallback callback) {
        Bundle params = new Bundle();
        params.putString("IAccountService.MOBILE", newbind);
        params.putString("IAccountService.PASSWORD", password);
        params.putString(EXTRA_CODE, code);
        mService.runOnApiThread(new ApiAction(ACTION_BIND_WITH_MOBILE, 
                oldbind, callback, params));
    }

    /**
     * The code argument is packed under EXTRA_BIND, which handleApiAction passes as the binding to
     * verify.
     */
    @Override
    public void requestVerifyBind(String account, String code
            , ICallback callback) {
        Bundle params = new Bundle();
        params.putString(EXTRA_BIND, code);
        mService.runOnApiThread(new ApiAction(ACTION_REQUEST_VERIFY_BIND, 
                account, callback, params));
    }

    @Override
    public void verifyBind(String account, String oldbind, String code
            , ICallback callback) {
        Bundle params = new Bundle();
        params.putString(EXTRA_BIND, oldbind);
        params.putString(EXTRA_CODE, code);
        mService.runOnApiThread(new ApiAction(ACTION_VERIFY_BIND, 
                account, callback, params));
    }

    @Override
    public void requestChangeBind(String account, String oldbind, String newbind, ICallback callback) {
        Bundle params = new Bundle();
        params.putString(EXTRA_BIND, oldbind);
        params.putString(EXTRA_NEW_BIND, newbind);
        mService.runOnApiThread(new ApiAction(ACTION_REQUEST_CHANGE_BIND, 
                account, callback, params));
    }

    @Override
    public void changeBind(String account, String oldbind, String newbind, String code, ICallback callback) {
        Bundle params = new Bundle();
        params.putString(EXTRA_BIND, oldbind);
        params.putString(EXTRA_NEW_BIND, newbind);
        params.putString(EXTRA_CODE, code);
        mService.runOnApiThread(new ApiAction(ACTION_CHANGE_BIND, 
                account, callback, params));
    }

}
