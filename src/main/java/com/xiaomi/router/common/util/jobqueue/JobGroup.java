/*
 * Bundles several jobs into one queue entry: onAdd and start fan out to every child in list order,
 * and the group counts as running while any child runs. Because isImmediate stays false from
 * EmptyJob, the group is queued, and the next queued job waits until all children have stopped.
 */
package com.xiaomi.router.common.util.jobqueue;

import java.util.List;

public class JobGroup extends EmptyJob {

    private List<Job> jobs;
    private String name;

    public JobGroup(String name, List<Job> jobs) {
        this.name = name;
        this.jobs = jobs;
    }

    @Override
    public void onAdd() {
        for (Job job : jobs) {
            job.onAdd();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isRunning() {
        boolean run = false;
        for (Job job : jobs) {
            if (run || job.isRunning()) {
                run = true;
            }
        }
        return run;
    }

    @Override
    public void start() {
        for (Job job : jobs) {
            job.start();
        }
    }
}
