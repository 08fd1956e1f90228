/*
 * Listener for the clickable span in the short description: each click opens
 * UserExperienceDetailActivity without finishing this screen, so closing the detail screen returns
 * to the prompt.
 */
package com.xiaomi.router.activity;

import android.content.Intent;
import android.view.View;

class UserExperienceInitActivity$2 implements View.OnClickListener {
	
	final UserExperienceInitActivity activity;
    public void onClick(final android.view.View view) {
    	Intent intent = new Intent(activity, UserExperienceDetailActivity.class);
		activity.startActivity(intent);
    }
    
    UserExperienceInitActivity$2(final UserExperienceInitActivity activity) {
        super();
        this.activity = activity;
    }
}
