/*
 * Base bind-flow screen that reads a from-main flag from its launching intent and requests router
 * checking only when that flag is set.
 */
package com.xiaomi.router.account.bind;

import android.os.Bundle;

import com.xiaomi.router.main.BaseActivity;

public class BaseBindActivity extends BaseActivity {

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
