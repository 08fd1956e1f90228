/*
 * Persists transfer records through TransferDatabase and keeps an in-memory map of them keyed by
 * task id. init must run before anything else, since it sets the context and loads every stored
 * row. While loading, any status of 1 or 2 is rewritten to 6. add, delete, update and getAll are
 * synchronized and handle single records. addAll, updateAll and deleteAll only write to the
 * database and leave the map unchanged. Records whose isPersistence is false are skipped by add,
 * update, addAll and updateAll, but not by delete or deleteAll.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.util.Log;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.transfer.core.TransferInfo;
import com.xiaomi.router.file.transfer.core.TransferStore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferRepository implements TransferStore {
    private static final String TAG = "TransferManager";
    /**
     * Null until init runs; holds the records loaded at startup plus those added through add.
     */
    private HashMap<Long, TransferInfo> transferMap;
    private Context context;

    /**
     * Builds a new list in the input's order and leaves the input unchanged.
     */
    private List<TransferInfo> filterPersistent(@NonNull List<TransferInfo> unfiltre) {
        List<TransferInfo> appendTo = new ArrayList<>();
        for (TransferInfo transferInfo : unfiltre) {
            if (transferInfo.isPersistence()) {
                appendTo.add(transferInfo);
            }
        }
        return appendTo;
    }

    private void loadTransfers(Context context) {
        this.context = context;
        transferMap = new HashMap<>();
        List<TransferInfo> tasks = TransferDatabase.queryAll(context);
        markInterrupted(tasks);
        for (TransferInfo task : tasks) {
            transferMap.put(task.getTaskId(), task);
        }
    }

    private void markInterrupted(List<TransferInfo> tasks) {
        for (TransferInfo task : tasks) {
            // Status 1 or 2 is changed to 6 on the loaded objects before they enter the map.
            if (task.status == 2 || task.status == 1) {
                task.setStatus(6);
            }
        }
    }

    @Override
    public synchronized boolean add(TransferInfo requestInfo) {
        if (!requestInfo.isPersistence()) {
            return false;
        }
        // A positive id is only logged; the record is still inserted, and its id is replaced by
        // the new one.
        if (requestInfo.getTaskId() > 0) {
            Log.e(TAG, "id exist, maybe some wrong");
        }
        // The id returned by the insert becomes both the record's task id and its map key.
        long id = TransferDatabase.insertRequest(context, requestInfo);
        requestInfo.setTaskId(id);
        transferMap.put(id, requestInfo);
        return true;
    }

    @Override
    public boolean deleteAll(List<TransferInfo> transferInfo) {
        long start = System.currentTimeMillis();
        // Deletes rows only; the removed records stay in the map and are still returned by getAll.
        TransferDatabase.deleteByIds(context, transferInfo);
        MyLog.info("{} delete {} rows cost {}", TAG, transferInfo.size(), System.currentTimeMillis() - start);
        return true;
    }

    @Override
    public synchronized boolean delete(TransferInfo requestInfo) {
        long id = requestInfo.getTaskId();
        // The row is deleted whether or not the map knows the id, and the result is true only when
        // the map held it.
        TransferDatabase.deleteById(context, id);
        return transferMap.remove(requestInfo.getTaskId()) != null;
    }

    @Override
    public synchronized void init(Context context) {
        loadTransfers(context);
    }

    @Override
    public synchronized boolean update(TransferInfo requestInfo) {
        if (!requestInfo.isPersistence()) {
            return false;
        }
        // A record that never went through add has no id to match a row, so it is refused before
        // the database is touched.
        if (requestInfo.getTaskId() <= 0) {
            MyLog.error("{} persisitence update error, id not init,  {} " + TAG, requestInfo.toString());
            return false;
        }
        // Only the database row is written; the map entry is not replaced.
        if (TransferDatabase.updateRequest(context, requestInfo) <= 0) {
            MyLog.error("{} persisitence update error, {} " + TAG, requestInfo.toString());
            return false;
        }
        return true;
    }

    @Override
    public boolean addAll(List<TransferInfo> transferInfo) {
        long start = System.currentTimeMillis();
        List<TransferInfo> filtered = filterPersistent(transferInfo);
        // Inserted rows are not put into the map, and their ids are not set here.
        TransferDatabase.saveRequests(context, filtered);
        MyLog.info("{} insert {} rows cost {}", TAG, filtered.size(), System.currentTimeMillis() - start);
        return true;
    }

    @Override
    public boolean updateAll(List<TransferInfo> transferInfo) {
        long start = System.currentTimeMillis();
        List<TransferInfo> filtered = filterPersistent(transferInfo);
        TransferDatabase.updateRequests(context, filtered);
        MyLog.info("{} update {} rows cost {}", TAG, filtered.size(), System.currentTimeMillis() - start);

        return true;
    }

    @Override
    public synchronized List<TransferInfo> getAll() {
        // Returns a snapshot in HashMap order, so changing the list does not change the map,
        // though the records are the same objects.
        ArrayList<TransferInfo> copy = new ArrayList<>(transferMap.values());
        return copy;
    }
}
