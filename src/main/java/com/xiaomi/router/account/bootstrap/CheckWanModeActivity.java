/*
 * First network step of router bootstrap. It logs into the router at BootstrapConstants.routerIp
 * with the admin/admin credentials and stores the returned token in BootstrapConstants.wanType. It
 * then asks the router for its WAN type and opens either SelectModeActivity or WanActivity for a
 * result. The two calls are chained: the WAN check runs only after login succeeds and reads the
 * stored token. BootstrapConstants.isBootstrapRunning stays true from onCreate until onDestroy.
 * Either failure shows the same toast and leaves the user on this screen.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CheckWanModeActivity extends BootstrapActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is static and shared with other bootstrap code, so it is set before any other
        // work.
        BootstrapConstants.isBootstrapRunning = true;
        AnalyticsUtils.trackEvent(this, "basic_bootstrap_router");

        returnResultOnFail = true;

        setContentView(R.layout.bootstrap_check_wan_mode_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet));
        // Only a true key_no_back extra hides the return button; an absent extra defaults to false
        // and shows it.
        if (!getIntent().getBooleanExtra("key_no_back", false)) {
            mTitleBar.showReturnButton();
        }

        loginAdmin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BootstrapConstants.isBootstrapRunning = false;
    }

    private void loginAdmin() {
        RouterApi3.login(BootstrapConstants.routerIp, "admin", "admin",
                new ApiRequest.Callback2<SystemResponseData.RouterLoginInfo>() {
                    @Override
                    public void onSuccess(SystemResponseData.RouterLoginInfo info) {
                        // Callbacks can arrive after the activity is gone, so all UI work and
                        // navigation are skipped once it is destroyed.
                        if (CheckWanModeActivity.this.isDestroyed()) {
                            return;
                        }

                        // The login token is kept in this shared field and passed as the second
                        // argument of the WAN-type check and of later setup calls.
                        BootstrapConstants.wanType = info.token;
                        navigateByWanType();
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (CheckWanModeActivity.this.isDestroyed()) {
                            return;
                        }

                        Toast.makeText(CheckWanModeActivity.this,
                                R.string.bootstrap_check_wan_mode_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void navigateByWanType() {
        RouterApi3.checkWanType(BootstrapConstants.routerIp, BootstrapConstants.wanType,
                new ApiRequest.Callback2<SystemResponseData.WanTypeInfo>() {
                    @Override
                    public void onSuccess(SystemResponseData.WanTypeInfo info) {
                        if (CheckWanModeActivity.this.isDestroyed()) {
                            return;
                        }
                        // Type 99 leads to mode selection with request code 305. Any other type
                        // goes to WanActivity with request code 306 and carries the type; for
                        // example, type 1 opens WanActivity with key_wan_type = 1.
                        if (info.type == 99) {
                            // 类型为99时进入模式选择
                            Intent intent = new Intent(CheckWanModeActivity.this, SelectModeActivity.class);
                            startActivityForResult(intent, 305);
                        } else {
                            Intent intent = new Intent(CheckWanModeActivity.this, WanActivity.class);
                            intent.putExtra("key_wan_type", info.type);
                            startActivityForResult(intent, 306);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (CheckWanModeActivity.this.isDestroyed()) {
                            return;
                        }

                        Toast.makeText(CheckWanModeActivity.this,
                                R.string.bootstrap_check_wan_mode_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean shouldCheckRouter() {
        // Returns false unconditionally.
        return false;
    }
}
