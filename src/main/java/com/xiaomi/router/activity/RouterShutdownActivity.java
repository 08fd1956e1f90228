/*
 * Shutdown screen: one view finishes it, and the shutdown button opens a confirmation dialog. That
 * dialog's positive button calls shutdownRouter, which sends the request with a callback that
 * reports the outcome.
 */
package com.xiaomi.router.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.application.XMRouterApplication;

public class RouterShutdownActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903334);
        findViewById(2131165241).setOnClickListener(new RouterShutdownActivity$1(this));
        TextView mTvTitle = (TextView) findViewById(2131165242);
        mTvTitle.setText(2131231585);

        // Nothing is sent on this click; the request waits until the user confirms in the dialog.
        findViewById(2131166291).setOnClickListener(new RouterShutdownActivity$2(this));
    }

    final void shutdownRouter() {
        XMRouterApplication.routerManager.shutdownRouter(new RouterShutdownActivity$3(this));
    }
}
