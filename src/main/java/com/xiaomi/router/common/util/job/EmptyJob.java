/*
 * A job that does nothing: never busy, never immediate, and its prepare and execute are empty.
 */
package com.xiaomi.router.common.util.job;

public class EmptyJob implements Job {
    @Override
    public void prepare() {

    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isImmediate() {
        return false;
    }

    @Override
    public void execute() {

    }
}
