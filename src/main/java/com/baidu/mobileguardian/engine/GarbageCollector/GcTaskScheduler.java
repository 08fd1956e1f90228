package com.baidu.mobileguardian.engine.GarbageCollector;

import com.baidu.mobileguardian.engine.GarbageCollector.cleaner.TrashCleaner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs garbage scan tasks, each under its id, on their own threads.
 */
public class GcTaskScheduler {
    public static final int ACTION_SCAN = 1;

    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private static final class Task {
        TrashCleaner scanner;
        List<PartLineListener> listeners;
        final AtomicBoolean cancelled = new AtomicBoolean(false);
    }

    /**
     * Sets up the task id: the scanner that finds the trash, the cleaner that keeps it (the same
     * object where one does both) and the listeners of its progress lines.
     */
    public void registerTasks(int id, TrashCleaner scanner, TrashCleaner cleaner, List<PartLineListener> listeners) {
        Task task = new Task();
        task.scanner = scanner != null ? scanner : cleaner;
        task.listeners = new ArrayList<>(listeners);
        tasks.put(id, task);
    }

    /**
     * Runs the action (ACTION_SCAN) of task id over the categories in its id's bits; on the
     * calling thread where sync, else on a new thread. False where no such task is registered.
     */
    public boolean dispatch(int id, int action, boolean sync) {
        final Task task = tasks.get(id);
        if (task == null || action != ACTION_SCAN) {
            return false;
        }
        final int mask = id;
        Runnable run = () -> task.scanner.scan(mask, task.listeners, task.cancelled);
        if (sync) {
            run.run();
        } else {
            new Thread(run, "GcTask-" + id).start();
        }
        return true;
    }

    public void stopTasks(int id) {
        Task task = tasks.remove(id);
        if (task != null) {
            task.cancelled.set(true);
        }
    }
}
