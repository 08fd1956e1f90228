/*
 * Singleton holding the stack of PageRecords that every Task shares, and launching Task activities
 * by class name. It passes the page name and arguments in the extras "page" and "page_args". Back
 * launches add "isBack" and FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top receives the
 * intent in onNewIntent. startTaskForResult sends the same extras, and getBackArgs reads the
 * "backArgs" bundle that Task.goBack returns.
 */
package com.xiaomi.smarthome.framework.pstack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Stack;

public class TaskManager {
    private static TaskManager instance = null;

    private Stack<PageRecord> records;

    private TaskManager() {
        records = new Stack<PageRecord>();
    }

    public static TaskManager getInstance() {
        if (null == instance) {
            instance = new TaskManager();
        }
        return instance;
    }

    void pushRecord(PageRecord record) {
        records.push(record);
    }

    PageRecord peekRecord() {
        // Returns null on an empty stack instead of throwing.
        return records.isEmpty() ? null : records.peek();
    }

    boolean popRecord() {
        // Throws EmptyStackException when the stack is empty; otherwise it returns true unless a
        // null record had been pushed.
        PageRecord record = records.pop();
        return record != null;
    }

    public void startTask(Context context, String taskClassName, String page, Bundle pageArgs) {
        launchTask(context, taskClassName, page, pageArgs, false);
    }

    void startTaskAsBack(Context context, String taskClassName, String page, Bundle pageArgs) {
        launchTask(context, taskClassName, page, pageArgs, true);
    }

    private void launchTask(Context context, String taskClassName, String page, Bundle pageArgs, boolean isBack) {
        Class taskClass = null;
        try {
            // For an unknown class name, the stack trace is printed and no activity is started.
            taskClass = Class.forName(taskClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (taskClass != null) {
            Intent intent = new Intent(context, taskClass);
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            bundle.putBundle("page_args", pageArgs);
            if (isBack) {
                bundle.putBoolean("isBack", true);
                // With SINGLE_TOP, if the target task is already on top it receives the intent
                // through onNewIntent instead of a new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public void startTaskForResult(Activity context, String taskClassName, String page, int requestCode, Bundle pageArgs) {
        Class taskClass = null;
        try {
            taskClass = Class.forName(taskClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (taskClass != null) {
            Intent intent = new Intent(context, taskClass);
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            bundle.putBundle("page_args", pageArgs);
            intent.putExtras(bundle);
            // The extras bundle is also passed as the options argument of startActivityForResult.
            context.startActivityForResult(intent, requestCode, bundle);
        }
    }

    public Bundle getBackArgs(Intent intent) {
        // Reads the bundle that Task.goBack puts under "backArgs" when the last record is popped.
        return intent.getBundleExtra("backArgs");
    }
}
