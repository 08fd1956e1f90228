package com.baidu.mobileguardian.common.threadpool;

import android.os.Process;
import android.os.SystemClock;

/**
 *  此类用于支持按优先级执行的任务。与PriorityBlockingQueue一起使用。
 */
public class PriorityTask implements Runnable, Comparable {
    private Runnable task;                  /*外部传入的执行任务*/
    private boolean uiQueue;                /*是否为UI线程所用*/
    /**
     * Never changed after construction, so in practice tasks are ordered by enqueue time alone.
     */
    private int priority = 5;               /*任务优先级*/
    private long enqueueTime;               /*任务被添加入队列时间*/
    
    public PriorityTask(Runnable task, boolean isUiThread){
        this.task = task;
        this.uiQueue = isUiThread;
        init();
    }
    
    /**
     * 初始化，目前没有需要初始化的内容
     */
    private void init() {
    }

    /**
     * 设置任务被加入队列时间（毫秒）
     * 用于辅助判断相同优先级时的顺序问题
     * @param enqueueTime
     */
    public void setEnqueueTime(long enqueueTime) {
        this.enqueueTime = enqueueTime;
    }

    /**
     * 任务优先级比较
     * @return int,-1(优先),+1(后排)
     */
    public int compareWith(PriorityTask other){
        // A lower priority value runs first, then the earlier enqueue time. Tasks stamped in the
        // same millisecond compare equal, and the queue gives no order between equal tasks.
        if (this.priority < other.priority) {
            return -1;
        } else if (this.priority > other.priority) {
            return 1;
        } else {
            if (this.enqueueTime < other.enqueueTime) {
                return -1;
            } else if (this.enqueueTime > other.enqueueTime) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    
    /**
     * To execute the task.
     * 　　代理外部传进来的task run方法
     */
    @Override
    public void run() {
        //设置为background优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The background thread priority set above stays on the pool thread for every later task
        // too.
        long start_time = SystemClock.elapsedRealtime();
        
        //start to execute the task.
        task.run();
        
        long end_time = SystemClock.elapsedRealtime();
        
        // Releases the wrapped task once it has run. This step is skipped if task.run throws.
        task = null;
    }

    /**
     * To Judge whether the object is smaller(due to before) than the specified object.
     */
    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if compared with anything other than a PriorityTask.
        return compareWith((PriorityTask)another);
    }
}
