/*
 * Persistence contract for transfer requests. initialize takes an Android context, single and list
 * forms add, remove and update requests and each reports a boolean, and loadAll returns the stored
 * list.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import java.util.List;

public interface ITransferStore {
    void initialize(Context context);

    boolean add(TransferRequest request);

    boolean addAll(List<TransferRequest> requests);

    boolean remove(TransferRequest request);

    boolean removeAll(List<TransferRequest> requests);

    boolean update(TransferRequest request);

    boolean updateAll(List<TransferRequest> requests);

    List<TransferRequest> loadAll();
}
