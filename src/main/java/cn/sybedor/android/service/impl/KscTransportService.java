/*
 * Runs the file transfer pipeline of the KscService. Transfer rows in the provider move through a
 * prepare queue and then an execute queue, and the listeners here keep each queue served by at
 * most two worker threads. The row with _order=0 goes to a single immediate thread instead. Queue
 * queries run only when storage is mounted, the network is up and the current account is logged
 * in. Account, connectivity and mount events requery both queues, while service actions change row
 * states, cancel tasks and send state events. Row updates passed to enqueueUpdate are batched by
 * DatabaseCommitManager on its own thread and committed at most about once a second, after which
 * state and progress events go out. onCreate must run before onStart or any event, because it
 * builds the handler, the queues, the thread containers and the shared commit manager.
 */
package cn.sybedor.android.service.impl;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.provider.AbsSubProvider;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.provider.TransReq;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.backup.image.PathUtils;
import cn.sybedor.android.service.impl.transport.ExecuteThread;
import cn.sybedor.android.service.impl.transport.ITransportServiceDef;
import cn.sybedor.android.service.impl.transport.ImmediateThread;
import cn.sybedor.android.service.impl.transport.PrepareThread;
import cn.sybedor.android.service.impl.transport.ThreadContainer;
import cn.sybedor.android.service.impl.transport.TransportQueue;
import cn.sybedor.android.service.impl.transport.TransportQueue$IQueueListener;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class KscTransportService implements IKscService, ITransportServiceDef{
    private static final String THREAD_NAME = "KscTransportService";
    
    /**
     * Events that can change which rows are runnable; onReceiveEvent requeries both queues when
     * any of them arrives.
     */
    private static final Set<String> REQUERY_EVENT_SET = new HashSet<String>();
    static {
        REQUERY_EVENT_SET.add("KscService.CONNECTIVITY_CHANGE");
        REQUERY_EVENT_SET.add("KscService.MOUNT_STATE");
        REQUERY_EVENT_SET.add("IAccountService.LOGINED");
        REQUERY_EVENT_SET.add("IAccountService.LOGOUT");
        REQUERY_EVENT_SET.add("IAccountService.DELETE");
        REQUERY_EVENT_SET.add("IAccountService.EXPIRED");
    }
    
    private static final int MAX_PREPARE_THREAD_NUM = 2;
    private static final int MAX_EXECUTE_THREAD_NUM = 2;
    
    /**
     * 1*1024*1024 = 1,048,576 bytes; isSdFull reports full when less free space than this remains.
     */
    private static final int STORAGE_MIN_SIZE = 1*1024*1024;
    
    private static final int MSG_UPDATE_STATE = 1002;
	private static final int MSG_RESET_THREAD = 1003;

    private static final Uri BASE_URI = TransItem.getContentUri();

    public static String[] getDepends() {
        return new String[]{"account", "local_file"};
    }

    /**
     * Registers one TransProvider under the given name as this service's only sub-provider.
     */
    public static ArrayList<AbsSubProvider<KssProvider>> createProvider(
            KssProvider rootProvider, String name) {
        ArrayList<AbsSubProvider<KssProvider>> subProviders =
            new ArrayList<AbsSubProvider<KssProvider>>(1);
        subProviders.add(new TransProvider(rootProvider, name));
        return subProviders;
    }

    final KscService mService;
	final ContentResolver mResolver;
	ThreadContainer mPrepareThreads;
	ThreadContainer mExecuteThreads;
	TransportQueue mPrepareQueue;
	TransportQueue mExecuteQueue;
	KscAccountService mAccountService;
	private HandlerThread mCommonThread;
	private ActionHandler mHandler;
	
	/**
	 * Runs the single row with _order=0 for the current account; reloadImmediate replaces it.
	 */
	private ImmediateThread mImmediateThread;

    private TransportQueue$IQueueListener mPrepareQueueListener = new TransportQueue$IQueueListener() {
        @Override
        public Cursor queryCursor(int limit) {
        	// When the environment is not ready, returning null gives the queue no rows to load.
        	if (!checkEnv())
				return null;
        	// Asks the commit thread to flush pending row updates. The flush runs asynchronously,
        	// so this query can still run before it finishes.
        	mCommitManagerInst.enqueueUpdate(DatabaseCommitManager.MSG_COMMIT_TRANS, null, null);
            String accountName = mAccountService.getCurrentAccount();
            // Selects rows for the current account; the extra filter array is passed only when
            // getNetType returns 0.
            Uri readyUri = TransReq.generateNoPathUri(accountName, -1, -1,
                    new int[] {0},
                    NetworkHelpers.getNetType(mService) == 0
                        ? WHERE_ALL_NET_ACCEPT : null, null);
            // Prepare candidates are rows not yet prepared with a positive _order, oldest order
            // first, capped at the queue's limit.
            return mResolver.query(readyUri, null, "_prepared=0 and _order>0",
                    null, "_order asc limit " + limit);
        }

        @Override
        public void onItemsChanged(int canLaunch) {
        	Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
        	// Announces new queued work with a broadcast before any threads are started.
        	intent.setFlags(2004);
        	mService.getApplicationContext().sendBroadcast(intent);
        	
            // Target thread count is the active count plus the requested launches, capped at
            // MAX_PREPARE_THREAD_NUM. For example, with 1 active and 3 requested the target is
            // min(4, 2) = 2, so one thread is added.
            canLaunch = Math.min(mPrepareThreads.getActiveCount() + canLaunch,
                    MAX_PREPARE_THREAD_NUM);
            while (mPrepareThreads.getActiveCount() < canLaunch) {
                PrepareThread thread = new PrepareThread(mService, mPrepareQueue);
                mPrepareThreads.addThread(thread);
            }
        }
        
    };
    
    private TransportQueue$IQueueListener mExecuteQueueListener = new TransportQueue$IQueueListener() {
        @Override
        public Cursor queryCursor(int limit) {
        	if (!checkEnv())
				return null;
        	
        	mCommitManagerInst.enqueueUpdate(DatabaseCommitManager.MSG_COMMIT_TRANS, null, null);
        	
            String accountName = mAccountService.getCurrentAccount();
            Uri readyUri = TransReq.generateNoPathUri(accountName, -1, -1,
                    new int[] {0},
                    NetworkHelpers.getNetType(mService) == 0
                        ? WHERE_ALL_NET_ACCEPT : null, null);
            // Same query as the prepare listener, except that it takes rows already marked
            // _prepared=1.
            return mResolver.query(readyUri, null, "_prepared=1 and _order>0",
                    null, "_order asc limit " + limit);
        }

        @Override
        public void onItemsChanged(int canLaunch) {
            // Same cap as for preparing, using MAX_EXECUTE_THREAD_NUM: with 0 active and 1
            // requested, one ExecuteThread is added.
            canLaunch = Math.min(mExecuteThreads.getActiveCount() + canLaunch,
                    MAX_EXECUTE_THREAD_NUM);
            while (mExecuteThreads.getActiveCount() < canLaunch) {
                ExecuteThread thread = new ExecuteThread(mService, mExecuteQueue);
                mExecuteThreads.addThread(thread);
            }
        }
        
    };
    
    public KscTransportService(KscService service) {
		mService = service;
		mResolver = mService.getContentResolver();
		// The account sub-service is named in getDepends, which lets the service set it up before
		// this one is built.
		mAccountService = (KscAccountService) mService.getSubService("account");
	}
    
	@Override
	public void onCreate() {
		// Both queues and the ActionHandler share the looper of the common handler thread, so
		// their callbacks and messages run on that thread one at a time.
		Looper loop = getLooper();
		mHandler = new ActionHandler(loop);
		mPrepareThreads = new ThreadContainer();
		mExecuteThreads = new ThreadContainer();
		mPrepareQueue = new TransportQueue(mPrepareQueueListener,
                100, loop);
        mExecuteQueue = new TransportQueue(mExecuteQueueListener,
                100, loop);
		mService.registerEventListener("KscService.CONNECTIVITY_CHANGE", this);
        mService.registerEventListener("KscService.MOUNT_STATE", this);
        mService.registerEventListener("IAccountService.LOGINED", this);
        mService.registerEventListener("IAccountService.LOGOUT", this);
        mService.registerEventListener("IAccountService.DELETE", this);
        mService.registerEventListener("IAccountService.EXPIRED", this);
		
		mService.registerActionListener("ITransportService.RELOAD_PREPARE", this);
		mService.registerActionListener("ITransportService.RELOAD_EXECUTE", this);
		mService.registerActionListener("ITransportService.RELOAD_IMMEDIATE", this);
		mService.registerActionListener("ITransportService.UPDATE_STATE", this);
		mService.registerActionListener("ITransportService.TRANS_STATE_CHANGED", this);
		
		// Assigns the static instance returned by getDbCommitManager, so that accessor returns
		// null until onCreate has run.
		mCommitManagerInst = new DatabaseCommitManager();
	}
	
	/**
	 * Reuses the common handler thread while it is alive; otherwise starts a new one at normal
	 * priority and keeps it for later calls.
	 */
	public Looper getLooper() {
		HandlerThread looperThread = mCommonThread;
		if (null == looperThread || !looperThread.isAlive()) {
			looperThread = new HandlerThread(THREAD_NAME);
			looperThread.setPriority(Thread.NORM_PRIORITY);
			looperThread.start();
			mCommonThread = looperThread;
		}
		return looperThread.getLooper();
	}
	
	@Override
	public void onStart() {
		// At start, resets the stored rows that the resetDb request selects back to state 0.
		resetDb();
	}
	
	@Override
	public void onDestroy() {
	    mService.unregisterEventListener("KscService.CONNECTIVITY_CHANGE", this);
	    mService.unregisterEventListener("KscService.MOUNT_STATE", this);
	    mService.unregisterEventListener("IAccountService.LOGINED", this);
	    mService.unregisterEventListener("IAccountService.LOGOUT", this);
	    mService.unregisterEventListener("IAccountService.DELETE", this);
	    mService.unregisterEventListener("IAccountService.EXPIRED", this);
	    
	    mService.unregisterActionListener("ITransportService.RELOAD_PREPARE");
	    mService.unregisterActionListener("ITransportService.RELOAD_EXECUTE");
	    mService.unregisterActionListener("ITransportService.RELOAD_IMMEDIATE");
	    mService.unregisterActionListener("ITransportService.UPDATE_STATE");
	    mService.unregisterActionListener("ITransportService.TRANS_STATE_CHANGED");
		
		Looper loop = getLooper();
		if (null != loop) {
			// Quitting the looper stops both queues and the ActionHandler, which all run on it.
			loop.quit();
		}
		
		// Empties the commit manager's pending maps and stops its thread, so updates not yet
		// committed are discarded.
		mCommitManagerInst.clear();
	}
	
	@Override
	public long needKeepService() {
		return 0;
	}
	
	@Override
	public void onReceiveEvent(IKscService source, Intent event) {
	    String action = event.getAction();
        if (REQUERY_EVENT_SET.contains(action)) {
            mPrepareQueue.requery();
            mExecuteQueue.requery();
        }
        // On a connectivity change the reset runs on the handler thread, which cancels open
        // requests and resets the execute threads.
        if ("KscService.CONNECTIVITY_CHANGE".endsWith(action)) {
        	mHandler.sendEmptyMessage(MSG_RESET_THREAD);
        }
	}
	
	@Override
	public void onEventSent(Intent event) {}
	
	@Override
	public void onReceiveAction(Intent action) {
		String actionName = action.getAction();
		if ("ITransportService.RELOAD_PREPARE".equals(actionName)) {
			mPrepareQueue.requery();
		} else if ("ITransportService.RELOAD_EXECUTE".equals(actionName)) {
			// Reloading execution requeries both queues, not just the execute queue.
			mPrepareQueue.requery();
			mExecuteQueue.requery();
		} else if ("ITransportService.RELOAD_IMMEDIATE".equals(actionName)) {
			reloadImmediate();
		} else if ("ITransportService.UPDATE_STATE".equals(actionName)) {
			// The action's extras are handed on unchanged; ActionHandler reads extra_dest_state
			// from them as the target state.
			Message msg = mHandler.obtainMessage(MSG_UPDATE_STATE);
			msg.setData(action.getExtras());
			msg.sendToTarget();
		} else if ("ITransportService.TRANS_STATE_CHANGED".equals(actionName)) {
			String sessionId = action.getStringExtra("IKscService.ACCOUNT");
			String extras = action.getStringExtra("extra_extras");
			int state = action.getIntExtra("extra_state", -1);
			Uri path = action.getParcelableExtra("extra_uri");
			int error = action.getIntExtra("IKscService.ERROR", 0);
			int[] ids = action.getIntArrayExtra("extra_id");
			sendUpdateEvent(this, mService, sessionId, state, extras, path, error, ids);
		}
	}
	public TransportQueue getExecuteQueue() {
		return mExecuteQueue;
	}

	static final int[] WHERE_ALL_NET_ACCEPT = new int[1];

	public boolean checkEnv() {
		// Ready only when getWait finds nothing to wait for.
		final Wait wait = getWait(mService, mAccountService);
		return wait == null;
	}
	
	/**
	 * 根据传输条件修改传输项的状态
	 */
	private void updateState(String sessionId, String extras, Uri path, int state, int... ids) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// The where clause is built from the given ids, and an empty or null array gives "1=2",
		// which matches nothing.
		String where = getSelectionByIds(ids);
		switch (state) {
		// State 0 cancels the tasks and writes state 0; the queues are requeried only if at least
		// one row was changed.
		case 0:
			cancelTasks(ids);
			if (mResolver.update(BASE_URI, values, where, null) > 0) {
				mPrepareQueue.requery();
				mExecuteQueue.requery();
			}
			break;
		// State 2 cancels the tasks and then acquires and releases the execute queue lock. This
		// blocks until any current holder of that lock lets it go. No row is written for this
		// state.
		case 2:
			cancelTasks(ids);
			ReentrantLock lock = mExecuteQueue.getLocker();
			try {
				lock.lock();
			} finally {
				lock.unlock();
			}
			break;
		// State 5 cancels the tasks and deletes their rows. Any other state changes nothing here
		// and only sends the event below.
		case 5:
			cancelTasks(ids);
			mResolver.delete(BASE_URI, where, null);
			break;
		}
		sendUpdateEvent(this, mService, sessionId, state, extras, path, 0, ids);
	}
	
	private void cancelTasks(int[] ids) {
	    Set<Integer> idSet = convert2Set(ids);
	    // A null or empty id array cancels nothing.
	    if (idSet == null || idSet.size() <= 0) {
	        return;
	    }

		// Removes the ids from both queues before cancelling running threads and the immediate
		// thread, if it is still running.
		mPrepareQueue.removeAll(idSet);
		mExecuteQueue.removeAll(idSet);
		mPrepareThreads.cancelThreads(idSet);
		mExecuteThreads.cancelThreads(idSet);
		if (mImmediateThread != null && !mImmediateThread.isStopped()) {
            mImmediateThread.cancelIfHas(idSet);
        }
	}
	
	private void reloadImmediate() {
		// Interrupts any running immediate thread before looking for the next immediate row.
		if (mImmediateThread != null && !mImmediateThread.isStopped())
			mImmediateThread.interrupt();
		TransItem item = queryImmediate();
		// When no immediate row exists, nothing new is started after the interrupt.
		if (item == null)
			return;
		mImmediateThread = new ImmediateThread(mService, item);
		mImmediateThread.start();
	}
	
	private TransItem queryImmediate() {
		Cursor c = null;
		try {
			String sessionId = mAccountService.getCurrentAccount();
			// Only the first row with _order=0 for the current account is used.
			c = mResolver.query(TransProvider.getContentUri(), null,
					"account=? and _order=0", new String[]{sessionId}, null);
			if (!c.moveToFirst() || c.isAfterLast())
				return null;
			return new TransItem(c);
		} finally {
			MoreCloseables.closeQuietly(null, c);
		}
	}
	
	/**
	 * 取消已存在的连接
	 */
	final void reset() {
		String sessionId = mAccountService.getCurrentAccount();
		OAuthApi oApi = mAccountService.getApi(sessionId);
		if (oApi != null) {
			// Cancels every request of the current account's API object, if one exists, then
			// resets all execute threads.
			oApi.getRequestManager().cancelAll();
		}
		mExecuteThreads.resetAll();
	}
	
	/**
	 * 重置数据库中待执行的传输项
	 */
	private void resetDb() {
		// Builds the request with only the one-element array {1} as a filter and sets each matched
		// row to state 0.
		Uri path = TransReq.generateNoPathUri(null, -1, -1, new int[]{1}, null, null);
		updateState(path, 0);
	}
	
	private void updateState(Uri path, int state) {
		String[] projection = new String[] { "_id", "account", "extras" };
		Cursor c = null;
		try {
			// Sorting by account and then extras puts rows of the same pair next to each other,
			// which the grouping loop below depends on.
			c = mResolver.query(path, projection,
					null, null, "account, extras");
			if (c == null)
				return;
			final int idInd = c.getColumnIndex("_id");
			final int sessionIdInd = c.getColumnIndex("account");
			final int extraInd = c.getColumnIndex("extras");
			Set<Integer> ids = new HashSet<Integer>();
			String currentAccount = null;
			String currentExtras = null;
			// Rows are sorted by account and extras; each group is updated at once
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				String account = c.getString(sessionIdInd);
				String extras = c.getString(extraInd);
				// A new account or extras pair ends the current group. For example, rows (a,x,1),
				// (a,x,2), (a,y,3) give one update for ids {1,2} and one for {3}.
				if (!(TextUtils.equals(account, currentAccount) && TextUtils.equals(extras, currentExtras))) {
					if (!ids.isEmpty()) {
						updateState(state, currentAccount, currentExtras, ids.toArray(new Integer[ids.size()]));
						ids.clear();
					}
					currentAccount = account;
					currentExtras = extras;
				}
				ids.add(c.getInt(idInd));
			}
			// Flushes the last group, which no later row closes.
			if (!ids.isEmpty())
				updateState(state, currentAccount, currentExtras, ids.toArray(new Integer[ids.size()]));
		} catch(Exception e) {
		} finally {
			MoreCloseables.closeQuietly(null, c);
		}
	}
	
	private void updateState(int state, String sessionId, String extras, Integer...ids) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// Builds an "_id IN (...)" clause from all ids in the group, so each group takes one
		// update and one event.
		String where = SQLUtility.format("%s IN ( %s )", new String[]{"_id", SQLUtility.sqlValues(ids)});
		mResolver.update(TransItem.getContentUri(), values, where, null);
		sendUpdateEventIds(this, mService, sessionId, state, extras, null, 0, ids);
	}
	
	public enum Wait {sdcard_lose, wifi, net, login};
	/**
	 * Checks conditions in order and returns the first that fails: storage not mounted, then no
	 * network, then current account not logged in. It returns null when all pass, and a failure
	 * from the account service counts as logged in.
	 */
	public static Wait getWait(Context context, IAccountService as) {
		Wait event = null;
		String status = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(status)) {
            event = Wait.sdcard_lose;
        } else if (!NetworkHelpers.isNetworkAvailable(context)) {
        	event = Wait.net;
        } else if (as != null) {
        	try {
        		if (!as.isLogined(as.getCurrentAccount(), false))
        			event = Wait.login;
        	} catch (Exception e) {}
        }
        return event;
	}
	
	public static boolean isSdFull(Context context) {
		// Measures free space on the parent directory of the configured local file root.
		String path = ConfigFactory.getConfig(context).getLocalFileRoot();
		String parent = PathUtils.getParentDir(path);
		return FileUtils.getAvailableSize(parent) < STORAGE_MIN_SIZE;
	}
	
	/**
	 * Builds the id filter. For example, {3} gives "_id=3" and {3,7} gives "_id IN (3,7)".
	 */
	public static String getSelectionByIds(int[] ids) {
	    if (ids == null || ids.length == 0) {
	        return "1=2";
	    } else if (ids.length == 1) {
			return "_id=" + ids[0];
		} else {
			StringBuilder where = new StringBuilder();
			where.append("_id").append(" IN (");
			for (int index = 0; index < ids.length; index++) {
				where.append(ids[index]);
				if (index != ids.length - 1)
					where.append(",");
				else
					where.append(")");
			}
			return where.toString();
		}
	}
	
	/**
	 * Unboxes the ids, turning any null into 0, and then sends the same event as sendUpdateEvent.
	 */
	public static void sendUpdateEventIds(IKscService service, Context context, 
			String sessionId, int state, String extras, Uri path, int error,
			Integer... ids) {
		int[] re = new int[ids.length];
		for (int index = 0; index < ids.length; index ++)
			re[index] = ids[index] == null ? 0 : ids[index];
		sendUpdateEvent(service, context, sessionId, state, extras, path, error, re);
	}
	
	public static void sendTransDateEvent(Context context, IKscService service,
			TransItem item) {
		// Rows without a positive id send no progress event.
		if (context == null || item == null || item.getId() <= 0)
			return;
		Intent broadcast = new Intent();
		broadcast.putExtra("IKscService.ACCOUNT", item.getString("account"));
		broadcast.putExtra("extra_id", item.getId());
		broadcast.putExtra("extra_uri", item.getPathUri());
		broadcast.putExtra("extra_cur_size", item.getLong("cur_size"));
		broadcast.putExtra("extra_total_size", item.getLong("total_size"));

		// The in-process progress event goes out only from within the service; the broadcast below
		// is always sent.
		if (context instanceof KscService) {
			Intent event = new Intent(broadcast);
			event.setAction("ITransportService.UPDATE_PROCESS");
			((KscService)context).sendEvent(service, event);
		}

        broadcast.setAction(ConfigFactory.getConfig(context).getAction("TRANS_PROCESS"));
        context.sendBroadcast(broadcast);
	}
	
	public static void sendUpdateEvent(IKscService service, Context context, String account,
			int state, String extras, Uri path, int error, int...ids) {
		Intent intent = new Intent();
		intent.putExtra("IKscService.ACCOUNT", account);
		intent.putExtra("extra_state", state);
		intent.putExtra("extra_extras", extras);
		intent.putExtra("extra_uri", path);
		intent.putExtra("IKscService.ERROR", error);
		intent.putExtra("extra_id", ids);
		// Without a service or a KscService context, the event is sent by starting KscService with
		// TRANS_STATE_CHANGED. onReceiveAction then resends it through the other branch.
		if (service == null || !(context instanceof KscService)) {
			intent.setAction("ITransportService.TRANS_STATE_CHANGED");
			intent.setClass(context, KscService.class);
			context.startService(intent);
		} else {
			// Inside the service, listeners get an UPDATE_STATE event and apps get a broadcast
			// that carries the same extras under the configured action.
			intent.setAction("ITransportService.UPDATE_STATE");
			((KscService)context).sendEvent(service, intent);
			Intent broadcast = new Intent(intent);
			broadcast.setAction(ConfigFactory.getConfig(context).getAction("TRANS_STATE_CHANGED"));
			context.sendBroadcast(broadcast);
		}
	}
    
    /**
     * Returns null for null input, and duplicate ids collapse into one entry.
     */
    private static Set<Integer> convert2Set(int[] ids) {
        if (ids == null)
            return null;
        Set<Integer> res = new HashSet<Integer>();
        for (int id : ids)
            res.add(id);
        return res;
    }

	class ActionHandler extends Handler {
		public ActionHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_UPDATE_STATE: {
				Bundle extra = msg.getData();
				Uri path = extra.getParcelable("extra_uri");
				// A bundle without extra_dest_state gives 0, which cancels the tasks and resets
				// their rows.
				int state = extra.getInt("extra_dest_state");
				String account = extra.getString("IKscService.ACCOUNT");
				String extras = extra.getString("extra_extras");
				int[] ids = extra.getIntArray("extra_id");
				updateState(account, extras, path, state, ids);
				break;
			}
			case MSG_RESET_THREAD:
				reset();
				break;
			default: break;
			}
		}
	}
	
	
	/**
	 * Shared across instances and replaced on each onCreate; the queue listeners reach it through
	 * this field.
	 */
	static KscTransportService.DatabaseCommitManager mCommitManagerInst;
	public static DatabaseCommitManager getDbCommitManager() {
		return mCommitManagerInst;
	}
	/**
	 * Collects row updates keyed by transfer id and commits them as one provider batch on its own
	 * handler thread. Pending maps hold items with their values until prepareOperations turns them
	 * into operations. committedItems then keeps those items until their events are sent. The
	 * ReentrantLock guards all of these against callers on other threads.
	 */
	public class DatabaseCommitManager implements Handler.Callback {
		private ArrayList<ContentProviderOperation> pendingOperations;
		private HashMap<Integer, ContentValues> pendingValues;
		private HashMap<Integer, TransItem> pendingItems;
		private HashMap<Integer, TransItem> committedItems;
		private Handler handler;
		
		private long lastCommitTime;
		
		private static final int MSG_ADD_TRANS = 1;
		private static final int MSG_COMMIT_TRANS = 2;
		
		private final ReentrantLock lock;
		private final String authority;
		DatabaseCommitManager() {
			lock = new ReentrantLock();
			pendingOperations = new ArrayList<ContentProviderOperation>();
			pendingValues = new HashMap<Integer, ContentValues>();
			pendingItems = new HashMap<Integer, TransItem>();
			committedItems = new HashMap<Integer, TransItem>();
			
			authority = KssProvider.getAuthority();
			lastCommitTime = 0;
			HandlerThread thread = new HandlerThread("DBCOMMITMANAGER");
			thread.start();
			handler = new Handler(thread.getLooper(), this);
		}
		
		public void clear() {
			try {
				lock.lock();
				pendingOperations.clear();
				pendingValues.clear();
				pendingItems.clear();
				committedItems.clear();
				Looper loop = handler.getLooper();
				if (null != loop)
					loop.quit();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					lock.unlock();
				} catch (Exception e) {}
			}
		}
		
		@SuppressLint("HandlerLeak")
		public void enqueueUpdate(int action, TransItem item, ContentValues values)
		{
			switch (action) {
			case MSG_ADD_TRANS:
				try {
					lock.lock();
					if (pendingItems == null)
						pendingItems = new HashMap<Integer, TransItem>();
					if (pendingValues == null)
						pendingValues = new HashMap<Integer, ContentValues>();
					
					int id = item.getId();
					// A second update for the same id merges its values into the stored ones, so
					// later keys overwrite earlier ones and the first TransItem is kept.
					if (pendingItems.containsKey(id)) {
						ContentValues cv = pendingValues.get(id);
						cv.putAll(values);
						pendingValues.put(id, cv);
					} else {
						pendingItems.put(id, item);
						pendingValues.put(id, values);
					}
					// The delay is the remaining part of one second since the last commit. A
					// commit 300 ms ago gives 700 ms, and with no commit yet the elapsed time is
					// huge, which gives 0.
					long delay = Math.min(1000, Math.max(0, 1000 - (System.currentTimeMillis() - getLastCommitTime())));
					handler.sendEmptyMessageDelayed(MSG_COMMIT_TRANS, delay);
					lock.unlock();
				} finally {
					if (lock.isHeldByCurrentThread())
						lock.unlock();
				}
				break;
			case MSG_COMMIT_TRANS:
				// An explicit commit request is queued at once without touching the pending maps.
				handler.sendEmptyMessage(MSG_COMMIT_TRANS);
				break;
			}
		}
		
		private void applyPendingOperations() throws OperationApplicationException, RemoteException {
			if (pendingOperations.size() > 0) {
				mResolver.applyBatch(authority, pendingOperations);
				// Operations are cleared only after applyBatch succeeds, so a failed batch stays
				// pending for the retry.
				pendingOperations.clear();
				setLastCommitTime(System.currentTimeMillis());
			}			
		}
		
		private void prepareOperations() {
			if (pendingItems.size() > 0) {
				
				for (Map.Entry<Integer, TransItem> entry : pendingItems.entrySet()) {
					int key = entry.getKey();
					TransItem item = entry.getValue();
					Uri path = item.getUri();
					
					// Continue if cannot find new key-value pair.
					ContentValues cv = null;
					// An item is skipped only when the values map is not empty and holds nothing
					// for its id.
					if (pendingValues.size() > 0) {
						if ((cv = pendingValues.get(key)) == null) continue;
					}
					ContentProviderOperation operation = ContentProviderOperation.newUpdate(path).withValues(cv).build();
					pendingOperations.add(operation);
					// Items are recorded as committed before the batch is applied; the events sent
					// after the commit come from this map.
					committedItems.put(key, item);
				}
				
				pendingItems.clear();
				pendingValues.clear();
			}
		}
		
		public void notifyTransEvents() {
			for (TransItem item : committedItems.values()) {
				// For type 1 rows, state 3 and state 4 each send an extra NEW_STAFF broadcast with
				// its own flag value before the normal events.
				if (item.getInt("type") == 1) {
					if (item.getInt("state") == 3) {
						Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
						intent.setFlags(2006);
						mService.getApplicationContext().sendBroadcast(intent);
						Log.e("TRANS", "Send trans FAILED broadcast");
						
					} else if (item.getInt("state") == 4) {
						Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
						intent.setFlags(2007);
						mService.getApplicationContext().sendBroadcast(intent);
						Log.e("TRANS", "Send trans SUCCESS broadcast");
					}
				}
				
				// Each committed item sends a state event and a progress event built from the
				// TransItem held in memory.
				sendUpdateEvent(KscTransportService.this, mService,
						item.getString("account") == null ? null : item.getString("account").intern(),
						item.getInt("state"),
						item.getString("extras") == null ? null : item.getString("extras").intern(),
						item.getPathUri(),
						item.getInt("error"),
						item.getId()
						);
				sendTransDateEvent(mService, KscTransportService.this, item);
			}
			committedItems.clear();
		}
		
		@SuppressLint("HandlerLeak")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COMMIT_TRANS:
				try {
					lock.lock();
					// Removing queued commit messages merges all requests that are waiting into
					// this single commit.
					handler.removeMessages(msg.what);
					// Before the first commit the time is set to now, which makes later enqueue
					// delays count from this point.
					if (getLastCommitTime() == 0)
						setLastCommitTime(System.currentTimeMillis());
					if (pendingItems.size() > 0) prepareOperations();
					if (pendingOperations.size() > 0) {
						applyPendingOperations();
						notifyTransEvents();
					}
					lock.unlock();
				} catch (Exception e) {
					Log.e("TRANS", "Commit of transfer updates failed", e);
					if (lock.isLocked()) lock.unlock();
					handler.sendEmptyMessageDelayed(MSG_COMMIT_TRANS, 1000);
				}
				break;
			}
			return false;
		}
		
		/**
		 * Synchronized because the commit thread writes this value while callers of enqueueUpdate
		 * read it from their own threads.
		 */
		public synchronized void setLastCommitTime(long sec) {
			lastCommitTime = sec;
		}
		
		public synchronized long getLastCommitTime() {
			return lastCommitTime;
		}
	}
}
