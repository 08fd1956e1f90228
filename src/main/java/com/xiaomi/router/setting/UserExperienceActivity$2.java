/*
 * Handles a tap on the clickable part of the description by opening the detail screen.
 */
package com.xiaomi.router.setting;

import android.content.Intent;
import android.view.View;

class UserExperienceActivity$2 implements View.OnClickListener {
    final UserExperienceActivity activity;

    UserExperienceActivity$2(UserExperienceActivity useractivity) {
        activity = useractivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, UserExperienceDetailActivity.class));
    }
}
