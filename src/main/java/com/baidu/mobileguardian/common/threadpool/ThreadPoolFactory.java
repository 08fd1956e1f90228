/*
 * Thread factory that names threads by pool, BdOptUiThreadPool#n or BdOptBkgThreadPool#n, with n
 * counting from 1.
 */
package com.baidu.mobileguardian.common.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 这个类只是为线程池中的线程起独特的名字
 */
class ThreadPoolFactory implements ThreadFactory {

    /**
     * Per factory, so each pool numbers its threads on its own; getAndIncrement keeps numbers
     * unique when threads start concurrently.
     */
    private AtomicInteger threadCounter = new AtomicInteger(1);
    private boolean uiThread;
    
    public ThreadPoolFactory(boolean isUiThread){
        this.uiThread = isUiThread;
    }
    
    @Override
    public Thread newThread(Runnable r) {
        if (uiThread) {
            return new Thread(r, "BdOptUiThreadPool#" + threadCounter.getAndIncrement());
        } else {
            return new Thread(r, "BdOptBkgThreadPool#" + threadCounter.getAndIncrement());
        }
    }

}
