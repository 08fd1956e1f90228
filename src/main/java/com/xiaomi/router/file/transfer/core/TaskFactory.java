/*
 * Builds a transfer task around a stored task record and returns it as the caller's expected type.
 */
package com.xiaomi.router.file.transfer.core;

public interface TaskFactory {
    <T extends TransferTask> T createTask(TransferTask2 task2);
}
