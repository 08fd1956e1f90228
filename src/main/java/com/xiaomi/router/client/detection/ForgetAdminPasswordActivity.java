/*
 * Shows a static forgot-admin-password help screen whose only code binds the title bar, sets its
 * title from a string resource and shows the return button.
 */
package com.xiaomi.router.client.detection;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class ForgetAdminPasswordActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_admin_password);
        // Binding must follow setContentView so the title bar exists when it is looked up.
        ButterKnife.bind(this);
        mTitleBar.setTitle(getResources().getString(R.string.detection_admin_password_forget_title)).showReturnButton();
    }
}
