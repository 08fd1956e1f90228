/*
 * Screen that lists trusted risks. It counts and queries risks from AntivirusClient using a mask
 * built from type 16 and the fixed argument 5, then shows either the list or an empty-state logo.
 * Each row's button revokes trust through doOnIgnore, which hands the work to a background task. A
 * UiRiskChangeListener, registered in onCreate and removed in onDestroy, reruns notifyChange on
 * the UI thread whenever the engine reports a risk. Lifecycle callbacks also report usage
 * statistics, tagged with the way the user left.
 */
package com.baidu.mobileguardian.modules.antivirus.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.view.BdBaseActivity;
import com.baidu.mobileguardian.engine.antivirus.cache.AntivirusUtils;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.helper.util.ScanStats;
import com.baidu.mobileguardian.modules.antivirus.presenter.AntivirusClient;
import com.baidu.mobileguardian.modules.antivirus.presenter.IRiskListener;
import com.baidu.mobileguardian.modules.antivirus.presenter.RiskChangeListener;
import com.baidu.mobileguardian.modules.antivirus.presenter.RiskTrustHelper;

public class AVTrustActivity extends BdBaseActivity {

    private ListView mTrustList;
    private ImageButton mReturnBtn;
    private TrustRiskAdapter mAdapter;
    private ImageView mNoTrustRiskLogo;
    AntivirusClient mEngine;
    int mRiskType;
    /**
     * Passed to AntivirusUtils.getRiskMask in onCreate to build mRiskType, the mask used for both
     * counting and querying.
     */
    private int mType = 16;

    /**
     * Registered in onCreate; onDestroy must remove it so the engine stops calling into a
     * destroyed activity.
     */
    private RiskChangeListener mRiskChangeListener = new UiRiskChangeListener(this);

    private long mStartTime;
    /**
     * Set at the end of onCreate so the first onResume skips reportCleanEnd, which onCreate has
     * already sent.
     */
    private boolean mIsFirstIn = false;

    // exit modes for statistics: "1" title back button, "2" back key, "3" other
    String activityDestroyMode = "3";
    String activityOutMode = "3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        mRiskType = AntivirusUtils.getRiskMask(mType);
        setContentView(R.layout.antivirus_trust_risk_list);
        mTrustList = (ListView) findViewById(R.id.trust_list);
        mReturnBtn = (ImageButton)findViewById(R.id.av_set_title_bar_back_btn);
        mNoTrustRiskLogo = (ImageView) findViewById(R.id.no_trust_risk_logo);
        mReturnBtn.setOnClickListener(new BackClickListener(this));
        // mEngine must be set before notifyChange, which reads it, as does the TrustRiskAdapter
        // that notifyChange creates.
        mEngine =  AntivirusClient.getInstance(this);
        mEngine.addListener(mRiskChangeListener);
        notifyChange();

        ScanStats.reportCleanStart();
        ScanStats.reportCleanEnd();
        //标记第一次进入该页面

        mIsFirstIn = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsFirstIn) {
            mIsFirstIn = false;
        } else {
            ScanStats.reportCleanEnd();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reported on every focus gain, with the time since onCreate and the current row count;
        // focus gained 350 ms after start reports 350.
        if (hasFocus) {
            //记录信任列表的实际显示时长
            long delta = System.currentTimeMillis() - mStartTime;
            ScanStats.reportCleanResult(delta, mTrustList.getCount());
        }
    }

    @Override
    protected void onDestroy() {
        mEngine.removeListener((IRiskListener)mRiskChangeListener);
        ScanStats.reportCleanItem(activityDestroyMode);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScanStats.reportCleanFail(activityOutMode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first event of a held back key; onPause and
        // onDestroy then report the modes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            activityDestroyMode = "2";
            activityOutMode = "2";
        }
        return super.onKeyDown(keyCode, event);
    }

    final void doOnIgnore(Risk r, boolean isTrust){
        RiskTrustHelper.postTrustChange(this, r, isTrust);
    }

    final void notifyChange() {
        // When the count is above zero, the adapter is created once and reloaded in place after
        // that; otherwise the list is hidden and the empty logo is shown.
        if (mEngine.countRisks(mRiskType, 5) > 0) {
            mNoTrustRiskLogo.setVisibility(View.INVISIBLE);
            if (mAdapter == null) {
                mAdapter = new TrustRiskAdapter(this);
                mTrustList.setAdapter(mAdapter);
            } else {
                mAdapter.reloadRisks();
                mAdapter.notifyDataSetChanged();
            }
            mTrustList.setVisibility(View.VISIBLE);
        } else {
            mTrustList.setVisibility(View.GONE);
            mNoTrustRiskLogo.setVisibility(View.VISIBLE);
        }
    }
}
