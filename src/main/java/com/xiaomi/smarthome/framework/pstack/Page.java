/*
 * Fragment base class for pages shown inside a Task. Task sets the owning task, the back flag and
 * the page arguments before it commits the fragment.
 */
package com.xiaomi.smarthome.framework.pstack;

import android.os.Bundle;
import androidx.fragment.app.Fragment;


public class Page extends Fragment {
    private Task task;
    private boolean back = false;
    private Bundle pageArgs;

    final void setTask(Task task) {
        this.task = task;
    }

    public final Task getTask() {
        return task;
    }

    final void setBack(boolean back) {
        this.back = back;
    }

    final void setPageArgs(Bundle pageArgs) {
        this.pageArgs = pageArgs;
    }

    /**
     * True when the page was shown by navigating back, in which case the back data arrives through
     * pageArgs, not through the fragment arguments.
     */
    protected final boolean isBack() {
        return back;
    }

    /**
     * Returning true stops Task.onBackPressed from calling goBack while this page is on top.
     */
    protected boolean shouldInterceptBack() {
        return false;
    }

}
