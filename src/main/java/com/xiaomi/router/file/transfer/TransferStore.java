/*
 * Caches transfer requests in a HashMap keyed by request id and writes them through TransferDao.
 * initialize must run first: it keeps the Context that every DAO call reuses and builds the map
 * from all stored rows, so before it the map is null and loadAll, add or update would throw
 * NullPointerException. Single-request methods are synchronized on the store; add and update
 * change both the map and the database, remove changes only the database, and the three batch
 * methods are unsynchronized and only call TransferDao.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.Log;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.transfer.core.ITransferStore;
import com.xiaomi.router.file.transfer.core.TransferRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TransferStore implements ITransferStore {
    /**
     * Request id to request; null until initialize, and replaced with a fresh map on each call to
     * it.
     */
    private HashMap<Long, TransferRequest> requests;
    private Context context;

    @Override
    public synchronized void initialize(Context context) {
        this.loadRequests(context);
    }

    private void loadRequests(Context context) {
        this.context = context;
        this.requests = new HashMap();
        List files = TransferDao.queryAll(this.context);
        // Runs before indexing, so every loaded request with status 1 or 2 is already rewritten to
        // 6 when it enters the map.
        this.resetInProgress(files);
        Iterator iterator = files.iterator();

        while(iterator.hasNext()) {
            TransferRequest item = (TransferRequest)iterator.next();
            // If two rows share an id, the one iterated last wins.
            this.requests.put(item.getRequestId(), item);
        }

    }

    private void resetInProgress(List<TransferRequest> requests) {
        Iterator iterator = requests.iterator();

        while(iterator.hasNext()) {
            TransferRequest request = (TransferRequest)iterator.next();
            if (request.status == 2 || request.status == 1) {
                request.setStatus(6);
            }
        }

    }

    @Override
    public synchronized List<TransferRequest> loadAll() {
        // A new list over the current values, so callers may change it without touching the map;
        // its order follows HashMap iteration and is unspecified.
        return new ArrayList(this.requests.values());
    }

    @Override
    public synchronized boolean add(TransferRequest request) {
        boolean exe = false;
        // Non-resumable requests are neither inserted nor cached, and add returns false for them.
        if (!request.isResumable()) {
        } else {
            // An id that is already set is only logged; the insert still runs and the id is
            // overwritten by the one TransferDao returns.
            if (request.getRequestId() > 0L) {
                Log.e("TransferManager", "id exist, maybe some wrong");
            }

            long id = TransferDao.insert2(this.context, request);
            request.setRequestId(id);
            this.requests.put(id, request);
            exe = true;
        }

        return exe;
    }

    @Override
    public synchronized boolean update(TransferRequest request) {
        // Deletes the row and drops the cached entry; the result is true only if the id was in the
        // map, whatever the DAO did.
        TransferDao.deleteById(this.context, request.getRequestId());
        return this.requests.remove(request.getRequestId()) != null;
    }

    @Override
    public synchronized boolean remove(TransferRequest request) {
        boolean exe = false;
        // False for non-resumable requests and for ids that are not positive, which add never
        // assigned; otherwise true only when update2 reports a positive result.
        if (!request.isResumable()) {
        } else if (request.getRequestId() <= 0L) {
            MyLog.error("{} persisitence update error, id not init,  {} TransferManager", request.toString());
        } else {
            long result = TransferDao.update2(this.context, request);
            if (result > 0L) {
                exe = true;
            } else {
                MyLog.error("{} persisitence update error, {} TransferManager", request.toString());
            }
        }

        return exe;
    }

    @Override
    public boolean addAll(List<TransferRequest> requests) {
        long startTime = System.currentTimeMillis();
        // Non-resumable requests are dropped first, the same rule add applies one at a time.
        List resumable = this.filterPersistable(requests);
        TransferDao.insertAll(this.context, resumable);
        MyLog.info("{} insert {} rows cost {}", "TransferManager", resumable.size(), System.currentTimeMillis() - startTime);
        return true;
    }

    @Override
    public boolean removeAll(List<TransferRequest> requests) {
        long startTime = System.currentTimeMillis();
        List resumable = this.filterPersistable(requests);
        TransferDao.updateAll(this.context, resumable);
        MyLog.info("{} update {} rows cost {}", "TransferManager", resumable.size(), System.currentTimeMillis() - startTime);
        return true;
    }

    @Override
    public boolean updateAll(List<TransferRequest> requests) {
        long startTime = System.currentTimeMillis();
        // Unlike the other batch calls, every given request is passed on, resumable or not, and
        // the logged count is the input size.
        TransferDao.deleteAll(this.context, requests);
        MyLog.info("{} delete {} rows cost {}", "TransferManager", requests.size(), System.currentTimeMillis() - startTime);
        return true;
    }

    private List<TransferRequest> filterPersistable(@NonNull List<TransferRequest> requests) {
        ArrayList resumable = new ArrayList();
        Iterator iterator = requests.iterator();

        while(iterator.hasNext()) {
            TransferRequest request = (TransferRequest)iterator.next();
            if (request.isResumable()) {
                resumable.add(request);
            }
        }

        return resumable;
    }
}
