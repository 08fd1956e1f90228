/*
 * Implemented by transfers so that a TransferVisitor is dispatched by concrete type through
 * accept.
 */
package com.xiaomi.router.file.transfer;

public interface TransferVisitable {
    void accept(TransferVisitor visitor);
}
