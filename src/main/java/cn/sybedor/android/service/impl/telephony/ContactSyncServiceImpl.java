/*
 * Keeps the phone's contacts in step with a remote contact store for each logged-in account. The
 * sync runs as a chain of steps on two Looper threads, one for local database work and one for
 * network work. Each step is a Handler message whose obj is the account name; handleMessage
 * dispatches it, and each step posts the next in the usual order: scan changes, initial compare,
 * upload, download, write back, photo upload and photo download. Per-account progress lives in
 * SharedPreferences under keys such as "init.<account>" (0 to 4) and "remote.<account>", while
 * SyncState and RefreshState objects carry the live status reported to the StateChangedListener. A
 * ContentObserver on raw contacts schedules a scan on each change, and start must run before any
 * request so that the handlers and the account service exist.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.sybedor.android.R;
import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.contact.ContactRemoteData;
import cn.sybedor.android.provider.contact.ContactSyncData;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.NetworkException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.LooperManager;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.service.impl.telephony.model.ContactAccount;
import cn.sybedor.android.utils.LogedHandler;
import cn.sybedor.android.utils.LogedHandler$MessageLooker;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.OAuthTimeUtils;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.TwoKeyHashMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the Handler callback for both loopers, so the one switch in handleMessage serves both
 * threads; it also receives contact account state transitions and names message codes for logging.
 */
