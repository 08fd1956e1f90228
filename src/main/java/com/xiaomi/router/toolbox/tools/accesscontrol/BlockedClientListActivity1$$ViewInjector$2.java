/*
 * Click listener that the view injector attaches to the add view. After a debounced click it calls
 * onAddClick, which opens DevicesListActivity1; the activity reloads its list when that returns
 * RESULT_OK.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BlockedClientListActivity1$$ViewInjector$2 extends DebouncingOnClickListener {
    final BlockedClientListActivity1$$ViewInjector injector;
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$$ViewInjector$2(BlockedClientListActivity1$$ViewInjector viewInjector, BlockedClientListActivity1 blockedClientListActivity1) {
        super();
        injector = viewInjector;
        activity = blockedClientListActivity1;
    }

    public void doClick(View view) {
        activity.onAddClick();
    }
}
