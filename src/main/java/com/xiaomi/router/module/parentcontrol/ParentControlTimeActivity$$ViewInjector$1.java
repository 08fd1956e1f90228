/*
 * Click handler that the view injector attaches to the frequency row; the debouncing base class
 * passes accepted clicks to doClick, which opens the activity's repeat dialog.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ParentControlTimeActivity$$ViewInjector$1 extends DebouncingOnClickListener {

    final ParentControlTimeActivity$$ViewInjector injector;

    final ParentControlTimeActivity target;

    ParentControlTimeActivity$$ViewInjector$1(ParentControlTimeActivity$$ViewInjector injector, ParentControlTimeActivity target) {
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // Shows the single-choice repeat dialog with the current frequency preselected.
        this.target.showFrequencyDialog();
    }
}
