/*
 * Shows a read-only detail screen. It inflates its layout, binds three views through ButterKnife,
 * fills the title and body from string resources, and wires the return button to close the
 * activity.
 */
package com.xiaomi.router.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;

public class UserExperienceDetailActivity extends Activity {

	@InjectView(R.id.return_btn)
    ImageView mReturnBtn;
	@InjectView(R.id.title)
	TextView mTitle;
	@InjectView(R.id.experience_detail)
	TextView mDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_experience_detail);
		// Must come after setContentView, because binding looks views up in the inflated layout.
		ButterKnife.inject(this);
		mReturnBtn.setOnClickListener(new UserExperienceDetailActivity$1(this));
		mTitle.setText(R.string.experience_title_txt);
		mDetail.setText(R.string.experience_detail_content);
	}

}
