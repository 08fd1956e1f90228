/*
 * Checked exception with no extra state, used to signal a cancelled task.
 */
package com.xiaomi.router.file.transfer.core;

public class TaskCancelledException extends Exception {
}
