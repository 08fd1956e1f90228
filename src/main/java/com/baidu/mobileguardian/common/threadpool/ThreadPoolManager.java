/*
 * Runs submitted Runnables on one of two fixed-size executors, wrapping each in a PriorityTask
 * stamped with its submit time. Both executors use an unbounded PriorityBlockingQueue, so waiting
 * tasks are taken in PriorityTask order; with every task at priority 5, that is earliest submit
 * time first.
 */
package com.baidu.mobileguardian.common.threadpool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提供两个ThreadPool,一个供UI用，另一个供后台使用
 * UI线程池大小(线程数)参考Runtime.getRuntime().availableProcessors() / 2，后台线程池初始为单线程
 * 使用方式：
 * 通过postUi或者postBkg提交的任务会包装成PriorityTask，按优先级和入队时间排队执行
 */
public class ThreadPoolManager {
    
    private ThreadPoolExecutor uiExecutor;  /*对应UI线程池*/
    private ThreadPoolExecutor bkgExecutor; /*对应后台线程池*/

    public static ThreadPoolManager getInstance() {
        return ThreadPoolHolder.instance;
    }
    
    /**
     * 构造函数，用于单例模式
     */
    ThreadPoolManager() {
        int pool_size = calcPoolSize();
        // Core equals maximum and the queue is unbounded, so the pool never grows past pool_size
        // and the one-second keep-alive has no effect.
        uiExecutor = new ThreadPoolExecutor(pool_size, pool_size, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadPoolFactory(true));
        
        bkgExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadPoolFactory(false));
    }
    
    /**
     * 计算线程池的大小
     * @return
     */
    private int calcPoolSize(){
        int pool_size = 2;
        // Example: 8 processors give max(2, 4) = 4 threads; 2 processors give max(2, 1) = 2.
        pool_size = Math.max(pool_size, Runtime.getRuntime().availableProcessors()/2);
        return pool_size;
    }
    
    /**
     * 重新设置线程池大小
     */
    public void resizePools(){
        int half_cpu = Runtime.getRuntime().availableProcessors() / 2; 
        
        int pool_size = Math.max(4, half_cpu);
        // Maximum is raised before core because core may not exceed maximum; the new size is never
        // below the current one.
        uiExecutor.setMaximumPoolSize(pool_size);
        uiExecutor.setCorePoolSize(pool_size);
        
        pool_size = Math.max(4, half_cpu);
        bkgExecutor.setMaximumPoolSize(pool_size);
        bkgExecutor.setCorePoolSize(pool_size);
    }
    
    /**
     * 提交任务到UI线程池
     * @param r
     */
    public void postUi(Runnable r){
        PriorityTask at = new PriorityTask(r, true);
        at.setEnqueueTime(System.currentTimeMillis());
        
        uiExecutor.execute(at);
    }
    
    /**
     * 提交任务到后台线程池
     * @param r
     */
    public void postBkg(Runnable r){
        PriorityTask at = new PriorityTask(r, false);
        at.setEnqueueTime(System.currentTimeMillis());
        bkgExecutor.execute(at);
    }
}
