/*
 * Click listener that the view injector attaches to the agree view; it forwards each click to
 * onAgreeBtnClick on the activity it was built with.
 */
package com.xiaomi.router.activity;

import android.view.View;

final class UserExperienceInitActivity$$ViewInjector$1 implements View.OnClickListener {
    final UserExperienceInitActivity activity;

    UserExperienceInitActivity$$ViewInjector$1(final UserExperienceInitActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final android.view.View view) {
        this.activity.onAgreeBtnClick();
    }
}
