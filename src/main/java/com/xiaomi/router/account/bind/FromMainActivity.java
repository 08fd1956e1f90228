/*
 * Reads a flag from the launching intent and uses it to decide whether the base activity should
 * check the router.
 */
package com.xiaomi.router.account.bind;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.router.main.BaseActivity;

public class FromMainActivity extends BaseActivity {
    protected boolean fromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to false when the intent carries no such extra, which turns router checking
        // off.
        fromMain = intent.getBooleanExtra("key_from_main", false);
    }

    @Override
    public boolean shouldCheckRouter() {
        return fromMain;
    }
}
