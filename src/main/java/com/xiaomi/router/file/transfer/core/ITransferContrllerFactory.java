/*
 * Makes the TransferController for a request; the type the caller expects fixes the returned
 * subtype.
 */
package com.xiaomi.router.file.transfer.core;

public interface ITransferContrllerFactory {
    <T extends TransferController> T create(TransferRequest request);
}
