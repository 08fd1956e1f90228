/*
 * Runs transfer items one at a time on a worker thread. The item is either a single given one or
 * is peeked from a TransportQueue in the state the subclass reports from getInitState. run picks
 * the next item under the thread's monitor, or recycles and exits once the thread is quit or
 * nothing is left. innerRun then loads the item's fields, calls the subclass's onProcess and
 * onSuccess, and retries before reporting a failure. Changes to the current item go through
 * commitChange, which caches the item and hands its uncommitted values to the database commit
 * manager; other threads stop work through quit, syncCancel and cancelIfHas.
 */
package cn.sybedor.android.service.impl.transport;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.sybedor.android.http.IKscTransferListener;
import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.service.impl.KscTransportService;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public abstract class AbsThread extends Thread
		implements Handler.Callback, ITransportServiceDef {
	
	protected final KscService mService;
	protected final KscTransportService mTransportService;
	protected final KscAccountService mAccountService;
	protected final ContentResolver mResolver;
	private final Handler mHandler;
	private final int mInitState;
	/**
	 * Items whose changes are waiting to be committed; commitAll drains it and recyleSelf sets it
	 * to null.
	 */
	private Queue<TransItem> mCachedItems;
	
	/**
	 * mLocker guards only mRunning, so syncCancel can wait for the current item without taking the
	 * thread's own monitor, which guards mStopped.
	 */
	private Object mLocker = new Object();
	private boolean mStopped = false;
	private boolean mRunning = false;
	
    protected boolean isUpload;
    protected int mId;
    protected TransItem mItem;
    protected String mAccount;
    protected String mFrom;
    protected String mTo;
	private TransportQueue mQueue;
	private TransItem mSingleItem;
    
	/**
	 * Counter behind the synchronized accessors below; innerRun's retries use their own local
	 * count, not this field.
	 */
	private int retryCount = 0;
    
	private static final int RETRY_COUNT = 2;
	/**
	 * Pause, in milliseconds, before every retry after the first.
	 */
	private static final int SLEEP_TIME_FOR_RETRY_MILLSECOND = 2000;;
    
    public synchronized void incraseRetryCount() {
    	retryCount++;
    }
    
    public synchronized int getRetryCount() {
		return retryCount;
	}
    
    public synchronized void setRetryCountToZero() {
    	retryCount = 0;
    }
	
    /**
     * Shared setup for both public constructors. The handler delivers handleMessage on the
     * transport service's looper. mInitState is read once here, before subclass fields are set, so
     * getInitState must return a constant.
     */
    private AbsThread(KscService service) {
		mService = service;
		mResolver = mService.getContentResolver();
		mAccountService = (KscAccountService)mService.getSubService(
				"account");
		mTransportService = (KscTransportService)mService.getSubService(
				"transport");
		mHandler = new Handler(mTransportService.getLooper(), this);
		mInitState = getInitState();
		mCachedItems = new LinkedList<TransItem>();
	}
    
    public AbsThread(KscService service, TransportQueue queue) {
		this(service);
		mQueue = queue;
    }
    
    public AbsThread(KscService service, TransItem item) {
    	this(service);
    	mSingleItem = item;
    }
    
    /**
     * Called from run just before the thread exits; it clears the pending-commit cache and drops
     * every item and path reference.
     */
    public void recyleSelf() {
    	if (mCachedItems != null)
    		mCachedItems.clear();
		mCachedItems = null;
		mQueue = null;
		mItem = null;
		
		mFrom = null;
		mTo = null;
		mAccount = null;
		mItem = null;
		mSingleItem = null;
    }
    
    @Override
    public final void run() {
    	// One pass per item. The stop check and next() run under this thread's monitor, the same
    	// lock quit and cancelIfHas take. interrupted() clears any interrupt left by a cancel of
    	// the previous item, so it cannot abort the new one.
    	while(true) {
	    	synchronized (this) {
	    		if ((mStopped)
	    				|| (null == (mItem = next()))) {
	    			mStopped = true;
	    			recyleSelf();
	    			recyleAll();
	    			return;
	    		}
	    		interrupted();
	    	}
			// Runs outside the monitor so quit and cancelIfHas are not blocked for the length of a
			// transfer.
			innerRun();
    	}
    }
    
	/**
	 * Copies account, source path, destination path and direction from the item into fields, then
	 * commits so any pending values are enqueued before work starts.
	 */
	private void init() {
		if(mItem != null) {
			mId = mItem.getId();
			mAccount = mItem.getString("account").intern();
			mFrom = mItem.getString("_from").intern();
			mTo = mItem.getString("_to").intern();
			isUpload = mItem.isUpload();
			commitChange();
		}
	};

	/**
	 * Retry trace: the first attempt fails and count 0 retries at once; if that fails, onError is
	 * skipped and count becomes 1; count 1 sleeps 2000 ms and tries again; if that fails, onError
	 * runs and count reaches 2, ending the loop. So an item gets at most three attempts, and
	 * onError runs only after the last.
	 */
	protected final void innerRun() {
		try {
			synchronized(mLocker) {
				mRunning = true;
			}
			init();
			onProcess();
			onSuccess();			
		} catch (Throwable e) {
			// An interrupt thrown by the work itself is treated as a cancel and is not retried.
			if (e instanceof InterruptedException) {
				onCancel();
				return;
			}
			int count = 0;
			
			while (count < RETRY_COUNT) {
				try {
					if (interrupted()) {
						onCancel();
						break;
					}
					
					if (count > 0) {
						SystemClock.sleep(SLEEP_TIME_FOR_RETRY_MILLSECOND);
						Log.e("CommitDebug", "Thread sleeped for next retry");
					}
					
					onProcess();
					onSuccess();
					Log.e("CommitDebug", "Retry success. Count : " + count);
					break;
				} catch (Throwable tr) {
					if (tr instanceof InterruptedException || interrupted()) {
						onCancel();
						break;
					}
					if (count > 0) {
						onError(tr);
						Log.e("CommitDebug", "Retry Failed");				
					}
					
					count++;
					interrupted();
				}		
			}
			
		} finally {
			// Clears mRunning and wakes any syncCancel caller whatever the outcome.
			synchronized(mLocker) {
				mRunning = false;
				mLocker.notifyAll();
			}
			
			// A single-item thread clears its item so next() returns null and run exits; a queue
			// thread tells the queue the peeked item is done, so the next peek moves on.
			if (mSingleItem == mItem) {
				mSingleItem = null;
			} else if (mQueue != null) {
				mQueue.removeUsed();
			}
		}
	}

	/**
	 * When the transport service reports a wait condition, the item is not marked failed, and the
	 * thread stops without an interrupt so run exits after this item. The subclass's onError(e,
	 * wait) runs only when there is no wait, so it always receives null.
	 */
	protected final void onError(Throwable e) {
		KscTransportService.Wait wait = KscTransportService.getWait(
				 mService, mAccountService);
		 
		// Put the task back to state 0 so it is run again later.
		if (wait != null) {
			mItem.setInt("state", 0);
			commitChange();
			quit(false);
		} else {
			 onError(e, wait);
		 }
	}

	protected abstract int getInitState();
    
    /**
     * Stops the run loop before the next item; with interrupt true, the current transfer is
     * interrupted as well.
     */
    public final synchronized void quit(boolean interrupt) {
    	if (! mStopped) {
    		mStopped = true; 
    		if (interrupt) {
    			this.interrupt();
    		}
    	}
    }
    
    public synchronized boolean isStopped() {
    	return mStopped;
    }
    
    /**
     * While an item runs, blocks until innerRun's finally block notifies mLocker.
     */
    public final void syncCancel() {
    	synchronized(mLocker) {
    		try {
    			interrupt();
    			if (mRunning) {
    				mLocker.wait();
    			}
    		} catch (InterruptedException e) {}
    	}
    }
    
    /**
     * Returns true only when the running item's id is in ids and the thread was interrupted. If
     * the running item is not listed but the pending single item is, that item is dropped so
     * next() will not return it. Nothing happens when no item is running.
     */
    public final synchronized boolean cancelIfHas(Set<Integer> ids) {
    	boolean result = false;
    	if (mItem != null) {
    		if (ids.contains(mItem.getId())) {
    			interrupt();
    			result = true;
    		} else {
    			if ((mSingleItem != null) 
    					&& ids.contains(mSingleItem.getId())) {
    				mSingleItem = null;
    			}
    		}
    	}
    	return result;
    }
    
    /**
     * The single item is returned on every call until innerRun's finally clears it; otherwise the
     * queue is peeked for items in this thread's init state.
     */
    public final TransItem next() {
    	if (mSingleItem != null) {
    		return mSingleItem;
    	}
    	return (mQueue != null)
    			? mQueue.peek(mInitState)
    			: null;
    }
    
    protected abstract void onProcess() throws KscException;
    protected void onSuccess() {}
    protected void onError(Throwable e, KscTransportService.Wait wait) {}
    protected void onReset() {}
    protected void onCancel() {}
    
    public abstract void recyleAll();
    
    /**
     * Fails with 240106 when the account service has no unexpired API for the item's account.
     */
    protected final OAuthApi getApi() throws KscException { 
		String account = mAccount.intern();
		OAuthApi api = mAccountService.getUnexpiredApi(account);
		if(api == null) {
			throw new KscException(240106, 
					"account not logined:" + account);
		}
		
		return api;
    }
    
    /**
     * Each helper below turns the item's URI into a request path through KssFile before calling
     * the API.
     */
    protected final SybedorFile metadata(OAuthApi api, String uri) {
    	return api.metadata(KssFile.makeRequestPath(mResolver, uri));
    }
    
    protected final void mkdirs(OAuthApi api, String uri) {
    	api.mkdirs(KssFile.makeRequestPath(mResolver, uri));
    }

	protected final void download(OAuthApi api, String from, int speedLimit, File target, 
			boolean resume, IKscTransferListener listener) {
		api.download(KssFile.makeRequestPath(mResolver, from), 
				speedLimit, target, resume, listener);
	}

	protected final void upload(OAuthApi api, File source, String to, 
			IKscTransferListener listener) {
		api.upload(source, KssFile.makeRequestPath(mResolver, to), listener);
	}
	
	private static final long MIN_COMMIT_DUR = 1000;
	private static final int MSG_COMMIT = 0;

	/**
	 * Broadcasts an update only for states 4 and 3, the success and error states the subclasses
	 * set.
	 */
	private void sendStateChanged(TransItem item) {
		int state = item.getInt("state");
		if ((state == 4)
				|| (state == 3)) {
			KscTransportService.sendUpdateEvent(mTransportService, mService,
					item.getString("account"), state,
					item.getString("extras"),
					item.getPathUri(), 
					item.getInt("error"), item.getId());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		mHandler.removeMessages(MSG_COMMIT);
		commitAll();
		return true;
	}
	
	/**
	 * Commits on the calling thread; the progress listener calls this on every update.
	 */
	protected void commitChange() {
		if (mItem != null) {
			put2Cache(mItem);
			commitAll();
		}
	}
	
	private synchronized void put2Cache(TransItem item) {
		if (!mCachedItems.contains(item)) {
			mCachedItems.add(item);
		}
	}
	
	/**
	 * Drains the cache. Each item's uncommitted values are copied into a fresh ContentValues
	 * before queuing, and items with nothing changed are skipped.
	 */
	private void commitAll() {
		while(true) {
			TransItem item = mCachedItems.poll();
			if (item == null)
				break;
			ContentValues values = item.getUncommitedValues(true);
			if (values.size() != 0) {
				KscTransportService.getDbCommitManager().enqueueUpdate(
						1, item,
						new ContentValues(values));
			}
		}
	}
}
