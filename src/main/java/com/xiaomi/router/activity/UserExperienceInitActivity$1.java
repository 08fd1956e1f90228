/*
 * Listener for the exit text: it saves false as the experience choice, which also marks the prompt
 * as shown, then finishes the activity.
 */
package com.xiaomi.router.activity;

import android.view.View;

class UserExperienceInitActivity$1 implements View.OnClickListener {
	
	final UserExperienceInitActivity activity;
	
    UserExperienceInitActivity$1(final UserExperienceInitActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final android.view.View view) {
    	UserExperienceInitActivity.access$1500(activity, false);
    	activity.finish();
    }
}
