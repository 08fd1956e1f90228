/*
 * Runs periodic background tasks, each at most once per its own clamped interval, listed in
 * assets/schedule/tasks.ini or added by register events. onStart loads the list and arms an
 * elapsed-realtime alarm. When that alarm arrives, or connectivity changes while a network is
 * available, doSchedule starts a single worker thread that calls executeTask and then
 * setNextAlarm. Per-task last-success times and a global last-run time live in a private
 * SharedPreferences file and decide both which tasks are due and when the next alarm fires.
 * executeTask and setNextAlarm work on a copy of mTasks taken under the list's own lock.
 */
package cn.sybedor.android.service.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.OAuthTimeUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class KscScheduleService implements IKscService {
    
    private static final String LOG_TAG = "KscScheduleService";
    
    public static final String EVENT_REGISTER_SCHEDULE = "IScheduleService.REGISTER";
    public static final String EVENT_UNREGISTER_SCHEDULE = "IScheduleService.UNREGISTER";
    
    /**
     * Holds the fully qualified class name of an IScheduleTask, which onReceiveEvent resolves with
     * Class.forName.
     */
    public static final String EXTRA_SCHEDULE_NAME = "SCHEDULE_NAME";
    /**
     * Boolean extra on a register event; true lets the new task's alarm fire 60 s out instead of
     * no sooner than 10 min.
     */
    public static final String EXTRA_START_IMMEDIATELY = "START_IMMEDIATELY";
    
    /**
     * Private action carried by mPendIntent; onCreate registers for it, so the alarm comes back
     * through onReceiveAction.
     */
    private static final String ACTION_SCHEDULE_EXECUTE = "IScheduleService.EXECUTE";
    
    private final KscService mService;
    private AlarmManager mAlarmManager;
    
    private final PendingIntent mPendIntent;
    private final ArrayList<IScheduleTask> mTasks = new ArrayList<IScheduleTask>();
    
    private static final String PREF_NAME = "IScheduleService";
    /**
     * Wall-clock time of the last pass in which any task succeeded; executeTask allows at most one
     * such pass per MIN_RUNNING_DURATION.
     */
    private static final String PREF_KEY_LATEST_TIME = "IScheduleService.LATEST_TIME";
    private final SharedPreferences mPreference;
    private static final String LATEST_TIME_PREFX = "LATEST_TIME.";
    
    public KscScheduleService(KscService service) {
        mService = service;
        mPreference = mService.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        
        Intent ai = new Intent(mService, KscService.class);
        ai.setAction(ACTION_SCHEDULE_EXECUTE);
        // The request code is this object's hashCode and there is only the one final mPendIntent,
        // so every cancel and set below targets the same alarm.
        mPendIntent = PendingIntent.getService(mService, this.hashCode(), ai,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    public static String[] getDepends() {
        return new String[0];
    }

    @Override
    public void onCreate() {
        // onCreate must run before onStart and before any event arrives, since setNextAlarm and
        // the connectivity branch use mAlarmManager.
        mAlarmManager = (AlarmManager) mService.getSystemService(
                Context.ALARM_SERVICE);
        
        mService.registerActionListener(ACTION_SCHEDULE_EXECUTE, this);
        mService.registerEventListener("KscService.CONNECTIVITY_CHANGE", this);
        mService.registerEventListener(EVENT_REGISTER_SCHEDULE, this);
        mService.registerEventListener(EVENT_UNREGISTER_SCHEDULE, this);
    }

    @Override
    public void onStart() {
        // Tasks are loaded before the first alarm is computed, so setNextAlarm sees them; with
        // immediately set to true the first pass comes no sooner than 60 s.
        init();
        setNextAlarm(true);
    }

    @Override
    public void onDestroy() {
        mTasks.clear();
        mService.unregisterActionListener(ACTION_SCHEDULE_EXECUTE);
        mService.unregisterEventListener("KscService.CONNECTIVITY_CHANGE", this);
        mService.unregisterEventListener(EVENT_REGISTER_SCHEDULE, this);
        mService.unregisterEventListener(EVENT_UNREGISTER_SCHEDULE, this);
    }

    @Override
    public void onReceiveEvent(IKscService sender, Intent intent) {
        String action = intent.getAction();

        // With a network, a pass is started at once, still subject to the 10 min gate in
        // executeTask; without one, the pending alarm is cancelled.
        if ("KscService.CONNECTIVITY_CHANGE".equals(action)) {
            if (NetworkHelpers.isNetworkAvailable(mService)) {
                doSchedule();
            } else {
                mAlarmManager.cancel(mPendIntent);
            }
        } else if (TextUtils.equals(EVENT_REGISTER_SCHEDULE, action)
                || TextUtils.equals(EVENT_UNREGISTER_SCHEDULE, action)) {
            String scheduleName = intent.getStringExtra(EXTRA_SCHEDULE_NAME);
            Log.debug(LOG_TAG, "receive add "+scheduleName+" schedule");
            if (scheduleName != null) {
                Class<?> cl;
                try {
                    // A name that does not resolve is logged and the event is dropped. A class
                    // that resolves but is not an IScheduleTask fails at the assignment after
                    // newInstance in doRegisterSchedule, where the Throwable catch logs it.
                    cl = Class.forName(scheduleName);
                } catch (ClassNotFoundException e) {
                    Log.warn(LOG_TAG, scheduleName + " not found. ", e);
                    return;
                }
                if (TextUtils.equals(EVENT_REGISTER_SCHEDULE, action)) {
                    doRegisterSchedule((Class<IScheduleTask>) cl,
                        intent.getBooleanExtra(EXTRA_START_IMMEDIATELY, false));
                } else {
                    doUnregisterSchedule((Class<IScheduleTask>) cl);
                }
            }
        }
    }
    
    @Override
    public void onEventSent(Intent event) {
    }

    @Override
    public void onReceiveAction(Intent action) {
        if (TextUtils.equals(
                ACTION_SCHEDULE_EXECUTE, action.getAction())) {
            doSchedule();
        }
    }

    @Override
    public synchronized long needKeepService() {
        // Gives 60000 ms while a worker thread exists and 0 otherwise; it is synchronized so it
        // reads mScheduleThread under the same lock the worker clears it with.
        return mScheduleThread == null ? 0 : DELAY_MS;
    }
    
    /**
     * Reads one fully qualified class name per line and creates each through its no-arg
     * constructor. A bad line is logged and skipped without affecting the others, and a missing or
     * unreadable file is logged at info level and leaves mTasks as it was.
     */
    private void init() {
        BufferedReader ir = null;
        AssetManager am = mService.getAssets();
        try {
            // read the task list in assets.
            String line = null;
            ir = new BufferedReader(new InputStreamReader(
                    am.open("schedule/tasks.ini")));
            while ((line = ir.readLine()) != null) {
                try {
                    Class<?> cls = Class.forName(line.trim());
                    IScheduleTask task = (IScheduleTask) cls.newInstance();
                    if (task != null) {
                        mTasks.add(task);
                    }
                } catch (Throwable e) {
                    Log.warn(LOG_TAG, "Failed to load a ScheduleTask " + line, e);
                } 
            }
        } catch (Exception e) {
            Log.info(LOG_TAG, "Failed load \"assets/schedule/tasks.ini\" " 
                + "in asset for ScheduleService.", e);
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * The key depends only on the concrete class, so instances of the same class share one
     * last-run time, and a task that is unregistered and registered again resumes its old
     * schedule.
     */
    private String getPrefKey(IScheduleTask task) {
        return LATEST_TIME_PREFX + task.getClass().getName();
    }
    
    /**
     * How long needKeepService asks to keep the service while a pass runs, and the minimum alarm
     * delay when immediately is true.
     */
    private static final int DELAY_MS = 60 * 1000;
    /**
     * The minimum gap between successful passes, and the default minimum alarm delay.
     */
    private static final int MIN_RUNNING_DURATION = 10 * 60 * 1000; // 10min
    
    /**
     * Returns true only if at least one due task's execute returned true. A task that returns
     * false or throws keeps its stored time, so it stays due on the next pass.
     */
    final boolean executeTask() {
        if (NetworkHelpers.isNetworkAvailable(mService)) {
            long curTime = OAuthTimeUtils.currentTimeMillis();
            // The default makes the difference exactly MIN_RUNNING_DURATION, which is not below
            // it, so the very first pass is allowed. Example: stored 09:55 and now 10:00 give 5
            // min, which is under 10 min, so the method returns false without running any task.
            long latestExecTime = mPreference.getLong(
                    PREF_KEY_LATEST_TIME, 
                    curTime - MIN_RUNNING_DURATION);
            if (curTime - latestExecTime < MIN_RUNNING_DURATION) {
                return false;
            }
            // pre-check if there is any task need to be executed.
            ArrayList<IScheduleTask> needExecTasks = 
                new ArrayList<IScheduleTask>();
            ArrayList<IScheduleTask> tasks;
            synchronized (mTasks) {
                tasks = new ArrayList<IScheduleTask>(mTasks);
            }
            for (IScheduleTask st : tasks) {
                if (st != null) {
                    long interval = getValidInterval(st);
                    // first round execution.
                    long pvTime = mPreference.getLong(
                        getPrefKey(st), curTime - interval);
                    if (pvTime + interval <= curTime) {
                        needExecTasks.add(st);
                    }
                }
            }
            SharedPreferences.Editor editor = mPreference.edit();
            boolean hasExec = false;
            // execution.
            for (IScheduleTask st : needExecTasks) {
                try {
                    if (st.execute(mService)) {
                        // task succ, update its time.
                        editor.putLong(getPrefKey(st), OAuthTimeUtils.currentTimeMillis());
                        hasExec |= true;
                    }                    
                } catch (Throwable t) {
                    Log.info(LOG_TAG, "failed to execute " + st, t);
                }
            }
            // Nothing is written when no task succeeded, so neither the global gate nor any task
            // time moves.
            if (hasExec) {
                editor.putLong(PREF_KEY_LATEST_TIME, OAuthTimeUtils.currentTimeMillis());
                editor.commit();
            }
            return hasExec;
        }
        return false;
    }
    
    /**
     * Clamps the task's interval into 1800000 to 2592000000 ms and logs when it had to. Example:
     * 300000 (5 min) becomes 1800000 (30 min), 40 days becomes 30 days, and 1 h passes unchanged.
     */
    private long getValidInterval(IScheduleTask task) {
        long ret = task.getIntervalAtMillis();
        // allowed range: 30 minutes to 30 days
        if (ret > 2592000000L
            || ret < 1800000L) {
            Log.warn(LOG_TAG, "interval " + ret + " is out of " + "range,"
                + "it must be < " + 2592000000L
                + " and > " + 1800000L + ","
                + task);
            ret = Math.min(2592000000L,
                    Math.max(1800000L, ret));
        }
        return ret;
    }

    /**
     * Takes the earliest due time over all tasks (last success plus clamped interval, or now for a
     * task never run), then pushes it out to at least now + 10 min, or now + 60 s when immediately
     * is true. Example: now 10:00 and earliest due 10:03 give 10:10, or 10:03 with immediately; an
     * earliest due of 12:00 stays 12:00.
     */
    final void setNextAlarm(boolean immediately) {
        long curtime = OAuthTimeUtils.currentTimeMillis();
        
        long execTime = Long.MAX_VALUE;
        ArrayList<IScheduleTask> tasks;
        synchronized (mTasks) {
            tasks = new ArrayList<IScheduleTask>(mTasks);
        }
        for (IScheduleTask st : tasks) {
            if (st != null) {
                long interval = getValidInterval(st);
                long pvTime = mPreference.getLong(getPrefKey(st),
                        curtime - interval); // first execute if has not.
                Log.verbose(LOG_TAG, "Alarm latest:" + OAuthTimeUtils.formatDate(pvTime)
                        + ", dur=" + interval);
                execTime = Math.min(execTime, pvTime + interval);
            }
        }
        long executeMax = curtime + MIN_RUNNING_DURATION;
        if (immediately) {
            executeMax = curtime + DELAY_MS;
        }
        // With no tasks execTime is still Long.MAX_VALUE after the max, so the check below skips
        // arming any alarm.
        execTime = Math.max(execTime, executeMax);
        
        if (execTime != Long.MAX_VALUE) {
            Log.verbose(LOG_TAG, "Alarm next:" + (execTime - curtime));
            long from = SystemClock.elapsedRealtime();
            // The wall-clock delay is moved onto the elapsed-realtime clock, so changes to the
            // wall clock do not shift the alarm; ELAPSED_REALTIME alarms do not wake a sleeping
            // device.
            long triggerTime = from + execTime - curtime;
            // Any earlier alarm for mPendIntent is dropped first, so only the new trigger time
            // remains.
            mAlarmManager.cancel(mPendIntent);
            Log.verbose(LOG_TAG, "Alarm current:" + OAuthTimeUtils.formatDate(curtime) + immediately);
            Log.verbose(LOG_TAG, "Alarm set " + OAuthTimeUtils.formatDate(triggerTime - from + curtime));
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME, 
                    triggerTime, mPendIntent);
        }
    }

    /**
     * Non-null while a pass runs; it is written only under the service's own monitor, in
     * doSchedule and in the worker's finally block.
     */
    KscScheduleService$ScheduleThread mScheduleThread = null;
    
    /**
     * Starts at most one worker at a time; a trigger that arrives while one is running is dropped,
     * not queued.
     */
    private void doSchedule() {
        synchronized (this) {
            if (mScheduleThread == null) {
                mScheduleThread = new KscScheduleService$ScheduleThread(this);
                mScheduleThread.start();
            }
        }
    }
    
    /**
     * Duplicates are detected by class name, so a second register of the same class is ignored. A
     * new task re-arms the alarm with the 10 min minimum, or 60 s when startImmediately.
     */
    private void doRegisterSchedule(Class<IScheduleTask> cl, 
            boolean startImmediately) {
        // check it.
        boolean dup = false;
        for (int i=0; i<mTasks.size(); ++i) {
            IScheduleTask t = mTasks.get(i);
            if (t != null && TextUtils.equals(
                    t.getClass().getName(), cl.getName())) {
                Log.info(LOG_TAG, "schedule already exists:"+cl.getName());
                dup = true;
                break;
            }
        }
        if (!dup) {
            try {
                IScheduleTask st = cl.newInstance();
                if (st != null) {
                    synchronized (mTasks) {
                        mTasks.add(st);
                    }
                    // set alarm.
                    setNextAlarm(startImmediately);
                    Log.info(LOG_TAG, "register schedule:"+cl.getName());
                }
            } catch (Throwable e) {
                Log.warn(LOG_TAG, "Failed to load a ScheduleTask " +
                        cl.getName(), e);

            }
        }
    }
    
    /**
     * Removes only the first task whose class name matches, and a name that matches nothing is
     * ignored. The task's stored last-run time stays in preferences, and no alarm is re-armed
     * here.
     */
    private void doUnregisterSchedule(Class<IScheduleTask> cl) {
        int pos = -1;
        for (int i=0; i<mTasks.size(); ++i) {
            IScheduleTask t = mTasks.get(i);
            if (t != null && TextUtils.equals(
                    t.getClass().getName(), cl.getName())) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            synchronized (mTasks) {
                mTasks.remove(pos);
            }
        }
    }
    
}
