/*
 * Base for timed optimize steps. start marks the action started and, for a positive duration,
 * drives progress from 0 to 1 with an animator while subclasses do their real work and then report
 * onSuccess or onFail. Completion needs both a terminal status and full progress, so whichever of
 * the two arrives last calls finishIfDone and fires the listener's onFinished. Subclasses supply
 * the duration, the step texts and the message.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.nineoldandroids.animation.ValueAnimator;

public class BaseAction implements OptimizeAction {

    /**
     * Display data that a scan can hand on to the optimize task it creates.
     */
    public static class ActionInfo {
        public String title;
        public String description;
        public int iconRes;
    }

    protected Context context;
    protected ActionInfo info;

    private OptimizeActionListener listener;
    private ActionStatus status = ActionStatus.NONE;

    protected String message;
    protected float progress;
    private ValueAnimator animator;

    public BaseAction(Context context, ActionInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public int getIcon() {
        return info.iconRes;
    }

    @Override
    public String getTitle() {
        return info.title;
    }

    @Override
    public String getDescription() {
        return info.description;
    }

    @Override
    public float getDuration() {
        return 0;
    }

    @Override
    public String[] getSteps() {
        return null;
    }

    @Override
    public String getCurrentStepText() {
        String[] steps = getSteps();
        if (steps == null || steps.length <= 0) {
            return "";
        }

        // Maps progress onto a step index, clamped to the last step at progress 1; with 11 steps,
        // progress 0.5 gives index 5, and progress 1 gives 11, which is lowered to 10.
        int i = (int) (steps.length * progress);
        if (i >= steps.length) {
            i -= 1;
        }

        return steps[i];
    }

    @Override
    public void reset() {
        status = ActionStatus.WAITING;
        if (listener != null) {
            listener.onWaiting(this);
        }
    }

    @Override
    public float getWeight() {
        return progress;
    }

    @Override
    public boolean isDone() {
        // Progress reaches 1 only through the animator in start, so an action needs a positive
        // getDuration for this to become true.
        return (status == ActionStatus.SUCCESS || status == ActionStatus.FAIL) && progress >= 1;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public ActionStatus getStatus() {
        return status;
    }

    @Override
    public void start() {
        status = ActionStatus.START;
        if (listener != null) {
            listener.onStarted(this);
        }

        // Progress is reset before the animator starts so that a restarted action cannot look
        // finished from its previous run.
        progress = 0;
        if (getDuration() > 0) {
            animator = ValueAnimator.ofFloat(0, 100);
            animator.setDuration((long) getDuration());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated fraction runs from 0 to 1 whatever the 0 to 100 value range, so
                    // progress stays a fraction.
                    progress = animation.getAnimatedFraction();

                    if (progress >= 1) {
                        finishIfDone();
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    public void setListener(OptimizeActionListener listener) {
        this.listener = listener;
    }

    protected void onSuccess(Object extra) {
        status = ActionStatus.SUCCESS;
        finishIfDone();
    }

    protected void onFail(Exception e) {
        status = ActionStatus.FAIL;
        finishIfDone();
    }

    protected void finishIfDone() {
        if (isDone()) {
            notifyListener();
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onFinished(this, status, message);
        }
    }
}
