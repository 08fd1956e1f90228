/*
 * Back button handler for the detail screen, closing it and returning to whichever screen opened
 * it.
 */
package com.xiaomi.router.setting;

import android.view.View;

class UserExperienceDetailActivity$1 implements View.OnClickListener {
    final UserExperienceDetailActivity activity;

    UserExperienceDetailActivity$1(UserExperienceDetailActivity userexperiencedetailactivity) {
        activity = userexperiencedetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
