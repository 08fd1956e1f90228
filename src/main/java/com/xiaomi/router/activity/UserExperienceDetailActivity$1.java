/*
 * Click listener that closes the given UserExperienceDetailActivity by calling finish on it; it
 * ignores the clicked view and holds no other state.
 */
package com.xiaomi.router.activity;

import android.view.View;

class UserExperienceDetailActivity$1 implements View.OnClickListener {
    final UserExperienceDetailActivity activity;

    UserExperienceDetailActivity$1(final UserExperienceDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        this.activity.finish();
    }
}
