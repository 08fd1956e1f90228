/*
 * Activity that hosts Page fragments in R.id.container and keeps a local stack of the pages it
 * opened, mirrored by PageRecords on TaskManager's shared stack. Moving forward (openPage) pushes
 * onto both stacks. goBack pops both, then shows the previous page in this activity, relaunches
 * the previous task in back mode, or finishes and returns a result. onNewIntent and
 * onActivityResult show a page again in back mode when control comes back to this activity.
 */
package com.xiaomi.smarthome.framework.pstack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.router.BaseFragmentActivity;
import com.xiaomi.router.R;

import java.util.Stack;

public class Task extends BaseFragmentActivity {
    /**
     * Pages opened forward in this activity instance; goBack pops this stack together with the
     * matching record.
     */
    private Stack<Page> pageStack;

    public Task() {
        pageStack = new Stack<Page>();
    }

    private TaskManager getTaskManager() {
        return TaskManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task);
        // Reads the first page from the "page" extra; without it, the container stays empty.
        readPageFromIntent();
    }

    private final void readPageFromIntent() {
        Intent intent = getIntent();
        String page = null;
        Bundle pageArgs = null;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            page = extras.getString("page");
            pageArgs = extras.getBundle("page_args");
        }
        if (page != null) {
            openPage(page, pageArgs);
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String page = null;
        Bundle pageArgs = null;
        boolean isBack = false;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            page = extras.getString("page");
            pageArgs = extras.getBundle("page_args");
            isBack = extras.getBoolean("isBack");
        }

        // Acts only on intents marked "isBack", as sent by startTaskAsBack; other new intents are
        // ignored.
        if (page != null && isBack) {
            showPage(page, pageArgs, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extras of the returned result become the page's back arguments.
        Bundle pageArgs = data != null ? data.getExtras() : null;

        PageRecord record = getTaskManager().peekRecord();
        // The top page is shown again only when the top record belongs to this activity class.
        if (record != null && record.taskClassName.equals(this.getClass().getName())) {
            showPage(record.pageClassName, pageArgs, true);
        }
    }

    public void openPage(String page, Bundle pageArgs) {
        showPage(page, pageArgs, false);
    }

    private void showPage(String page, Bundle pageArgs, boolean isBack) {
        // The cache may return the very instance already in the container, which is why back mode
        // first removes it and then adds it again.
        Page p = PageFactory.getInstance().createPage(page);
        if (p != null) {
            if (isBack) {
                try {
                    // Runs pending transactions first so that the remove applies to the current
                    // fragment state; an IllegalStateException here is ignored.
                    getSupportFragmentManager().executePendingTransactions();
                } catch (IllegalStateException e) {
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(p);
                transaction.commitAllowingStateLoss();
                try {
                    // Any exception from popping the fragment back stack is ignored.
                    getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                }
                p.setTask(this);
                p.setBack(true);
                // Back data goes in through setPageArgs, so the arguments set when the page was
                // first opened stay as they were.
                p.setPageArgs(pageArgs);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, p, null);
                transaction.commitAllowingStateLoss();
            } else {
                p.setTask(this);
                p.setBack(false);
                p.setArguments(pageArgs);
                pageStack.push(p);

                // Records the concrete class name of this activity so that goBack can tell which
                // task owns the top record.
                PageRecord record = new PageRecord(this.getClass().getName(), p.getClass().getName());
                getTaskManager().pushRecord(record);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, p, null);
                // replace is not added to the fragment back stack; back navigation is driven by
                // pageStack and the TaskManager records instead.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    public void goBack(Bundle gobackArgs) {
        // Does nothing when no records exist.
        PageRecord record = getTaskManager().peekRecord();
        if (record != null) {
            if (record.taskClassName.equals(this.getClass().getName())) {
                // the top record belongs to this task: pop it, then show the previous page or leave
                getTaskManager().popRecord();
                // Needs at least one page on pageStack, because Stack.pop throws
                // EmptyStackException when it is empty.
                pageStack.pop();
                // Evicting the page means reopening it later creates a new instance.
                PageFactory.getInstance().removePage(record.pageClassName);
                if (pageStack.isEmpty()) {
                    // The next record belongs to another task, so this activity finishes and that
                    // task is launched in back mode with the go-back arguments.
                    record = getTaskManager().peekRecord();
                    if (record != null) {
                        finish();
                        this.getTaskManager().startTaskAsBack(this,
                                record.taskClassName, record.pageClassName, gobackArgs);
                    } else {
                        // No records are left, so the arguments go back to the caller under
                        // "backArgs", where TaskManager.getBackArgs reads them.
                        Intent intent = new Intent();
                        intent.putExtra("backArgs", gobackArgs);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // The top record is now the previous page in this activity. For example, with
                    // pages A then B, going back from B pops B and shows A in back mode.
                    record = getTaskManager().peekRecord();
                    Page p = PageFactory.getInstance().createPage(record.pageClassName);
                    p.setTask(this);
                    p.setBack(true);
                    p.setPageArgs(gobackArgs);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, p, null);
                    transaction.commitAllowingStateLoss();
                }
            } else {
                // The top record belongs to another task, so this activity finishes and leaves the
                // shared stack unchanged.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no records, back presses do nothing. Otherwise the top page can block goBack
        // through shouldInterceptBack.
        if (getTaskManager().peekRecord() != null) {
            if (pageStack.isEmpty() || !pageStack.peek().shouldInterceptBack()) {
                goBack(null);
            }
        }
    }
}
