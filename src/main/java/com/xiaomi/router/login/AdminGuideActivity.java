/*
 * Shows an administrator guide screen with two buttons: one closes it, and the other opens a fixed
 * help URL in CommonWebActivity and then closes this screen.
 */
package com.xiaomi.router.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;

/**
 * 管理员引导页
 */
public class AdminGuideActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_guide_activity);
		findViewById(R.id.iknow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.admin_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title and URL travel as the common_web_title and common_web_url extras.
				// Calling finish() after startActivity takes this guide off the back stack, so
				// Back from the help page does not return here.
				Intent intent = new Intent(AdminGuideActivity.this, CommonWebActivity.class);
				intent.putExtra("common_web_title", getString(R.string.miwifi_help));
				intent.putExtra("common_web_url", "http://miwifi.com");
				startActivity(intent);
				finish();
			}
		});
	}
}
