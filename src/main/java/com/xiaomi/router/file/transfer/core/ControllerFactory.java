/*
 * Builds a TransferController for a TransferInfo, returned as whatever controller subtype the
 * caller expects.
 */
package com.xiaomi.router.file.transfer.core;

public interface ControllerFactory {

    <T extends TransferController> T create(TransferInfo transfer);
}
