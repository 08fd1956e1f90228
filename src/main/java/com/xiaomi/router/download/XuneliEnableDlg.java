/*
 * A title-less popup activity whose one button opens XunleiInfoActivity and then closes the popup.
 */
package com.xiaomi.router.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;

public class XuneliEnableDlg extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xunlei_popup_dlg);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.enable_accelerate_btn)
    void onClick() {
        Intent xuneliIntent = new Intent(this, XunleiInfoActivity.class);
        startActivity(xuneliIntent);
        // finish runs after startActivity, so the popup closes as the info screen opens and does
        // not stay beneath it.
        finish();
    }
}
