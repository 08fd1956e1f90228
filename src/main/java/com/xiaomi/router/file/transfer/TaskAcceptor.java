/*
 * Implementations pass themselves to the TaskVisitor overload for their own type.
 */
package com.xiaomi.router.file.transfer;

public interface TaskAcceptor {
    void accept(TaskVisitor visitor);
}
