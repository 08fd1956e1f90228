/*
 * Shows a debug screen with the account service token and router details, and copies that text to
 * the clipboard when it is tapped. onCreate binds the views, sets up the title bar and the account
 * manager, then posts loadDeviceInfo as a task. That task waits for the token, builds one block of
 * text and hands it back to the TextView.
 */
package com.xiaomi.router.common.debug;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseFragmentActivity;

public class DebugInfoActivity extends BaseFragmentActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.info)
    TextView mInfo;

    private MiAccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_info);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        mTitleBar
                .setTitle("")
                .showReturnButton();
        // Assigned before the task is posted, because loadDeviceInfo reads it from the worker
        // thread.
        accountManager = MiAccountManager.get(this);
        // The token may have to come from the account server: it is waited for on a worker
        // thread, and the text is set back on the main thread.
        XMRouterApplication.postTask(this::loadDeviceInfo);
    }

    private void loadDeviceInfo() {
        String productID = RouterConstants.getProductId();
        ServiceTokenResult result = accountManager.getServiceToken(currentActivity, productID).get();
        // Each section starts with blank lines so it shows as its own paragraph; every router
        // field is read from RouterBridge's current router info.
        String DevicesId = "\n\n" + String.format("DEVICE_ID: %s", RouterBridge.getInstance().getRouterInfo().routerPrivateId);
        String routerId = "\n\n" + String.format("", RouterBridge.getInstance().getRouterInfo().routerId);
        String hardWare = "\n\n" + String.format("HARD_WARE: %s", RouterBridge.getInstance().getRouterInfo().routerModel);
        String romVersion = "\n\n" + String.format("ROM_VERSION: %s", RouterBridge.getInstance().getRouterInfo().romVersion);
        String serviceToken = "\n" + String.format("SERVICE_TOKEN:\n\n %s", result.serviceToken);
        String ssecurity = "\n\n" + String.format("", result.security);

        // The token section comes first in the shown text, followed by the device and router
        // lines.
        runOnUiThread(() -> mInfo.setText(serviceToken +
                "" + DevicesId +
                routerId +
                hardWare +
                romVersion +
                ssecurity));
    }

    @OnClick(R.id.info)
    void onInfoClick() {
        // Copies whatever the view shows at tap time, so a tap before loading finishes copies the
        // text the view had before the load.
        new ClipboardCopier(XMRouterApplication.sContext, mInfo).copyToClipboard();
    }
}
