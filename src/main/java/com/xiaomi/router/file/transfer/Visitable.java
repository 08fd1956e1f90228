package com.xiaomi.router.file.transfer;

/**
 * Implementers call back the visitor overload that matches their own type.
 */
public interface Visitable {

    void accept(TransferVisitor visitor);
}
