/*
 * Click listener for the join/quit button that forwards each click to the activity's
 * toggleExperienceImprove, using ButterKnife's debouncing base class to ignore rapid repeat
 * clicks.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserExperienceActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final UserExperienceActivity activity;
    final UserExperienceActivity$$ViewInjector injector;

    UserExperienceActivity$$ViewInjector$1(UserExperienceActivity$$ViewInjector viewinjector, UserExperienceActivity useractivity) {
        injector = viewinjector;
        activity = useractivity;
    }

    @Override
    public void doClick(View view) {
        activity.toggleExperienceImprove();
    }
}
