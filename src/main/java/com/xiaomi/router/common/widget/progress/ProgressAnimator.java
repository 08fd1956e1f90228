/*
 * Animates a progress bar view by growing its layout width in small steps, on a Handler loop that
 * reposts itself every millisecond. setProgress turns a percentage into a target width and a step
 * size and appends both to parallel queues, starting the loop if it is idle. The loop takes the
 * next queued target once the bar reaches the current one. It stops when the queues are used up,
 * and hides the view if it is near full width. release must be the last call, since it nulls the
 * queues, the view and the handler.
 */
package com.xiaomi.router.common.widget.progress;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ProgressAnimator {
    private static final int MSG_PROGRESS = 18;

    private View view;
    private int targetProgress = 0;// 每次更新时的目标进度宽度
    private int stepSize = 0;// 每次更新之间view的宽度变化值
    private int currentProgress = 0;// 当前进度
    /**
     * Tick counter shared by all targets and never reset, so the bar width is stepIndex times the
     * current step, not a running sum.
     */
    private int stepIndex = 0;
    private int targetWidth = 10;// 目标进度宽度
    private int barHeight = 10;// 进度条高度
    /**
     * True while the handler loop is posted, so setProgress starts only one loop.
     */
    private boolean running = false;
    private int totalWidth = 0;
    private Handler handler;
    /**
     * Next entry to take from widthQueue and stepQueue, which setProgress always grows together.
     */
    private int queueIndex = 0;
    private List<Integer> widthQueue = new ArrayList<>();
    private List<Integer> stepQueue = new ArrayList<>();

    public ProgressAnimator(View view, int totalWidth) {
        initHandler();
        this.totalWidth = totalWidth;
        this.view = view;
    }

    public void release() {
        if (widthQueue != null) {
            widthQueue.clear();
            widthQueue = null;
        }
        if (stepQueue != null) {
            stepQueue.clear();
            stepQueue = null;
        }
        view = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void setProgress(int progress) {
        // Progress must be from 1 to 100; any other value is ignored.
        if (progress > 100 || progress <= 0) {
            return;
        }

        // Example: totalWidth 1000 and progress 50 give targetWidth 500. With 200 queued last,
        // delta is 300 and step is (int)(600/100.0) = 6. A delta of 100 or less uses step 2.
        targetWidth = totalWidth * progress / 100;
        int size = widthQueue.size();
        int previousProgress = 0;
        if (size != 0) {
            previousProgress = widthQueue.get(size - 1);
        }
        int delta = targetWidth - previousProgress;
        int step;
        if (delta > 100) {
            step = (int) (delta * 2 / 100.0);
        } else {
            step = 2;
        }
        widthQueue.add(targetWidth);
        stepQueue.add(step);

        // While the loop is running, the new entry is picked up once the current target is
        // reached.
        if (!running) {
            running = true;
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    public ProgressAnimator setBarHeight(int height) {
        barHeight = height;
        return this;
    }

    private void initHandler() {
        // Handler() binds to the Looper of the constructing thread, so the animator must be built
        // on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PROGRESS) {
                    if (currentProgress >= targetProgress) {
                        if (widthQueue.size() == queueIndex) {
                            // Hides the view only when the last computed width is 95% of totalWidth or more.
                            if (currentProgress >= totalWidth * 95 / 100) {
                                view.setVisibility(View.INVISIBLE);
                            }
                            running = false;
                            return;
                        }
                        targetProgress = widthQueue.get(queueIndex);
                        stepSize = stepQueue.get(queueIndex);
                        queueIndex++;
                    }
                    // The second argument is the view's current layout width, not the queued
                    // target.
                    updateBar(stepSize, view.getLayoutParams().width);
                    // The 1 ms delay spreads the steps over separate messages instead of running
                    // them in one call.
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1);
                }
            }

        };
    }

    private void updateBar(int step, int targetProgress) {
        // Cap the step at 9 pixels
        if (step > 9) {
            step = 9;
        }

        // After the cap, stepIndex 10 with step 9 gives currentProgress 90.
        currentProgress = stepIndex * step;
        // The width is set only when the new value reaches the current width, so the bar never
        // shrinks.
        if (currentProgress >= targetProgress) {
            view.setLayoutParams(new FrameLayout.LayoutParams(currentProgress, barHeight));
        }
        stepIndex++;
    }


}
