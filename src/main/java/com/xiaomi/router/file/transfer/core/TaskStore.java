/*
 * Persistence contract for task records: getAll loads them in full, and writes happen singly or in
 * batches, each reporting success as a boolean.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import java.util.List;

/**
 * 任务持久化处理
 */
public interface TaskStore {
    void init(Context context);

    List<TransferTask2> getAll();

    boolean insertAll(List<TransferTask2> list);

    boolean insert(TransferTask2 task);

    boolean updateAll(List<TransferTask2> list);

    boolean update(TransferTask2 task);

    boolean deleteAll(List<TransferTask2> list);

    boolean delete(TransferTask2 task);

}
