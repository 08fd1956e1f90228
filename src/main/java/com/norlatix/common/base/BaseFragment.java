package com.norlatix.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norlatix.common.activity.BootstrapBaseActivity;

/**
 * A page of the cashier. A page opens the next one with startFragment: in the same activity (it is
 * pushed on the back stack) or in a new BootstrapBaseActivity. When a page finishes, the result
 * it set reaches the page that opened it: onFragmentResult for a page of the same activity,
 * onJumpBackResult for one of another activity.
 */
public class BaseFragment extends Fragment {
    static final String ARG_REQUEST = "base_fragment_request";
    static final String ARG_FROM = "base_fragment_from";

    private final TaskManager taskManager = new TaskManager();
    private String pageName;
    private int resultStatus = 0;
    private Bundle resultArgs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        handleArguments(args == null ? new Bundle() : args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        taskManager.cancelAll();
        super.onDestroy();
    }

    /** Reads the page's arguments (never null). */
    protected void handleArguments(Bundle bundle) {
    }

    /** Runs once the activity exists: the page starts its work here. */
    public void doActivityCreated(Bundle bundle) {
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /** The result that the page that opened this one gets when this one finishes. */
    public void setResult(int status, Bundle args) {
        resultStatus = status;
        resultArgs = args;
    }

    /**
     * Opens page fragmentClass with args. With activityClass null it is pushed in this activity;
     * otherwise it opens in a new activityClass, and requestCode (0 when null) comes back with its
     * result.
     */
    public void startFragment(Class<? extends BaseFragment> fragmentClass, Bundle args, Integer requestCode,
                              Class<? extends BootstrapBaseActivity> activityClass) {
        int request = requestCode == null ? 0 : requestCode;
        Bundle pageArgs = args == null ? new Bundle() : new Bundle(args);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activityClass == null) {
            pageArgs.putInt(ARG_REQUEST, request);
            pageArgs.putString(ARG_FROM, getTag());
            BaseFragment page = (BaseFragment) Fragment.instantiate(activity, fragmentClass.getName(), pageArgs);
            getParentFragmentManager().beginTransaction()
                    .replace(getId(), page, fragmentClass.getName() + "#" + System.identityHashCode(page))
                    .addToBackStack(null)
                    .commit();
        } else {
            Intent intent = BootstrapBaseActivity.intentFor(activity, activityClass, fragmentClass, pageArgs);
            startActivityForResult(intent, request);
        }
    }

    /** The answer of a page of this activity that this one opened. */
    public void onFragmentResult(int type, int status, Bundle args) {
    }

    /** The answer of a page opened in another activity. */
    public void onJumpBackResult(int status, Bundle bundle) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = data == null ? null : data.getBundleExtra(BootstrapBaseActivity.EXTRA_RESULT_ARGS);
        int status = data == null ? 0 : data.getIntExtra(BootstrapBaseActivity.EXTRA_RESULT_STATUS, 0);
        onJumpBackResult(status, extras == null ? new Bundle() : extras);
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Closes this page. A pushed page hands its result to the page under it; the first page of
     * an activity closes the activity, and its result goes to the page that opened the activity.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Bundle args = getArguments();
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
            String from = args == null ? null : args.getString(ARG_FROM);
            Fragment previous = from == null ? null : manager.findFragmentByTag(from);
            if (previous instanceof BaseFragment) {
                ((BaseFragment) previous).onFragmentResult(args.getInt(ARG_REQUEST), resultStatus, resultArgs);
            }
        } else {
            Intent data = new Intent();
            data.putExtra(BootstrapBaseActivity.EXTRA_RESULT_STATUS, resultStatus);
            if (resultArgs != null) {
                data.putExtra(BootstrapBaseActivity.EXTRA_RESULT_ARGS, resultArgs);
            }
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
