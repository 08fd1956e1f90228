/*
 * Shows the apps in ProcessManager's protected list and lets the user remove each one. onResume
 * starts a WhiteAppLoadTask that refills the shared mWhiteAppList, which WhiteAppAdapter renders.
 * Each row's remove button calls back into onClick, which updates ProcessManager and drops the
 * row. The mUp and mBack flags record whether the title back button or the back key ended the
 * screen, so pause and destroy choose their stat branch.
 */
package com.baidu.mobileguardian.modules.accelerate.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.common.view.BdBaseActivity;
import com.baidu.mobileguardian.engine.processmanager.ProcessManager;
import com.baidu.mobileguardian.engine.processmanager.ProtectedApp;
import com.baidu.mobileguardian.modules.stat.StatReporter;

import java.util.ArrayList;
import java.util.List;

public class AccProtectedListActivity extends BdBaseActivity implements View.OnClickListener {
    private static final String TAG = "AccProtectedListActivity";

    LayoutInflater mInflater;
    ProcessManager mProcessManager;
    /**
     * Shared with WhiteAppAdapter and WhiteAppLoadTask, and only changed on the UI thread: in
     * onClick and in the task's UI-thread callbacks.
     */
    List<ProtectedApp> mWhiteAppList = new ArrayList<ProtectedApp>();
    WhiteAppAdapter mListAdapter;
    /**
     * Replaced with a new task on every resume.
     */
    private AsyncTask<Void, ProtectedApp, Void> mLoadDataTask = null;
    private ImageButton mBackbtn;
    private ListView mListView;
    private ImageView mEmptyImage;

    private boolean mUp = false;
    private boolean mBack = false;
    private boolean mIsCreate = false;
    private long    mCreateTime = 0;

    @Override
    public void onClick(View v) {
        GuardianLog.logDebug(TAG, "onClick");
        // Title back button: mUp is set before onBackPressed so that onBackPressed doesn't also
        // set mBack.
        if (v == mBackbtn) {
            mUp = true;
            onBackPressed();
            return;
        }
        // the remove button's tag holds the package name of its list item
        String pkgName = (String) (v.getTag());
        GuardianLog.logDebug(TAG, "onClick + pkgName = " + pkgName);
        // Passes -1 as the protect type and reports the removal even if no row matches the
        // package.
        mProcessManager.updateProtectType(pkgName, -1);
        StatReporter.reportEvent(2006, 1, "7", pkgName);
        // Stops at the first match, so any later row with the same package name stays.
        for (int i = 0; i < mWhiteAppList.size(); i++) {
            if (pkgName.equals(mWhiteAppList.get(i).pkgName)) {
                mWhiteAppList.remove(i);
                mListAdapter.notifyDataSetChanged();
                checkShowEmpty();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        GuardianLog.logDebug(TAG, "onBackPressed");
        // Stays false on the title-button path, because onClick has already set mUp.
        if (!mUp){
            mBack = true;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIsCreate = true;
        mCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleanacc_protected_list);
        mInflater = LayoutInflater.from(this);
        mProcessManager = ProcessManager.getInstance(this);
        mBackbtn = (ImageButton) findViewById(R.id.cleanacc_protected_back);
        mBackbtn.setOnClickListener(this);
        mEmptyImage = (ImageView) findViewById(R.id.cleanacc_protected_empty);
        mListView = (ListView) findViewById(R.id.cleanacc_protected_listview);
        mListAdapter = new WhiteAppAdapter(this);
        mListView.setAdapter(mListAdapter);
        StatReporter.reportEvent(2006, 1, "", "");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GuardianLog.logDebug(TAG, "onWindowFocusChanged");
        // mIsCreate limits the timing report to the first focus after onCreate; for example, focus
        // 350 ms after creation reports "350".
        if (mIsCreate && hasFocus) {
            mIsCreate = false;
            StatReporter.reportEvent(2006, 1, "",
                    Long.valueOf(System.currentTimeMillis() - mCreateTime).toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flags are cleared here, and the title back button takes precedence over the back key if
        // both are set.
        if(mUp) {
            mUp = false;
            StatReporter.reportEvent(2006, 1, "", "");
        } else if (mBack) {
            mBack = false;
            StatReporter.reportEvent(2006, 1, "", "");
        } else {
            StatReporter.reportEvent(2006, 1, "", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the list from scratch, because the task clears it in onPreExecute.
        mLoadDataTask = new WhiteAppLoadTask(this);
        mLoadDataTask.execute();
        StatReporter.reportEvent(2006, 1, "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mUp) {
            StatReporter.reportEvent(2006, 1, "", "");
        } else if (mBack) {
            StatReporter.reportEvent(2006, 1, "", "");
        } else {
            StatReporter.reportEvent(2006, 1, "", "");
        }
    }

    /**
     * INVISIBLE keeps the image's layout space while it is hidden.
     */
    final void checkShowEmpty() {
        if (mWhiteAppList.size() > 0) {
            mEmptyImage.setVisibility(View.INVISIBLE);
        } else {
            mEmptyImage.setVisibility(View.VISIBLE);
        }
    }
}
