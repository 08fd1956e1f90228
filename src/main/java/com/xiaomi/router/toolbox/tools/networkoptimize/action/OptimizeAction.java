/*
 * Contract for the steps shown in network optimization: display data, step texts, a result
 * message, a status and a listener for lifecycle events. SwitchableAction adds an on/off switch
 * and an optimize score. OptionalOptimizeAction adds a scan verdict, the follow-up switchable
 * action and a scan score.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.toolbox.tools.networkoptimize.OptimizeStep;

public interface OptimizeAction extends OptimizeStep {

    interface OptimizeActionListener {
        void onWaiting(OptimizeAction action);

        void onStarted(OptimizeAction action);

        void onUpdate(OptimizeAction action, Object extra);

        void onFinished(OptimizeAction action, ActionStatus status, Object extra);
    }

    interface SwitchableAction extends OptimizeAction {
        void setEnabled(boolean enabled);

        boolean isEnabled();

        int getOptimizeScore();
    }

    interface OptionalOptimizeAction extends OptimizeAction {
        boolean needsOptimize();

        SwitchableAction getOptimizeAction();

        int getScanScore();
    }

    int getIcon();

    String getTitle();

    String getDescription();

    String getCurrentStepText();

    String[] getSteps();

    String getMessage();

    void setListener(OptimizeActionListener listener);

    ActionStatus getStatus();
}
