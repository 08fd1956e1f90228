package com.xiaomi.router.module.wpsconnect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

/**
 * Guides the user to connect a device by WPS: the connect button opens the WPS dialog, which
 * starts WPS on the router and follows it; a connected device closes this screen.
 */
public class WPSConnectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wps_connect_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.main_add_wps)).showReturnButton();
    }

    void onConnect() {
        WPSConnectView view = (WPSConnectView) LayoutInflater.from(this).inflate(R.layout.wps_connect_view, null);
        new CenterDialog.Builder(this)
                .setView(view)
                .setResultListener(new CenterDialog.ResultListener() {
                    @Override
                    public void onResult(int code, int resultCode, Intent data) {
                        if (resultCode == CenterDialog.RESULT_OK) {
                            finish();
                        }
                    }
                })
                .show();
    }
}
