/*
 * A TaskStore that keeps nothing: init does nothing, getAll returns null, and each insert, update
 * and delete returns false without touching its argument.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.file.transfer.core.TaskStore;
import com.xiaomi.router.file.transfer.core.TransferTask2;

import java.util.List;

public class EmptyTransferListener implements TaskStore {
    @Override
    public List<TransferTask2> getAll() {
        // Null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean insert(TransferTask2 task) {
        return false;
    }

    @Override
    public boolean insertAll(List<TransferTask2> tasks) {
        return false;
    }

    @Override
    public boolean update(TransferTask2 task) {
        return false;
    }

    @Override
    public boolean updateAll(List<TransferTask2> tasks) {
        return false;
    }

    @Override
    public boolean delete(TransferTask2 task) {
        return false;
    }

    @Override
    public boolean deleteAll(List<TransferTask2> tasks) {
        return false;
    }
}
