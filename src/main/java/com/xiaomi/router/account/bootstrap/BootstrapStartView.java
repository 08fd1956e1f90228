/*
 * Dialog page that shows a router found during setup. On attach it reads the source, after-login
 * flag, router IP and init info from the dialog arguments, then shows the model icon and the
 * normalized name. For any hardware other than "D01", the start button records a pending result
 * with BootstrapLauncher and opens MigrateModeActivity. For "D01" it hands off to
 * MigrateNavigator.startSelectMiwifi instead. finishWithResult and cancel close the dialog with
 * RESULT_OK or RESULT_CANCELED.
 */
package com.xiaomi.router.account.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.migrate.MigrateModeActivity;
import com.xiaomi.router.account.migrate.MigrateNavigator;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.widget.dialog.DialogLayout;

/**
 * 引导启动对话框中的设备信息界面
 *
 */
public class BootstrapStartView extends DialogLayout {
    @BindView(R.id.bootstrap_start_image)
    ImageView mImage;
    @BindView(R.id.bootstrap_start_name)
    TextView mName;

    private int sourceType;
    private boolean afterLogin;
    private String routerIp;
    private SystemResponseData.RouterInitInfo routerInitInfo;

    public BootstrapStartView(Context context) {
        super(context);
    }

    public BootstrapStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 999 is used when no source key was supplied.
        sourceType = getInt("key_source", 999);
        afterLogin = getBoolean("key_after_login", false);
        routerIp = getString("key_router_ip");
        // Init info is a precondition: it is dereferenced right away for the icon and the name.
        routerInitInfo = (SystemResponseData.RouterInitInfo) getSerializable("key_router_init_info");

        mImage.setImageResource(RouterModels.getBindFoundIcon(routerInitInfo.hardware));
        mName.setText(SsidHelper.normalizeSsid(routerInitInfo.routerName));
    }

    @OnClick(R.id.bootstrap_start_button)
    public void onStart() {
        // The literal comes first only in the negated check; hardware itself must be non-null
        // here.
        if (!routerInitInfo.hardware.equals("D01")) {
            // The source and login flag are stored with the launcher because the migrate
            // activity's bundle carries only the IP and the init info.
            BootstrapLauncher.setPendingResult(sourceType, afterLogin);

            Bundle bundle = new Bundle();
            bundle.putString("key_router_ip", routerIp);
            bundle.putSerializable("key_router_init_info", routerInitInfo);

            Intent intent = new Intent(getContext(), MigrateModeActivity.class);
            intent.putExtras(bundle);

            getContext().startActivity(intent);
        } else {
            // The cast requires that this view's context is an Activity.
            MigrateNavigator.startSelectMiwifi((Activity)getContext(), sourceType, afterLogin, routerIp, routerInitInfo);
        }
    }

    public void finishWithResult(Intent intent) {
        // The result is sent together with the intent's data, whereas cancel sets only a result
        // code; both then close the dialog.
        sendResult(Activity.RESULT_OK, intent);
        dismissDialog();
    }

    public void cancel() {
        setResult(Activity.RESULT_CANCELED);
        dismissDialog();
    }
}
