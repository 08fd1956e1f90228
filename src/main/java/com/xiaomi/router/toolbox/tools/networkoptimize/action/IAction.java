/*
 * Common contract for scan and optimize actions: each is a queueable QueueItem that exposes
 * display text, status and progress, and reports to the single listener given through setListener.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.toolbox.tools.networkoptimize.QueueItem;

public interface IAction extends QueueItem {
    public String getTitle();

    public String getSummary();

    public String getDescription();

    public String getMessage();

    public ActionStatus getStatus();

    public int getProgress2();

    public void setListener(IAction$IActionListener listener);
}
