/*
 * Implements TransferStore without storing anything: every write reports false and init does
 * nothing.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.file.transfer.core.TransferInfo;
import com.xiaomi.router.file.transfer.core.TransferStore;

import java.util.List;

public class NoOpTransferStore implements TransferStore {
    @Override
    public boolean add(TransferInfo requestInfo) {
        return false;
    }

    @Override
    public boolean deleteAll(List<TransferInfo> transferInfo) {
        return false;
    }

    @Override
    public boolean delete(TransferInfo requestInfo) {
        return false;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean update(TransferInfo requestInfo) {
        return false;
    }

    @Override
    public boolean addAll(List<TransferInfo> transferInfo) {
        return false;
    }

    @Override
    public boolean updateAll(List<TransferInfo> transferInfo) {
        return false;
    }

    /**
     * Returns null rather than an empty list, so callers cannot iterate the result unchecked.
     */
    @Override
    public List<TransferInfo> getAll() {
        return null;
    }
}
