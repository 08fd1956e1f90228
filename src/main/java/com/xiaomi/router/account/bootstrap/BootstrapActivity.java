/*
 * Base activity for bootstrap screens: a child screen's RESULT_OK, with its data, is passed back
 * to this screen's caller and the screen closes, and the router check is turned off.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.main.BaseActivity;

public class BootstrapActivity extends BaseActivity {
    /**
     * When true, non-OK child results are passed upward too and the screen finishes; onCreate
     * resets it to false, so a subclass must set it after super.onCreate.
     */
    protected boolean returnResultOnFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.returnResultOnFail = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (this.returnResultOnFail) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }
}
