/*
 * Click listener that the view injector attaches to the edit view. After DebouncingOnClickListener
 * accepts a click, doClick calls onEditClick, which starts edit mode with no row pre-selected.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BlockedClientListActivity1$$ViewInjector$1 extends DebouncingOnClickListener {
    final BlockedClientListActivity1$$ViewInjector injector;
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$$ViewInjector$1(BlockedClientListActivity1$$ViewInjector viewInjector, BlockedClientListActivity1 blockedClientListActivity1) {
        super();
        injector = viewInjector;
        activity = blockedClientListActivity1;
    }

    public void doClick(View view) {
        activity.onEditClick();
    }
}
