/*
 * Base for the bind screens that reads the from-main extra on create and turns on the router check
 * only when that extra is true.
 */
package com.xiaomi.router.account.bind;

import android.os.Bundle;

import com.xiaomi.router.main.BaseActivity;

public class BindBaseActivity extends BaseActivity {
    protected boolean fromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromMain = getIntent().getBooleanExtra(BindConstants.KEY_FROM_MAIN, false);
    }

    @Override
    public boolean shouldCheckRouter() {
        return fromMain;
    }
}
