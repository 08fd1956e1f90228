/*
 * Debounced click listener for the add button; each accepted click calls the activity's addRule,
 * which enforces the five-rule limit.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ParentControlSettingActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final ParentControlSettingActivity$$ViewInjector injector;
    final ParentControlSettingActivity activity;

    ParentControlSettingActivity$$ViewInjector$1(ParentControlSettingActivity$$ViewInjector injector, ParentControlSettingActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.addRule();
    }
}
