/*
 * Declares storage for TransferInfo records: reading them all, and adding, updating or deleting
 * one or a list, each returning a boolean.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import java.util.List;

public interface TransferStore {


    /**
     * Takes an Android Context, the only setup method the interface declares.
     */
    void init(Context context);

    List<TransferInfo> getAll();

    boolean add(TransferInfo request);

    boolean addAll(List<TransferInfo> list);

    boolean update(TransferInfo request);

    boolean updateAll(List<TransferInfo> list);

    boolean delete(TransferInfo request);

    boolean deleteAll(List<TransferInfo> list);

}
