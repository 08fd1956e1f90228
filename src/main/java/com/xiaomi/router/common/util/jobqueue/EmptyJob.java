/*
 * No-op Job base class: never immediate or running, unnamed, and onAdd and start do nothing, so
 * subclasses override only what they need.
 */
package com.xiaomi.router.common.util.jobqueue;

public class EmptyJob implements Job{
    @Override
    public void onAdd() {

    }

    @Override
    public boolean isImmediate() {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {

    }
}
