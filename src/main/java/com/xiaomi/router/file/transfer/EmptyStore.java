/*
 * A transfer store that keeps nothing. Loading returns null and every write reports false, so
 * callers see no stored requests and every save as not done.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.file.transfer.core.ITransferStore;
import com.xiaomi.router.file.transfer.core.TransferRequest;

import java.util.List;

public class EmptyStore implements ITransferStore {
    @Override
    public void initialize(Context context) {
    }

    @Override
    public List<TransferRequest> loadAll() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public boolean add(TransferRequest request) {
        return false;
    }

    @Override
    public boolean addAll(List<TransferRequest> request) {
        return false;
    }

    @Override
    public boolean remove(TransferRequest request) {
        return false;
    }

    @Override
    public boolean removeAll(List<TransferRequest> request) {
        return false;
    }

    @Override
    public boolean update(TransferRequest request) {
        return false;
    }

    @Override
    public boolean updateAll(List<TransferRequest> request) {
        return false;
    }
}
