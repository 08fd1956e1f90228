/*
 * Keeps an in-memory page of transfer items that mirrors a database query and hands them to worker
 * threads one at a time. The listener supplies a cursor of at most mMaxSize rows, and doRequery,
 * run on the handler's looper, rebuilds mItems from it; peek, addByOrder and removeAll change
 * mItems in between, all guarded by its monitor. peek records the item each thread holds, so a
 * thread must call removeUsed before peeking again, and a requery does not put a held item back.
 * When more rows exist and the cache drops to half, a refill query is posted.
 */
package cn.sybedor.android.service.impl.transport;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.utils.MoreCloseables;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 含逻辑的缓存队列，缓存里的队列是基于数据库查询的内容，保持与数据库里一致
 * 
 */
public class TransportQueue implements ITransportServiceDef {
    private static final int MSG_QUERY = 1000;
    private static final int MSG_INNER_REQUERY = 1001;
    
    private final TransportQueue$IQueueListener mListener;
    
    private int mMaxSize;
    private LinkedList<TransItem> mItems;
    /**
     * Maps a thread id to the id of the item that thread currently holds.
     */
    private Map<Long, Integer> mUsedItems;
    
    private Handler mHandler;
    private ReentrantLock mLocker = new ReentrantLock();
    
    /**
     * True when the last query filled the whole page, meaning the database may hold more rows than
     * are cached.
     */
    private boolean hasNextPage;
    
    /**
     * Ids handed out by peek since the set was last cleared; peek and removeAll both clear it.
     */
    private HashSet<Integer> mFilterRecoder = new HashSet<Integer>();
    
    public TransportQueue(TransportQueue$IQueueListener listener, int maxSize, Looper looper) {
        this.mListener = listener;
        this.mMaxSize = maxSize;
        
        mItems = new LinkedList<TransItem>();
        mUsedItems = Collections.synchronizedMap(new HashMap<Long, Integer>());
        mHandler = new TransportQueue$QueryHandler(this, looper);
    }
    
    /**
     * 请求重新查询并更新缓存的内容
     */
    public void requery() {
        mHandler.sendEmptyMessage(MSG_QUERY);
    }
    
    /**
     * Inserts before the first cached item whose _order is equal or greater; an item ordering
     * after all of them is added only when there is no next page, since it may belong to rows not
     * yet cached. The listener hears only about actual insertions.
     */
    public void addByOrder(TransItem item) {
        boolean itemChanged = false;
        
        synchronized (mItems) {
            int order = item.getInt("_order");
            boolean added = false;
            
            for (int i = 0; i < mItems.size(); i++) {
                TransItem _i = mItems.get(i);
                if (order <= _i.getInt("_order")) {
                    mItems.add(i, item);
                    added = true;
                    break;
                }
            }
            if (!added && !hasNextPage) {
                mItems.add(item);
                added = true;
            }
            itemChanged = added;
        }
        
        if (itemChanged) {
            mListener.onItemsChanged(mItems.size());
        }
    }
    
    /**
     * 结束该线程的使用资源，将该线程所在的TransItem标记为未使用
     * 该方法必须在{@link #peek(int)}正常使用结束后，不能保证不会报错{@link #peek(int)}
     */
    public void removeUsed() {
        long id = Thread.currentThread().getId();
        mUsedItems.remove(id);
    }
    
    /**
     * 从下载队列中删除具体指定的Items
     */
    public void removeAll(Set<Integer> ids) {
        synchronized (mItems) {
            for (Iterator<TransItem> iter = mItems.iterator();iter.hasNext();) {
                TransItem checkItem = iter.next();
                if (ids.contains(checkItem.getId())) {
                    iter.remove();
                }
            }
            checkSize();
        }
        // Releases the claims on ids and clears the skip record, including entries unrelated to
        // ids.
        mUsedItems.values().removeAll(ids);
        mFilterRecoder.clear();
    }
    
