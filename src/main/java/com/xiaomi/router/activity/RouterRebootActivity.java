/*
 * Screen that soft-restarts the router and follows it while it goes down and comes back.
 * restartSoftly shows a dialog that can't be cancelled and sends the restart. The reply and each
 * later status poll arrive in callbacks that post numbered messages to mHandler. mHandler then
 * calls checkRebootStatus or checkRouterRecovered again, or closes the screen.
 */
package com.xiaomi.router.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.statistics.RouterStatistics;

public class RouterRebootActivity extends BaseActivity {

    /**
     * Set by restartSoftly. The going-down poll callback rewrites its message, so it must be
     * assigned before polling starts.
     */
    MLAlertDialog mRebootDialog = null;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903332);
        findViewById(2131165241).setOnClickListener(new RouterRebootActivity$1(this));
        TextView mTvTitle = (TextView) findViewById(2131165242);
        mTvTitle.setText(2131231577);

        findViewById(2131166284).setOnClickListener(new RouterRebootActivity$2(this));

        // Created in onCreate, so every delayed poll and the final finish run on the UI thread.
        mHandler = new RouterRebootActivity$3(this);
    }

    protected void restartSoftly() {
        // The dialog can't be cancelled, so its positive button, which returns to the main screen,
        // is the user's only way out while the router restarts.
        mRebootDialog = new MLAlertDialog.Builder(this)
                .setTitle(2131231581)
                .setMessage(2131231582)
                .setCancelable(false).setPositiveButton(2131232222, new RouterRebootActivity$4(this)).create();

        mRebootDialog.show();
        RouterStatistics.recordEvent(GlobalData.getApp(), true, "gel_restart_soft_count");
        // Sent after the dialog is shown, so the dialog already exists when any poll callback
        // changes its message.
        XMRouterApplication.routerManager.restartRouter(new RouterRebootActivity$5(this));

    }

    // Polls while the router still answers; once it stops, waits for it to come back.
    final void checkRebootStatus() {
        XMRouterApplication.routerManager.getBasicStatus(new RouterRebootActivity$6(this));
    }

    final void checkRouterRecovered() {
        XMRouterApplication.routerManager.getBasicStatus(new RouterRebootActivity$7(this));
    }

}
