/*
 * Shows the add-relay screen: inflates its layout, binds the title bar and gives it a title and a
 * return button.
 */
package com.xiaomi.router.module.relayconnect;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class RelayConnectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relay_connect_activity);
        // Binding must follow setContentView, because mTitleBar is looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.main_add_relay)).showReturnButton();
    }
}