    /**
     * 返回一个任务并置于被使用的状态<br>
     * <b>该方法张贴于{@link #getLocker()}的保护范围中</b>
     * 
     * @param newState 返回当前peek到的TransItem后改变它到newState，如果为-1则忽略改变状态，仅做peek操作
     * @throws IllegalArgumentException ，如正在使用的状态时，在已经持有一个资源的情况下，再使用本方法，则抛此异常
     */
    public TransItem peek(int newState) {
        TransItem target = null;
        try {
            mLocker.lock();
            
            // A thread that already holds an item must release it with removeUsed first.
            long tid = Thread.currentThread().getId();
            if (mUsedItems.containsKey(tid)) {
                throw new IllegalArgumentException(
                        "Thread can only own one task, call removeUsed first!");
            }
            
            synchronized (mItems) {
                // An item whose id is already in the record is dropped from the cache, the record
                // is cleared, and polling goes on; e.g. record {5} with queue [5, 7] discards 5
                // and returns 7, leaving record {7}.
                while ((target = mItems.poll()) != null) {
                    if (!mFilterRecoder.contains(target.getId())) {
                        mFilterRecoder.add(target.getId());
                        break;
                    }
                    mFilterRecoder.clear();
                }
                
            }
            
            if (target != null) {
                int id = target.getId();
                mUsedItems.put(tid, id);
                checkSize();
            }
            
            if (target != null && newState != -1) {
                target.setInt("state", newState);
            }
        } finally {
            mLocker.unlock();
        }
        return target;
    }
    
    final void doRequery() {
        boolean changed = false;
        Cursor cursor = null;
        
        try {
            // Passing mMaxSize caps the page; rearrange rejects a cursor larger than that.
            cursor = mListener.queryCursor(mMaxSize);
            
            synchronized (mItems) {
                changed = rearrange(cursor);
            }
            
            if (changed) {
                mListener.onItemsChanged(mItems.size());
            }
        } finally {
            MoreCloseables.closeQuietly(null, cursor);
        }
    }
    
    /**
     * Rewrites mItems in place to match the cursor rows in order, skipping ids held by threads,
     * replacing a slot only when its id differs and trimming leftovers. changed reflects only a
     * change in size, so a same-sized swap of items does not notify the listener. A null cursor
     * empties the cache.
     */
    private boolean rearrange(Cursor c) {
        boolean changed = false;
        
        final int oldSize = mItems.size();
        if (c != null) {
            final int size = c.getCount();
            if (size > mMaxSize) {
                throw new IllegalArgumentException(
                        "query result size beyond maxSize:" + mMaxSize);
            }
            // A full page, e.g. 20 rows for a max size of 20, is taken to mean more rows may
            // follow.
            if (size == mMaxSize) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }
            
            int idIndex = c.getColumnIndex("_id");
            int count = 0;
            c.moveToFirst();
            while (! c.isAfterLast()) {
                int id = c.getInt(idIndex);
                
                // 正在被线程使用的条目不放回缓存
                if (!mUsedItems.containsValue(id)) {
                    if (count < mItems.size()) {
                        TransItem item = mItems.get(count);
                        if (item.getId() != id) {
                            mItems.set(count, new TransItem(c));
                        }
                    } else {
                        mItems.add(new TransItem(c));
                    }
                    count++;
                }
                
                c.moveToNext();
            }
            
            while (count < mItems.size()) {
                mItems.remove(count);
            }
        } else {
            hasNextPage = false;
            mItems.clear();
        }
        
        changed = mItems.size() != oldSize ? true : changed;
        
        return changed;
    }
    
    /**
     * With more rows pending, a refill is posted once the cache holds half the page or less, e.g.
     * 5 items for a max size of 10.
     */
    private void checkSize() {
        if (hasNextPage && mItems.size() <= mMaxSize / 2) {
            mHandler.sendEmptyMessage(MSG_INNER_REQUERY);
        }
    }
    
    /**
     * Returns the same lock that peek takes, so callers can keep peek out while they work on the
     * queue.
     */
    public synchronized ReentrantLock getLocker() {
        return mLocker;
    }
}
