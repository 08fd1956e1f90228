/*
 * Factory-reset screen. A confirmation dialog leads to startReset, which shows the progress dialog
 * and sends the reset with the keep-data switch inverted as its first argument. Either outcome
 * ends in onResetComplete, which clears local router state and starts the countdown back to the
 * main screen.
 */
package com.xiaomi.router.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.feed.FeedManager;

public class SettingRecoveryFactoryActivity extends BaseActivity {

    /**
     * Number of one-second ticks before the screen leaves; countdown starts from this value and
     * the handler decrements it on each tick.
     */
    final static int kRebootCountDown = 5;
    int countdown = kRebootCountDown;
    /**
     * Created once in onCreate and shared with the reset callback and the countdown handler; both
     * update its text, and the handler finally dismisses it.
     */
    XQProgressDialog progressDialog;
    private SwitchButton keepDataSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903333);

        findViewById(2131165241).setOnClickListener(new SettingRecoveryFactoryActivity$1(this));
        TextView mTvTitle = (TextView) findViewById(2131165242);
        mTvTitle.setText(2131231732);

        keepDataSwitch = (SwitchButton) findViewById(2131166289);
        keepDataSwitch.setOnCheckedChangeListener(new SettingRecoveryFactoryActivity$2(this));

        findViewById(2131166290).setOnClickListener(new SettingRecoveryFactoryActivity$3(this));

        // The keep-data option is only offered on R1D routers
        boolean isR1Device = XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D;
        if (isR1Device) {
            findViewById(2131166286).setVisibility(View.VISIBLE);
        } else {
            findViewById(2131166286).setVisibility(View.GONE);
        }

        progressDialog = new XQProgressDialog(SettingRecoveryFactoryActivity.this);
        progressDialog.setCancelable(false);
    }

    final void startReset() {
        progressDialog.setMessageText(getString(2131231707));
        progressDialog.show();
        XMRouterApplication.routerApi.reset(!keepDataSwitch.isChecked(), new SettingRecoveryFactoryActivity$4(this));
    }

    final void onResetComplete() {
        GlobalData.routerReady = false;
        // Builds a new handler on each call. Its first tick comes one second later, and it
        // reschedules itself until countdown reaches zero.
        new SettingRecoveryFactoryActivity$5(this).sendEmptyMessageDelayed(0, 1000);
        FeedManager.getInstance().resetFeeds();
        XMRouterApplication.routerManager.reset();
        XMRouterApplication.routerManager.setRouterAvailable(false);
    }
}
