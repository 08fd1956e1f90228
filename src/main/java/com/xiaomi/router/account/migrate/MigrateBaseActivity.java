/*
 * Adds to the bootstrap activity's router check so that it also runs whenever
 * MigrateHelper.pendingStep is 2 or 3, whatever the base class decides.
 */
package com.xiaomi.router.account.migrate;

import android.os.Bundle;

import com.xiaomi.router.account.bootstrap.BootstrapActivity;

public class MigrateBaseActivity extends BootstrapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean shouldCheckRouter() {
        return super.shouldCheckRouter()
                || MigrateHelper.pendingStep == 2
                || MigrateHelper.pendingStep == 3;
    }
}
