/*
 * Declares the contract each network-optimize step exposes to its listener and display: icon,
 * title, description, current step, message and status, plus a listener called on waiting, start
 * and finish. Runnable actions add an enabled flag and a weight, and chained actions can hand over
 * a runnable successor.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.toolbox.tools.networkoptimize.ProgressItem;

public interface Action extends ProgressItem {

    void setListener(ActionListener listener);

    int getIcon();

    String getTitle();

    String getDesc();

    String getCurrentStep();

    String getMessage();

    ActionStatus getStatus();

    interface ActionListener {
        void onWaiting(Action action);

        void onStart(Action action);

        /**
         * @param action the action.
         * @param status the status of action.
         * @param msg    the message of the action.
         */
        void onFinished(Action action, ActionStatus status, Object msg);
    }

    interface RunnableAction extends Action {
        boolean isEnabled();

        int getWeight();
    }

    interface ChainedAction extends Action {
        boolean isChained();

        RunnableAction getNextAction();
    }

}
