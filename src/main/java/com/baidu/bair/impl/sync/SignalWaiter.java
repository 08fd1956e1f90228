package com.baidu.bair.impl.sync;

/**
 * Lets a thread wait until another signals it. A signal given while nobody waits is kept for the
 * next wait.
 */
public class SignalWaiter {
    private boolean signalled;

    public synchronized void signal() {
        signalled = true;
        notifyAll();
    }

    public synchronized void waitForSignal() {
        while (!signalled) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        signalled = false;
    }

    /**
     * Waits at most timeoutMs; returns whether the signal came.
     */
    public synchronized boolean waitForSignalWithTimeout(long timeoutMs) {
        long until = System.currentTimeMillis() + timeoutMs;
        while (!signalled) {
            long left = until - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        signalled = false;
        return true;
    }
}
