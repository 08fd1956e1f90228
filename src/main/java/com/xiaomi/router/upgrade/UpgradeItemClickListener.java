package com.xiaomi.router.upgrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the upgrade item; the debouncing base stops a rapid double tap from opening
 * the change log twice.
 */
class UpgradeItemClickListener extends DebouncingOnClickListener {
    final UpgradeItemView target;

    UpgradeItemClickListener(UpgradeItemView target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick();
    }
}
