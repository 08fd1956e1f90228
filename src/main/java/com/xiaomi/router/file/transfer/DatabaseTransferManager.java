/*
 * Keeps every persisted transfer task in a HashMap keyed by its database id and mirrors
 * single-task changes into TransferDao. init must run first, because it stores the Context and
 * builds the map from all DAO rows, and both are null before that. init, getAll, insert, delete
 * and update run under the instance lock. Only tasks with retry enabled are written. The batch
 * methods take no lock and write through TransferDao alone, leaving the map unchanged.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.Log;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.transfer.core.TaskStore;
import com.xiaomi.router.file.transfer.core.TransferTask2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseTransferManager implements TaskStore {
    private Context context;
    /**
     * Keyed by the id TransferDao assigned; each value is the task object passed to insert or
     * loaded at init.
     */
    private HashMap<Long, TransferTask2> jobsById;

    public DatabaseTransferManager() {
    }

    @Override
    public synchronized void init(Context context) {
        load(context);
    }

    private void load(Context context) {
        this.context = context;
        jobsById = new HashMap<Long, TransferTask2>();
        List<TransferTask2> tasks = TransferDao.queryAllTasks(context);
        // States are rewritten before the tasks enter the map, so a freshly loaded task in state 1
        // or 2 is held in state 6 instead.
        resetInterruptedTasks(tasks);
        for (TransferTask2 task : tasks) {
            jobsById.put(task.getTaskId(), task);
        }
    }

    private void resetInterruptedTasks(List<TransferTask2> tasks) {
        for (TransferTask2 task : tasks) {
            if (task.state == 2 || task.state == 1) {
                task.setState(6);
            }
        }
    }

    @Override
    public synchronized List<TransferTask2> getAll() {
        // Returns a new list so callers can iterate after the lock is released; the task objects
        // are still shared with the map.
        return new ArrayList<TransferTask2>(jobsById.values());
    }

    @Override
    public synchronized boolean insert(TransferTask2 task) {
        if (!task.isRetryEnabled()) {
            // 没设置重试的task，不进行持久化操作
            return false;
        }
        // A positive id means an id was already set; this only logs, and the id of the new DAO row
        // replaces it.
        if (task.getTaskId() > 0) {
            Log.e("TransferManager", "id exist, maybe some wrong");
        }
        long taskId = TransferDao.insertTask(context, task);
        task.setTaskId(taskId);
        jobsById.put(taskId, task);
        return true;
    }

    @Override
    public synchronized boolean delete(TransferTask2 task) {
        TransferDao.deleteTask(context, task.getTaskId());
        // The DAO delete runs whether or not the id is mapped; the result only reports whether the
        // map held it.
        return jobsById.remove(task.getTaskId()) != null;
    }

    @Override
    public synchronized boolean update(TransferTask2 task) {
        if (!task.isRetryEnabled()) {
            // 没设置重试的task，不进行持久化操作
            return false;
        }
        // An id of zero or less was never set by insert, so there is no row to update.
        if (task.getTaskId() <= 0) {
            MyLog.error("{} persisitence update error, id not init,  {} TransferManager",
                    (Object) task.toString());
            return false;
        }
        if (TransferDao.updateTask(context, task) <= 0) {
            MyLog.error("{} persisitence update error, {} TransferManager", (Object) task.toString());
            return false;
        }
        return true;
    }

    @Override
    public boolean insertAll(List<TransferTask2> tasks) {
        long start = System.currentTimeMillis();
        // Example: three tasks of which one has retry enabled reach the DAO as a one-element list,
        // and the log reports 1 row.
        tasks = filterPersistable(tasks);
        TransferDao.insertTasks(context, tasks);
        MyLog.info("{} insert {} rows cost {}", "TransferManager", tasks.size(), System
                .currentTimeMillis() - start);
        return true;
    }

    @Override
    public boolean updateAll(List<TransferTask2> tasks) {
        long start = System.currentTimeMillis();
        tasks = filterPersistable(tasks);
        TransferDao.updateTasks(context, tasks);
        MyLog.info("{} update {} rows cost {}", "TransferManager", tasks.size(), System
                .currentTimeMillis() - start);
        return true;
    }

    @Override
    public boolean deleteAll(List<TransferTask2> tasks) {
        long start = System.currentTimeMillis();
        // Unlike insertAll and updateAll, no retry filter is applied here.
        TransferDao.deleteTasks(context, tasks);
        MyLog.info("{} delete {} rows cost {}", "TransferManager", tasks.size(), System
                .currentTimeMillis() - start);
        return true;
    }

    private List<TransferTask2> filterPersistable(@NonNull List<TransferTask2> tasks) {
        List<TransferTask2> persistable = new ArrayList<TransferTask2>();
        for (TransferTask2 task : tasks) {
            if (task.isRetryEnabled()) {
                persistable.add(task);
            }
        }
        return persistable;
    }

}
