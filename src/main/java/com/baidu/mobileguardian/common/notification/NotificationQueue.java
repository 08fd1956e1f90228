/*
 * Decides when each notification reaches the NotificationManager: at once, or after being held in
 * a pending list. Default and silent notifications arriving within an hour of the last timed
 * display, or between 23:00 and 08:00, get a computed delay and are appended to pendingQueue
 * instead of shown. Queued entries leave only through a later enqueue call with a null wrapper and
 * false, which takes the head and runs it through the same rules again. All of this runs under the
 * singleton's lock, and notifications with a positive cancelAfter get a scheduled cancel.
 */
package com.baidu.mobileguardian.common.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.baidu.mobileguardian.common.utils.DelayedTaskScheduler;
import com.baidu.mobileguardian.common.utils.GuardianLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 夜间的通知等待白天发送；
 * 另外通知也不能过于频繁，为此此类保存待发送的通知队列
 */
public class NotificationQueue {
    private static final String TAG = "NotificationMgrBinder";
    private static volatile NotificationQueue instance;
    private List<NotificationWrapper> pendingQueue = new ArrayList<>();
    /**
     * Static, and only updated by the timed path, so immediate displays do not count toward the
     * one-hour spacing.
     */
    private static long lastShownTime;
    Context appContext;
    
    public static NotificationQueue getInstance(Context ctx) {
        if (instance == null) {
            synchronized(NotificationQueue.class){
                if (instance == null) {
                    instance = new NotificationQueue(ctx);
                }
            }
        }
        return instance;
    }
    
    private NotificationQueue(Context ctx) {
        this.appContext = ctx.getApplicationContext();
    }

    /**
     * 入队, 里面处理这个通知的类型，根据这个类型决定是立即显示还是放入队列；
     * wrap为null时取出队列中的第一条进行处理
     * @param wrap
     * @param bEnqueue
     */
    public synchronized void enqueue(NotificationWrapper wrap, boolean bEnqueue) {
        // true skips every timing rule and the pending list; wrap must not be null on this path,
        // since its fields are read directly.
        if(bEnqueue){
            showNotification(wrap.id, wrap.notification);
            
            //需要在一段时间后自动取消的通知
            if (wrap.cancelAfter > 0) {
                int id = wrap.id;
                DelayedTaskScheduler.schedule(new CancelNotificationTask(this, id), wrap.cancelAfter);
            }
            
            return;
        }

        boolean shouldAdd = false;
        if(null == wrap){
            if(pendingQueue.size() > 0){
                wrap = pendingQueue.get(0);
                pendingQueue.remove(0);
            }else{
                return;
            }
        }

        GuardianLog.logInfo(TAG, "tickertext: " + wrap.notification.tickerText);
        // Types other than default and silent skip the timing checks and are shown at once.
        if (wrap.type == NotificationWrapper.TYPE_DEFAULT || wrap.type == NotificationWrapper.TYPE_SILENT) {
            Calendar now = Calendar.getInstance();
            long curTime = now.getTimeInMillis(); // 这个函数返回的毫秒数不存在时区问题，不用担心搞乱
            int curHour = now.get(Calendar.HOUR_OF_DAY);
            if (curHour >= 8 && curHour < 23) {
                /* daytime: < 1 hour since last shown */
                if (lastShownTime > 0 && curTime - lastShownTime < AlarmManager.INTERVAL_HOUR) {
                    shouldAdd = true;
                    curTime = lastShownTime + AlarmManager.INTERVAL_HOUR;
                    wrap.delay = curTime - now.getTimeInMillis();
                    GuardianLog.logInfo(TAG, "notifying: day delay ");
                }
            } else {
                /* 夜间：按夜间已过时长换算延迟到白天发送 */
                Calendar calBegin = Calendar.getInstance();
                Calendar calEnd = Calendar.getInstance();
                int hoursToShift = 0;
                // Example at 02:30: hoursToShift is 2 + 24 - 23 = 3, so the night began at 23:00
                // the day before and ends 9 hours later at 08:00.
                if (curHour < 8) {
                    // 0点到8点之间的不通知，计入前一天的晚上进行计算
                    hoursToShift = curHour + 24 - 23;
                } else if (curHour >= 23) {
                    // 23点到24点之间的不通知，计入今天的晚上
                    hoursToShift = curHour - 23;
                }
                // Truncating to the hour makes the night start land exactly on 23:00; curTime
                // already holds the untruncated time.
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);
                now.set(Calendar.MILLISECOND, 0);
                // 夜间开始时间
                calBegin.setTimeInMillis(now.getTimeInMillis() - hoursToShift
                        * AlarmManager.INTERVAL_HOUR);
                // 夜间结束时间 = 夜间开始时间 + 9 * AlarmManager.INTERVAL_HOUR;
                calEnd.setTimeInMillis(calBegin.getTimeInMillis() + 9
                        * AlarmManager.INTERVAL_HOUR);
                GuardianLog.logInfo(TAG, "starttime -> endtime: " + calBegin.getTime()
                        + " -> " + calEnd.getTime());
                // 夜间已经过去的时长
                long nightPeriod = System.currentTimeMillis() - calBegin.getTimeInMillis();
                // 按 15/9 的比例换算为白天的时长
                long dayPeriod = (nightPeriod) * 15/9;
                GuardianLog.logInfo(TAG, "nightPeriod hours:" + nightPeriod / AlarmManager.INTERVAL_HOUR);
                GuardianLog.logInfo(TAG, "dayPeriod hours:" + dayPeriod / AlarmManager.INTERVAL_HOUR);
                wrap.delay = calEnd.getTimeInMillis() + dayPeriod - curTime;
                GuardianLog.logInfo(TAG, "notifying: night delay ");
                shouldAdd = true;
            }
        }

        if(shouldAdd) {
            // Appended to the tail, so a re-examined head entry that is still deferred goes back
            // to the end.
            pendingQueue.add(wrap);
        }

        int add_len = pendingQueue.size();
        
        /*已放入队列的通知暂不显示*/
        if(shouldAdd){
            return;
        }

        showNotification(wrap.id, wrap.notification);
        // Only this path updates lastShownTime, which starts the next one-hour window.
        lastShownTime = System.currentTimeMillis();
        GuardianLog.logInfo(TAG, "notifying: success!  queue size remaining: " + pendingQueue.size());
        
        /*一些notification需要展示完成后自动取消*/
        if (wrap.cancelAfter > 0) {
            int id = wrap.id;
            DelayedTaskScheduler.schedule(new CancelNotificationLaterTask(this, id), wrap.cancelAfter);
        }
    }
    
    private void showNotification(int id, Notification n) {
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        try{
            // Failures from notify are caught and printed, so a bad notification does not throw
            // into the caller.
            nm.notify(id, n);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
   

}
