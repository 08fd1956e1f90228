/*
 * Back button handler that simply closes the user experience screen.
 */
package com.xiaomi.router.setting;

import android.view.View;

class UserExperienceActivity$1 implements View.OnClickListener {
    final UserExperienceActivity activity;

    UserExperienceActivity$1(UserExperienceActivity useractivity) {
        activity = useractivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
