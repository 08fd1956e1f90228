/*
 * Screen showing the full text of the user experience plan, opened from the clickable part of the
 * main screen's description.
 */
package com.xiaomi.router.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class UserExperienceDetailActivity extends BaseActivity {
    TitleBar titleBar;
    TextView detailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_experience_detail);
        // Views must be bound after the layout is set and before the title bar is used.
        ButterKnife.inject(this);
        titleBar.showReturnButton(new UserExperienceDetailActivity$1(this));
        titleBar.setTitle(getString(R.string.user_experience_description));
        detailText.setText(R.string.user_experience_detail);
    }
}