public class ContactSyncServiceImpl implements Handler.Callback,
        AccountStateManager$AccountChangeListener, LogedHandler$MessageLooker {
    /**
     * Owning service; it supplies the preferences, the content resolver, string resources and the
     * account sub-service.
     */
    private final KscService service;

    /**
     * Package-visible store for all per-account sync flags and versions, handed directly to the
     * helpers; it is also the lock around the read-modify-write of scan flag bits.
     */
    final SharedPreferences prefs;
    private final ContentResolver resolver;
    private final AccountTypeManager accountTypeManager;
    private final AccountStateManager accountStateManager;

    /**
     * Looked up in start, so it is null until then; getApi, prepareApi and getAccounts check for
     * null.
     */
    private KscAccountService accountService;

    private final StateChangedListener stateListener;

    private ContentObserver rawContactObserver;

    /**
     * Both handlers are null before start and after stop; sendMessage and its variants treat null
     * as stopped and drop the message.
     */
    private LogedHandler localHandler;
    private LogedHandler remoteHandler;

    /**
     * Start time of the last scan per account and type, in elapsedRealtime milliseconds; only the
     * type "scan" is used, to throttle doScanChanges to one run per second.
     */
    private final TwoKeyHashMap<String, String, Long> scanTimes = new TwoKeyHashMap<String, String, Long>();
    /**
     * Entries are created lazily by getSyncState and never removed; every access synchronizes on
     * the map itself.
     */
    private final HashMap<String, SyncState> syncStates = new HashMap<String, SyncState>();
    private final HashMap<String, RefreshState> refreshStates = new HashMap<String, RefreshState>();

    /**
     * Gives helpers the account's API with no network-level or SyncState check; refresh and
     * version polling use it because no SyncState is running for them.
     */
    private IEnabledApi plainApiProvider = new IEnabledApi() {
        @Override
        public OAuthApi getApi(String account, int netType) {
            return ContactSyncServiceImpl.this.getApi(account);
        }
    };
    /**
     * Gives helpers an API only after prepareApi has checked the network level, the login and
     * auto-sync; any failure is recorded into the account's SyncState.
     */
    private IEnabledApi preparedApiProvider = new IEnabledApi() {
        @Override
        public OAuthApi getApi(String account, int netType) {
            return getPreparedApi(account, netType);
        }
    };

    /**
     * Only builds collaborators; the handlers and the account service come later, in start. The
     * AccountStateManager reports transitions back through onStateChanged.
     */
    public ContactSyncServiceImpl(KscService service, StateChangedListener stateListener) {
        this.service = service;
        this.prefs = service.getSharedPreferences("contact_sync", Context.MODE_PRIVATE);
        this.resolver = service.getContentResolver();
        this.accountTypeManager = AccountTypeManager.getInstance(service);
        this.accountStateManager = new AccountStateManager(resolver, this);
        accountTypeManager.setAccountStateManager(accountStateManager);
        this.stateListener = stateListener;
    }

    /**
     * Must run before any request method, because every message is posted to the handlers created
     * here.
     */
    public void start() {
        this.accountService = (KscAccountService) service.getSubService("account");
        Looper localLooper = LooperManager.getInstance().acquireLooper(this, "TelephoneSyncLocal");
        Looper remoteLooper = LooperManager.getInstance().acquireLooper(this, "TelephoneSyncRemote");
        this.localHandler = new LogedHandler(localLooper, this);
        this.remoteHandler = new LogedHandler(remoteLooper, this);
        localHandler.setTagAndLooker("ContactSyncServiceImpl", this);
        remoteHandler.setTagAndLooker("ContactSyncServiceImpl", this);
        rawContactObserver = new ContentObserver(localHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Sets bit 1 (changes seen) for all logged-in accounts, then schedules a pending
                // scan for each eligible one; the lock keeps this read-modify-write from racing
                // the scan step's own flag updates.
                synchronized (prefs) {
                    updateScanFlags(null, 1, true);
                }
                requestSync(null, false, true);
            }
        };
        // Passing true makes changes under any descendant raw contact URI notify the observer as
        // well.
        resolver.registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, rawContactObserver);
    }

    /**
     * Same as an observer callback, but no scan flags are set.
     */
    public void requestScan() {
        requestSync(null, false, true);
    }

    public void stop() {
        // unregist observe
        resolver.unregisterContentObserver(rawContactObserver);
        // The handlers are cleared before the loopers are released, so any request that arrives
        // afterwards is logged and dropped instead of posted.
        localHandler = null;
        remoteHandler = null;
        LooperManager.getInstance().releaseLooper(this, "TelephoneSyncLocal");
        LooperManager.getInstance().releaseLooper(this, "TelephoneSyncRemote");
    }

    public boolean isAutoSyncEnabled(String account) {
        String key = "enable_autosync." + account;
        return prefs.getBoolean(key, false);
    }

    /**
     * Does nothing when the value is unchanged. Enabling starts an automatic sync. Disabling calls
     * cancelSync with manually false, which changes nothing by itself; a running sync stops when
     * the next step's prepareSyncState finds neither the manual flag nor auto-sync set.
     */
    public void setAutoSyncEnabled(String account, boolean enabled) {
        String key = "enable_autosync." + account;
        if (prefs.getBoolean(key, false) == enabled)
            return;
        prefs.edit().putBoolean(key, enabled).commit();

        if (enabled)
            requestSync(account, false, false);
        else
            cancelSync(account, false);
    }

    /**
     * Counts sync rows whose state column is not 3. When there are none, it returns the negated
     * scan flag bits instead: flags 3 give -3, and an account never flagged gives -1 from the
     * default. A positive result is therefore a row count, and a negative one reflects flag bits.
     */
    public int countLocalPending(String mAccountName) {
        Uri uri = ContactSyncData.getAccountUri(mAccountName);
        String selection = SQLUtility.format("%s<>?", new String[]{"state"});
        String[] selectionArgs = new String[]{
                String.valueOf(3)
        };
        int count = SQLUtility.queryCount(resolver, uri, selection, selectionArgs);
        if (count <= 0) {
            count = -getLocalScanCount(mAccountName);
        }
        return count;
    }

    /**
     * Counts remote rows whose state is not 0; a zero or negative query result is reported as 0.
     */
    public int countRemotePending(String mAccountName) {
        Uri uri = ContactRemoteData.getAccountUri(mAccountName);
        String selection = SQLUtility.format("%s<>?", new String[]{"state"});
        String[] selectionArgs = new String[]{
                String.valueOf(0)
        };

        int count = SQLUtility.queryCount(resolver, uri, selection, selectionArgs);
        if (count <= 0) {
            count = 0;
        }
        return count;
    }

    private int getLocalScanCount(String mAccountName) {
        String key = "local_scan_count." + mAccountName;
        return prefs.getInt(key, 1);
    }

    /**
     * Sets (isAdd) or clears the given bits in the flag word stored under
     * "local_scan_count.<account>". It works on one account or, when the name is empty, on every
     * logged-in account in one commit. Bit 1 marks changes seen by the observer and bit 2 a scan
     * started but not completed; for example, flags 1 with 2 added become 3, and clearing 1 then
     * leaves 2.
     */
    private void updateScanFlags(String mAccountName, int scanFlags, boolean isAdd) {
        if (TextUtils.isEmpty(mAccountName)) {
            // getAccounts(true) skips the per-account sync check, so idle accounts get flagged
            // too.
            String[] accounts = getAccounts(true);
            if (accounts == null)
                return;
            SharedPreferences.Editor editor = prefs.edit();
            for (String account : accounts) {
                String key = "local_scan_count." + account;
                int oFlags = prefs.getInt(key, 0);
                editor.putInt(key, isAdd ? (oFlags | scanFlags) : (oFlags & ~scanFlags));
            }
            editor.commit();
        } else {
            String key = "local_scan_count." + mAccountName;
            int oFlags = prefs.getInt(key, 0);
            int nFlags = (isAdd ? (oFlags | scanFlags) : (oFlags & ~scanFlags));
            prefs.edit().putInt(key, nFlags).commit();
        }
    }

    /**
     * Clamps the requested level to 0..3, so 5 becomes 3 and -1 becomes 0. It stores the level
     * under a key prefixed with the category number and starts a sync only when the level went up.
     */
    public void setNetType(String mAccountName, int mNetType, int netType) {
        int type = Math.max(0, Math.min(3, netType));
        int oldType = getNetType(mAccountName, mNetType);
        if (oldType == type)
            return;
        String key = mNetType + "nettype." + mAccountName;

        prefs.edit().putInt(key, type).commit();
        if (type > oldType)
            requestSync(mAccountName, false, false);
    }

    /**
     * Defaults to 3 for category 0 and to 1 for any other category when nothing is stored.
     */
    public int getNetType(String mAccountName, int mNetType) {
        int defType;
        if (mNetType == 0) {
            defType = 3;
        } else {
            defType = 1;
        }
        String key = mNetType + "nettype." + mAccountName;
        return prefs.getInt(key, defType);
    }

    /**
     * Returns the single SyncState for the account, creating it on first use; callers then lock
     * that object to change its run state.
     */
    public SyncState getSyncState(String account) {
        synchronized (syncStates) {
            SyncState state = syncStates.get(account);
            if (null == state) {
                state = new SyncState(stateListener, account);
                syncStates.put(account, state);
            }
            return state;
        }
    }

    public RefreshState getRefreshState(String account) {
        synchronized (refreshStates) {
            RefreshState state = refreshStates.get(account);
            if (null == state) {
                state = new RefreshState(stateListener, account);
                refreshStates.put(account, state);
            }
            return state;
        }
    }

    /**
     * Copies the last downloaded version into the synced version and stamps the time from
     * OAuthTimeUtils; before any download the version is "-1".
     */
    void markSynced(String account) {
        String opver = prefs.getString("downloaded_opver." + account, "-1");
        prefs.edit()
                .putString("synced_opver." + account, opver)
                .putLong("synced_time." + account, OAuthTimeUtils.currentTimeMillis())
                .commit();
    }

    public long getSyncedTime(String account) {
        return prefs.getLong("synced_time." + account
                , -1);
    }

    /**
     * Stores the version that later downloads start from (see doDownload), together with the time
     * it was taken.
     */
    void markDownloaded(String account, String opver) {
        prefs.edit()
                .putString("downloaded_opver." + account, opver)
                .putLong("downloaded_time." + account, OAuthTimeUtils.currentTimeMillis())
                .commit();
    }

    public long getDownloadedTime(String account) {
        return prefs.getLong("downloaded_time." + account
                , -1);
    }

    /**
     * True when at least one account's SyncState is not finished; all states are visited under the
     * map lock.
     */
    public boolean isAnySyncing() {
        synchronized (syncStates) {
            boolean hasPending = false;
            for (SyncState state : syncStates.values()) {
                hasPending |= (!state.isFinished());
            }
            return hasPending;
        }
    }

    /**
     * An empty account means all eligible accounts. For automatic requests, getAccounts drops
     * accounts that are logged out or have auto-sync off; manual requests take every logged-in
     * account.
     */
    public void requestSync(String account, boolean manually, boolean pending) {
        if (TextUtils.isEmpty(account)) {
            String[] accounts = getAccounts(manually);
            if (accounts != null) {
                for (String one : accounts) {
                    scheduleSync(one, manually, pending);
                }
            }
        } else {
            scheduleSync(account, manually, pending);
        }
    }

    /**
     * Under the account's SyncState lock it takes one of three paths. A refresh still running
     * receives the request, a sync already running merges in the pending and manual flags, and
     * only an idle account is started and gets a SCAN_CHANGES message. Pending means local changes
     * must be rescanned before upload or write back.
     */
    private void scheduleSync(String account, boolean manually, boolean pending) {
        if (null == account)
            return;
        SyncState state = getSyncState(account);
        synchronized (state) {
            RefreshState rState = getRefreshState(account);
            // A refresh and a sync of the same account are kept apart here; in its finally block
            // doRefreshDownload may call requestSync with flags read back from the RefreshState.
            if (!rState.isFinished()) {
                rState.start(manually, pending);
                return;
            } else if (!state.isFinished()) {
                state.pending |= pending;
                if (manually) {
                    state.setManually(true);
                }
                return;
            }
            state.pending |= pending;
            state.start(manually);
        }
        // Posted outside the lock; sendMessage drops it when the service is stopped.
        sendMessage(true, Message.obtain(localHandler, 1, account));
    }

    /**
     * Only a manual cancel of a running sync has any effect, and it only clears the manual flag;
     * the steps then stop at their next prepareSyncState check unless auto-sync is on.
     */
    public void cancelSync(String account, boolean manually) {
        synchronized (syncStates) {
            SyncState syncState = syncStates.get(account);
            if (null != syncState) {
                if (!syncState.isFinished() && manually) {
                    syncState.setManually(false);
                }
            }
        }
    }

    /**
     * Returns false while a sync of the account is running; otherwise it resets the RefreshState
     * and posts REFRESH_DOWNLOAD to the remote thread.
     */
    public boolean requestRefresh(String account) {
        if (null == account)
            return false;
        SyncState state = getSyncState(account);
        synchronized (state) {
            if (!state.isFinished())
                return false;
            getRefreshState(account).reset();
        }
        sendMessage(false, Message.obtain(remoteHandler, 41, account));
        return true;
    }

    public void requestClearData(String account) {
        sendMessage(true, Message.obtain(localHandler, 6, account));
    }

    /**
     * Starts automatic syncs for eligible accounts only when NetworkHelpers reports a usable
     * network.
     */
    void onNetworkConnected() {
        if (NetworkHelpers.isNetworkAvailable(service, true, true)) {
            requestSync(null, false, false);
        }
    }

    final OAuthApi getApi(String account) {
        KscAccountService accService = accountService;
        return accService == null ? null : accService.getUnexpiredApi(account);
    }

    /**
     * Decides whether the account may keep syncing: it must be logged in, and either the run is
     * manual or auto-sync is enabled. A running state that fails this test is cancelled, and the
     * null result tells the calling step to stop.
     */
    SyncState prepareSyncState(String account) {
        SyncState state = getSyncState(account);
        boolean ableSync = accountService.isLogined(account, false) &
                (state.manually || isAutoSyncEnabled(account));

        if (!ableSync && !state.isFinished()) {
            state.cancel();
        }
        return ableSync ? state : null;
    }

    /**
     * Returns the RefreshState only while a refresh is unfinished and the account is logged in.
     */
    private RefreshState prepareRefreshState(String account) {
        RefreshState state = getRefreshState(account);
        boolean ableSync = !state.isFinished() & accountService.isLogined(account, false);
        return ableSync ? state : null;
    }

    /**
     * When the account settings row is missing, as on first use or after the contacts database was
     * wiped, it drops all sync data and preferences for the account and rebuilds its contact
     * account states before the scan continues.
     */
    private void checkLocalReset(String account) {
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;
        try {
            state.setStep(SyncState.STEP_INIT);
            boolean isAccountInit = AbsDataExecHelper.isAccountSettingsEmpty(resolver,
                    service.getString(R.string.account_type), account);
            if (isAccountInit) {
                Log.d("ContactSyncServiceImpl", "local contact db cleared or fisttime init,"
                        + "clear backup state and sync db.");
                clearLocalData(account);
                refreshAccountState(account);
            }
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Exception on initLocal()", e);
            state.setError(SyncState.STEP_INIT, e);
        }
    }

    /**
     * Runs only at init state 0. It first posts INIT_REMOTE_DATA so the full download runs on the
     * remote thread in parallel. It then removes duplicates, builds sync data from local contacts,
     * sets init 1 and posts INIT_COMPARE. Both halves post INIT_COMPARE when they finish, and only
     * the run that finds both done proceeds.
     */
    private void initLocalCompare(String account) {
        int initState = prefs.getInt("init." + account
                , 0);
        if (initState != 0)
            return;
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;
        sendMessage(false, Message.obtain(remoteHandler, 21, account));
        try {
            state.setStep(SyncState.STEP_INIT);
            ContactCompareHelper.removeDuplicateContacts(accountTypeManager, resolver, account);
            ContactCompareHelper.initSyncData(accountTypeManager, resolver, account);
            prefs.edit().putInt("init." + account
                    , 1).commit();
            sendMessage(true, Message.obtain(localHandler, 2, account));
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Exception on initLocal()", e);
            state.setError(SyncState.STEP_INIT, e);
        }
    }

    /**
     * Waits for both halves of the first sync. At init 1 with no remote data yet, it re-posts
     * INIT_REMOTE_DATA and returns; once both exist, it links local and remote contacts, sets init
     * 2 and moves on to UPLOAD. Above init 1 it goes straight to UPLOAD, and at 0 it does nothing.
     */
    private void doInitCompare(String account) {
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;
        int initState = prefs.getInt("init." + account
                , 0);
        if (initState == 1) {
            boolean isInitOK = (prefs.getInt("remote." + account,
                    0) != 0);
            if (!isInitOK) {
                // The remote looper runs messages one at a time, so this either starts the
                // download or runs after it and returns at once because "remote." is already set.
                sendMessage(false, Message.obtain(remoteHandler, 21, account));
                return;
            }
            try {
                state.setStep(SyncState.STEP_SCAN);
                ContactCompareHelper.linkContacts(accountTypeManager, resolver, account);
                prefs.edit()
                        .putInt("init." + account
                                , 2).commit();
                sendMessage(false, Message.obtain(remoteHandler, 22, account));
                // Drops a second INIT_COMPARE queued by the other half, since linking is done.
                removeMessages(true, 2, account);
            } catch (Throwable e) {
                Log.w("ContactSyncServiceImpl", "Exception on doInitCompare()", e);
                state.setError(SyncState.STEP_SCAN, e);
            }
        } else if (initState > 1) {
            sendMessage(false, Message.obtain(remoteHandler, 22, account));
        }
    }

    /**
     * Entry step of every sync, run at most once per second per account: a call 300 ms after the
     * last scan is re-posted with a 700 ms delay. It then clears the change bit, marks a scan in
     * progress, checks for a wiped database, does the first-time local init if needed and scans
     * for changes. It passes whether contacts are already linked (init 2 or more).
     */
    private void doScanChanges(String account) {
        if (TextUtils.isEmpty(account))
            return;
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;
        long now = SystemClock.elapsedRealtime();
        long lastTime = getScanTime(account, "scan");
        if (now - lastTime < 1000) {
            Log.d("ContactSyncServiceImpl", "Pendding a scan for account: " + account);
            sendMessageDelayed(true, Message.obtain(localHandler, 1, account)
                    , 1000 - (now - lastTime));
            return;
        }
        // Drops other SCAN_CHANGES messages queued for this account, since this run covers them.
        removeMessages(true, 1, account);
        setScanTime(account, "scan", now);
        // Bit 1 is cleared before scanning, so changes that arrive during the scan set it again
        // and are not lost; bit 2 stays set until the scan succeeds.
        synchronized (prefs) {
            updateScanFlags(account, 2, true);
            updateScanFlags(account, 1, false);
        }
        checkLocalReset(account);

        int initState = prefs.getInt(
                "init." + account, 0);
        if (initState == 0) {
            initLocalCompare(account);
        }
        // Re-read because initLocalCompare may have just raised it to 1; if that init failed, the
        // scan waits for the next request.
        initState = prefs.getInt("init." + account, 0);
        if (initState == 0)
            return;

        try {
            state.setStep(SyncState.STEP_SCAN);
            // Cleared before scanning; a later change sets it again through scheduleSync, and
            // upload or write back then return to SCAN_CHANGES instead of acting on stale data.
            state.pending = (false);

            ContactCompareHelper.scanChanges(accountTypeManager, resolver, account,
                    initState >= 2);

            synchronized (prefs) {
                updateScanFlags(account, 2, false);
            }
            // At init below 2, doUpload sends the flow back to INIT_COMPARE.
            sendMessage(false, Message.obtain(remoteHandler, 22, account));
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Exception on doScanChanges()", e);
            state.setError(SyncState.STEP_SCAN, e);
        }
    }

    /**
     * Downloads the whole remote address book once. On success it stores the returned version as
     * downloaded, sets "remote.<account>" to 1 and posts INIT_COMPARE. A null version is treated
     * as a failure with no exception.
     */
    private void doInitRemoteData(String account) {
        boolean isInitOK = (prefs.getInt("remote." + account,
                0) != 0);
        if (isInitOK)
            return;
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;

        try {
            state.setStep(SyncState.STEP_INIT);
            String caller = DownloadContatctHelper.downloadAllContacts(this
                    , preparedApiProvider, resolver, account, prefs);

            if (caller != null) {
                markDownloaded(account, caller);
                SharedPreferences.Editor editor = prefs.edit();
                String key = "remote." + account;
                editor.putInt(key, 1);
                editor.commit();
                sendMessage(true, Message.obtain(localHandler, 2, account));
            } else {
                Log.e("ContactSyncServiceImpl", "Not return a version from initRemoteData().");
                state.setError(SyncState.STEP_INIT, null);
            }
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Api not ready on doInitRemoteData().", e);
            state.setError(SyncState.STEP_INIT, e);
            handleAuthError(account, e);
        }
    }

    /**
     * Requires init 2 (contacts linked); otherwise it goes back to INIT_COMPARE. With pending
     * local changes it rescans first. Otherwise it uploads, raises init to at least 3 and posts
     * DOWNLOAD.
     */
    private void doUpload(String account) {
        int initState = prefs.getInt(
                "init." + account, 0);
        if (initState < 2) {
            sendMessage(true, Message.obtain(localHandler, 2, account));
            return;
        }
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;

        if (state.pending) {
            sendMessage(true, Message.obtain(localHandler, 1, account));
        } else {
            OAuthApi oauthApi = prepareApi(account, 0, state);
            if (oauthApi == null)
                return;

            try {
                // Drops duplicate UPLOAD messages queued for this account.
                removeMessages(false, 22, account);
                state.setStep(SyncState.STEP_UPLOAD);
                UploadContactHelper.syncUploadContacts(preparedApiProvider,
                        resolver, prefs, account, accountTypeManager);

                if (prefs.getInt("init." + account
                        , 0) < 3) {
                    prefs.edit()
                            .putInt("init." + account
                                    , 3)
                            .commit();
                }

                sendMessage(false, Message.obtain(remoteHandler, 23, account));
            } catch (Throwable e) {
                Log.w("ContactSyncServiceImpl", "Api not ready on doUpload.", e);
                state.setError(SyncState.STEP_UPLOAD, e);
                handleAuthError(account, e);
            }
        }
    }

    /**
     * Fetches remote changes since the version in "downloaded_opver.<account>", which is "-1"
     * before any download, then posts WRITE_BACK to the local thread.
     */
    private void doDownload(String account) {
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;
        OAuthApi oauthApi = prepareApi(account, 0, state);
        if (oauthApi == null)
            return;

        try {
            removeMessages(false, 23, account);
            state.setStep(SyncState.STEP_DOWNLOAD);
            String opver = prefs.getString("downloaded_opver." + account, "-1");

            DownloadContatctHelper.syncContacts(this, prefs, preparedApiProvider,
                    resolver, opver, account);

            sendMessage(true, Message.obtain(localHandler, 3, account));
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Api not ready on doDownload().", e);
            state.setError(SyncState.STEP_DOWNLOAD, e);
            handleAuthError(account, e);
        }
    }

    /**
     * Writes downloaded changes into the phone's contacts, unless local changes are pending, in
     * which case it rescans first. The flow continues to UPLOAD_PHOTO only when the helper returns
     * true.
     */
    private void doWriteBack(String account) {
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;

        if (state.pending) {
            sendMessage(true, Message.obtain(localHandler, 1, account));
        } else {
            try {
                removeMessages(true, 3, account);
                state.setStep(SyncState.STEP_DOWNLOAD);
                if (ContactWriteBackHelper.writeBackContacts(this, resolver, account, accountTypeManager)) {
                    // sendMessage picks the handler from its first argument, so UPLOAD_PHOTO runs
                    // on the remote thread even though the message is obtained for the local
                    // handler.
                    sendMessage(false, Message.obtain(localHandler, 24, account));
                }
            } catch (Throwable e) {
                Log.w("ContactSyncServiceImpl", "Api not ready on doWriteBack().", e);
                state.setError(SyncState.STEP_DOWNLOAD, e);
            }
        }
    }

    /**
     * One-time photo setup: skipped at init 4 or above, and it sets init 4 on success.
     */
    private void doInitPhoto(String account) {
        int initState = prefs.getInt("init." + account
                , 0);
        if (initState >= 4) {
            return;
        }
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;

        try {
            state.setStep(SyncState.STEP_UPLOAD_PHOTO);
            ContactPhotoHelper.initPhoto(resolver, account);
            prefs.edit()
                    .putInt("init." + account
                            , 4)
                    .commit();
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Api not ready on doInitPhoto().", e);
            state.setError(SyncState.STEP_UPLOAD_PHOTO, e);
        }
    }

    /**
     * Needs init 3 (first upload done); otherwise it goes back to UPLOAD. After the one-time photo
     * init it uploads photos. If any were uploaded it runs DOWNLOAD again, otherwise it moves on
     * to DOWNLOAD_PHOTO; both go to the remote thread.
     */
    private void doUploadPhoto(String account) {
        int initState = prefs.getInt("init." + account
                , 0);
        if (initState < 3) {
            sendMessage(false, Message.obtain(remoteHandler, 22, account));
            return;
        }

        doInitPhoto(account);

        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;

        try {
            removeMessages(false, 24, account);

            state.setStep(SyncState.STEP_UPLOAD_PHOTO);
            int nPhotoUpload = ContactPhotoHelper.uploadPhoto(this, preparedApiProvider,
                    resolver, account, prefs);
            // Checked again because prepareSyncState, reached through preparedApiProvider during
            // the upload, can cancel the state.
            if (!state.isFinished()) {
                if (nPhotoUpload > 0) {
                    sendMessage(false, Message.obtain(localHandler, 23, account));
                } else {
                    sendMessage(false, Message.obtain(localHandler, 25, account));
                }
            }
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Api not ready on doUploadPhoto().", e);
            state.setError(SyncState.STEP_UPLOAD_PHOTO, e);
            handleAuthError(account, e);
        }
    }

    /**
     * Last step of a sync: downloads photos and marks the SyncState finished, which lets a later
     * scheduleSync start a new run.
     */
    private void doDownloadPhoto(String account) {
        SyncState state = prepareSyncState(account);
        if (state == null || state.isFinished())
            return;

        try {
            removeMessages(false, 25, account);

            state.setStep(SyncState.STEP_DOWNLOAD_PHOTO);
            ContactPhotoHelper.downloadPhoto(this, preparedApiProvider,
                    resolver, account);
            state.finish();
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Api not ready on doDownloadPhoto().", e);
            state.setError(SyncState.STEP_DOWNLOAD_PHOTO, e);
            handleAuthError(account, e);
        }
    }

    /**
     * Downloads remote changes outside a sync, moving the RefreshState from start to completed.
     * prepareApi first applies the network check with the manual rule, and the helper then gets
     * the API without further checks. The finally block replays a sync request when the
     * RefreshState reports it was started.
     */
    private void doRefreshDownload(String account) {
        RefreshState state = prepareRefreshState(account);
        OAuthApi oauthApi = prepareApi(account, 0, state);
        if (oauthApi == null)
            return;

        try {
            if (null == state || state.isFinished())
                return;

            removeMessages(false, 41, account);

            String opver = prefs.getString("downloaded_opver." + account, "-1");
            state.setVersion(opver);
            state.updateState(RefreshState.STATE_START);

            DownloadContatctHelper.syncContacts(this, prefs, plainApiProvider,
                    resolver, opver, account);

            state.updateState(RefreshState.STATE_COMPLETED);
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Api not ready on doRefreshDownload().", e);
            state.setError(e);
            handleAuthError(account, e);
        } finally {
            if (state.isStarted()) {
                requestSync(account, state.isManual(), state.isSilent());
            }
        }
    }

    /**
     * Asks the provider to rebuild the account's sync tables and forgets its contact account
     * states. It removes every per-account progress key, so the next scan starts again from init 0
     * with a full download. It then writes a fresh account settings row so checkLocalReset does
     * not trigger again.
     */
    private void clearLocalData(String account) {
        KssProvider.callProvider(resolver, KssProvider.getCallUri(), "contact_sync_rebuild", account, null);
        accountStateManager.removeAccounts(account);

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("init." + account);
        editor.remove("remote." + account);
        editor.remove("synced_opver." + account);
        editor.remove("synced_time." + account);
        editor.remove("downloaded_opver." + account);
        editor.remove("downloaded_time." + account);
        editor.remove("simple_contacts." + account);
        editor.remove("simple_contacts_index." + account);
        editor.commit();

        AbsDataExecHelper.insertAccountSettings(resolver, service.getString(R.string.account_type), account);
    }

    /**
     * In the manual rule, category 0 is lifted to level 3. Level 0 always blocks, and higher
     * levels reach NetworkHelpers as two flags; for example, level 2 gives (true, false).
     */
    private boolean isNetworkAllowed(String account, int mNetType,
                                     boolean manually) {
        int netType = (manually && mNetType == 0) ? 3
                : getNetType(account, mNetType);

        return netType > 0
                && NetworkHelpers.isNetworkAvailable(service, netType > 1, netType > 2);
    }

    /**
     * Returns the account's API only when the network level, the account service and an unexpired
     * API are all available. Each failure becomes an exception that is recorded in the SyncState
     * with no step, and null is returned.
     */
    private OAuthApi prepareApi(String account, int mNetType, SyncState state) {
        OAuthApi oauthApi = null;
        if (state == null || state.isFinished())
            return oauthApi;

        try {
            if (!isNetworkAllowed(account, mNetType, state.manually)) {
                throw new NetworkException(504101
                        , "The network by user config can't be used."
                        , null);
            }

            KscAccountService accService = accountService;
            if (accService == null)
                throw new KscException(500010);

            oauthApi = accService.getUnexpiredApi(account);
            if (oauthApi == null)
                throw new KscException(500001);

        } catch (Throwable e) {
            Log.i("ContactSyncServiceImpl", "Exception on prepareApi()", e);
            state.setError(null, e);
        }
        return oauthApi;
    }

    /**
     * Same checks as above for a refresh, which always uses the manual network rule.
     */
    private OAuthApi prepareApi(String account, int mNetType, RefreshState state) {
        OAuthApi oauthApi = null;
        if (state == null)
            return oauthApi;
        try {
            if (!isNetworkAllowed(account, mNetType, true)) {
                throw new NetworkException(504101
                        , "The network by user config can't be used."
                        , null);
            }

            KscAccountService accService = accountService;
            if (accService == null)
                throw new KscException(500010);

            oauthApi = accService.getUnexpiredApi(account);
            if (oauthApi == null)
                throw new KscException(500001);

        } catch (Throwable e) {
            Log.i("ContactSyncServiceImpl", "Exception on prepareApi()", e);
            state.setError(e);
        }
        return oauthApi;
    }

    /**
     * Backs preparedApiProvider; the prepareSyncState call here may also cancel a sync that has
     * become ineligible.
     */
    private OAuthApi getPreparedApi(String account, int mNetType) {
        return prepareApi(account, mNetType, prepareSyncState(account));
    }

    private void postMessage(boolean bLocal, int what) {
        sendMessage(bLocal,
                Message.obtain(bLocal ? localHandler : remoteHandler, what));
    }

    /**
     * Handler.sendMessage sets the message target to the chosen handler, so bLocal alone decides
     * the thread. When the service is stopped, the message is recycled back to the pool.
     */
    void sendMessage(boolean bLocal, Message msg) {
        Handler handler = (bLocal ? localHandler : remoteHandler);
        if (handler == null) {
            Log.w("ContactSyncServiceImpl", "Service is stoped. Ignore msg:" + msg);
            msg.recycle();
        } else {
            handler.sendMessage(msg);
        }
    }

    private void sendMessageDelayed(boolean bLocal, Message msg,
                                    long delayMillis) {
        Handler handler = (bLocal ? localHandler : remoteHandler);
        if (handler == null) {
            Log.w("ContactSyncServiceImpl", "Service is stoped. Ignore msg:" + msg);
            msg.recycle();
        } else {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Only errors carrying one of these two codes mark the account's authorization as expired in
     * the account service; other errors only stay recorded in the step's state.
     */
    private void handleAuthError(String account, Throwable e) {
        if (e instanceof IKscError) {
            int errorCode = ((IKscError) e).getErrorCode();
            if (errorCode == 240106
                    || errorCode == 10023) {
                KscAccountService accService = (KscAccountService) service
                        .getSubService("account");
                accService.authExpired(account);
            }
        }
    }

    private void removeMessages(boolean bLocal, int what, Object object) {
        Handler handler = (bLocal ? localHandler : remoteHandler);
        if (handler != null)
            handler.removeMessages(what, object);
    }

    /**
     * Returns 0 when the account was never scanned, which makes the elapsed time large so the
     * first scan runs at once.
     */
    private long getScanTime(String account, String type) {
        Long out = scanTimes.get(account, type);
        return (out == null ? 0 : out.longValue());
    }

    private void setScanTime(String account, String type, long now) {
        scanTimes.put(account, type, now);
    }

    /**
     * With bSilent, returns every logged-in account as reported; otherwise only the accounts
     * prepareSyncState accepts, which also cancels running syncs of rejected accounts.
     */
    private String[] getAccounts(boolean bSilent) {
        String[] accounts = (accountService == null)
                ? null
                : accountService.getLoginedAccounts(true);

        if (bSilent || accounts == null)
            return accounts;

        ArrayList<String> list = new ArrayList<String>(accounts.length);
        for (String one : accounts) {
            SyncState state = prepareSyncState(one);
            if (state != null) {
                list.add(one);
            }
        }

        String[] returns = new String[list.size()];
        return list.toArray(returns);
    }

    /**
     * Shared by both handlers, so each code runs on whichever thread sendMessage chose. Returning
     * false for an unknown code lets the Handler fall back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean consume = true;
        switch (msg.what) {
            case 1:
                doScanChanges((String) msg.obj);
                break;
            case 2:
                doInitCompare((String) msg.obj);
                break;
            case 3:
                doWriteBack((String) msg.obj);
                break;
            case 21:
                doInitRemoteData((String) msg.obj);
                break;
            case 22:
                doUpload((String) msg.obj);
                break;
            case 23:
                doDownload((String) msg.obj);
                break;
            case 24:
                doUploadPhoto((String) msg.obj);
                break;
            case 25:
                doDownloadPhoto((String) msg.obj);
                break;

            case 41:
                doRefreshDownload((String) msg.obj);
                break;

            case 6:
                clearLocalData((String) msg.obj);
                break;

            case 7:
                Bundle bundle = msg.getData();
                restoreAccount((String) msg.obj
                        , bundle.getString("account_type")
                        , bundle.getString("data_set")
                        , bundle.getString("account_name"));
                break;

            case 42:
                doAutoRefresh((String) msg.obj);
                break;

            default:
                consume = false;
        }
        return consume;
    }

    /**
     * Names message codes for the handlers' logging; codes not listed, such as 42, show as
     * unknow(<code>).
     */
    @Override
    public String lookupName(int what) {
        String name = "unknow(" + what + ")";
        switch (what) {
            case 1:
                name = "SCAN_CHANGES";
                break;

            case 2:
                name = "INIT_COMPARE";
                break;

            case 3:
                name = "WRITE_BACK";
                break;

            case 21:
                name = "INIT_REMOTE_DATA";
                break;

            case 22:
                name = "UPLOAD";
                break;

            case 23:
                name = "DOWNLOAD";
                break;

            case 24:
                name = "UPLOAD_PHOTO";
                break;

            case 25:
                name = "DOWNLOAD_PHOTO";
                break;

            case 41:
                name = "REFRESH_DOWNLOAD";
                break;

            case 6:
                name = "CLEAR_DATA";
                break;

            case 7:
                name = "RESTORE_ACCOUNT";
                break;

            default:
                break;
        }
        return name;
    }

    /**
     * Receives status changes of the per-account SyncState and RefreshState objects, which are
     * created holding this listener.
     */
    public interface StateChangedListener {
        void onSyncStateChanged(String account, SyncState state);

        void onRefreshStateChanged(String account, RefreshState state);
    }

    /**
     * Lets helpers fetch an API lazily in the middle of a step; the two instances above differ
     * only in whether policy checks run.
     */
    public interface IEnabledApi {
        OAuthApi getApi(String account, int mNetType);
    }

    /**
     * Carries out a contact account's state transition: 0 to 2 deletes its data, 1 to 0 moves its
     * data, and any change from 2 normalizes states. Every other transition is logged as a warning
     * and nothing is done.
     */
    @Override
    public void onStateChanged(String mAccountName, ContactAccount account,
                               int oldState, int newState) {
        Log.v("ContactSyncServiceImpl", String.format("Account(%s) change: %d -> %d", account, oldState, newState));
        try {
            if (oldState == 0 && newState == 2) {
                AccountTransformHelper.deleteAccountData(resolver, mAccountName, account);
            } else if (oldState == 1 && newState == 0) {
                AccountTransformHelper.transformAccountData(resolver, mAccountName, account);
            } else if (oldState == 2) {
                AccountTransformHelper.normalizeAccountStates(resolver, mAccountName, account);
            } else {
                throw new Exception("Invisable account state changing: " + oldState + "->" + newState);
            }

        } catch (Exception e) {
            Log.w("ContactSyncServiceImpl", "Failed when trans account state.", e);
        }
    }

    /**
     * Runs on the local thread through RESTORE_ACCOUNT and re-enables the given contact account
     * under the sync account.
     */
    private void restoreAccount(String mAccountName, String accountType,
                                String dataSet, String account) {
        ContactAccount contactAccount = new ContactAccount(account,
                accountType, dataSet);
        accountStateManager.enableAccount(mAccountName, contactAccount);
    }

    /**
     * The extra fields travel in the message's Bundle because obj already holds the sync account
     * name.
     */
    public void requestRestore(String mAccountName, String accountType,
                               String dataSet, String account) {
        Message msg = Message.obtain(localHandler,
                7, mAccountName);
        Bundle bundle = msg.getData();
        bundle.putString("account_type", accountType);
        bundle.putString("data_set", dataSet);
        bundle.putString("account_name", account);
        sendMessage(true, msg);
    }

    /**
     * Queues a version check for every logged-in account, whether or not auto-sync is on.
     */
    public void requestAutoRefreshAll() {
        String[] accounts = getAccounts(true);
        if (accounts != null) {
            for (String accountName : accounts) {
                sendMessage(true, Message.obtain(remoteHandler,
                        42, accountName));
            }
        }
    }

    /**
     * Compares the last downloaded version with the latest remote one. On a difference, accounts
     * with auto-sync get a full sync and the others a refresh download, which requestRefresh
     * refuses while a sync runs. Errors are only logged.
     */
    private void doAutoRefresh(String accountName) {
        String localVersion = prefs.getString(
                "downloaded_opver." + accountName,
                "-1");
        try {
            String remoteVersion = DownloadContatctHelper.fetchLatestVersion(
                    plainApiProvider, localVersion, accountName);
            if (!TextUtils.equals(localVersion, remoteVersion)) {
                Log.i("ContactSyncServiceImpl", "start auto refresh.");
                if (isAutoSyncEnabled(accountName))
                    requestSync(accountName, false, false);
                else
                    requestRefresh(accountName);
            }
        } catch (Throwable e) {
            Log.w("ContactSyncServiceImpl", "Exception on doAutoRefresh()", e);
        }
    }

    /**
     * Rebuilds the contact account states for this sync account from the account types currently
     * known.
     */
    public void refreshAccountState(String accountName) {
        accountStateManager.initAccounts(accountName, accountTypeManager.getAccounts(true));
    }

    public void releaseAccount(String accountName) {
        accountStateManager.removeAccounts(accountName);
    }
}
