/*
 * Disk-format screen. The format button goes through a confirmation dialog to formatDisk.
 * formatDisk opens a progress dialog and sends the request, and the callback gets that dialog,
 * dismisses it and reports the result in a toast.
 */
package com.xiaomi.router.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

public class SettingFormatActivity extends BaseActivity {
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903327);

        context = this;
        findViewById(2131165241).setOnClickListener(new SettingFormatActivity$1(this));
        TextView mTvTitle = (TextView) findViewById(2131165242);
        mTvTitle.setText(2131231738);

        findViewById(2131166260).setOnClickListener(new SettingFormatActivity$2(this));
    }

    final void formatDisk() {
        final XQProgressDialog progressDialog = new XQProgressDialog(this);
        progressDialog.setMessageText(getString(2131231742));
        // The dialog can't be cancelled, so the user can't dismiss it while the format runs; only
        // the callback closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();


        XMRouterApplication.routerManager.formatDisk(new SettingFormatActivity$3(this, progressDialog));


    }

}
