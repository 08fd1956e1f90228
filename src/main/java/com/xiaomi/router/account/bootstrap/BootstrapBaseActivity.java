/*
 * Base for bootstrap screens that skips the router check and, when a launched activity returns,
 * finishes while passing its result back up.
 */
package com.xiaomi.router.account.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.main.BaseActivity;

public class BootstrapBaseActivity extends BaseActivity {

    /**
     * Reset to false in onCreate, so subclasses must set it after calling super.onCreate.
     */
    protected boolean forwardResultOnFailure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forwardResultOnFailure = false;
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (forwardResultOnFailure) {
            setResult(resultCode, data);
            finish();
        }
    }
}
