/*
 * Reads the PPPoE account and password from the router, then applies them as the WAN setup. The
 * screen has three states. Idle shows the import tip with an enabled Import button. Importing
 * shows the busy animation and disables the button. Success shows the account and password and a
 * Next button. An idle tap starts getPppoeCatch; its success fills in the fields, and its error
 * returns to idle with a toast. A tap in the success state runs WanSetupController with "pppoe"
 * and the captured credentials, then opens WifiActivity for a result. onDestroy cancels any
 * pending read and the setup controller.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class FindPppoeActivity extends BootstrapActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.bootstrap_find_pppoe_tip)
    LinearLayout mTipView;
    @BindView(R.id.bootstrap_find_pppoe_image)
    ImageView mImage;

    @BindView(R.id.bootstrap_find_pppoe_success)
    LinearLayout mSuccessView;
    @BindView(R.id.bootstrap_find_pppoe_account)
    TextView mAccountView;
    @BindView(R.id.bootstrap_find_pppoe_password)
    TextView mPasswordView;

    @BindView(R.id.bootstrap_find_pppoe_button)
    TextView mButton;

    /**
     * Screen states handled by setState; onButton acts only on idle and success.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_IMPORTING = 1;
    private static final int STATE_SUCCESS = 2;

    private ApiRequest request;

    private String account;
    private String password;

    private WanSetupController pppoeImporter;
    /**
     * Starts at -1, which is not a valid state, so the first setState(STATE_IDLE) is not skipped
     * by the equality check.
     */
    private int state = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_find_pppoe_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.bootstrap_find_pppoe_title)).showReturnButton();

        setState(STATE_IDLE);
    }

    @Override
    protected void onDestroy() {
        // The pending read and the setup controller are cancelled and cleared before base-class
        // teardown.
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (pppoeImporter != null) {
            pppoeImporter.cancel();
            pppoeImporter = null;
        }
        super.onDestroy();
    }

    private void setState(int s) {
        // Setting the same state twice does nothing, so an animation restarts only on a real
        // change.
        if (state == s) {
            return;
        }
        state = s;

        switch (state) {
            case STATE_IDLE:
                mTipView.setVisibility(View.VISIBLE);
                mSuccessView.setVisibility(View.GONE);
                mImage.setImageResource(R.drawable.bootstrap_pppoe_import_tip);
                // The tip drawable is animated only if it really is an AnimationDrawable.
                if (mImage.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) mImage.getDrawable()).start();
                }
                mButton.setText(R.string.bootstrap_find_pppoe_import);
                mButton.setEnabled(true);
                break;
            case STATE_IMPORTING:
                mTipView.setVisibility(View.VISIBLE);
                mSuccessView.setVisibility(View.GONE);
                mImage.setImageResource(R.drawable.bootstrap_pppoe_importing_tip);
                if (mImage.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) mImage.getDrawable()).start();
                }
                mButton.setText(R.string.bootstrap_find_pppoe_importing);
                mButton.setEnabled(false);
                break;
            case STATE_SUCCESS:
                mTipView.setVisibility(View.GONE);
                mSuccessView.setVisibility(View.VISIBLE);
                // Success keeps the last image shown and only stops its animation.
                if (mImage.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) mImage.getDrawable()).stop();
                }
                mButton.setText(R.string.common_next_step);
                mButton.setEnabled(true);
                break;
        }
    }

    @OnClick(R.id.bootstrap_find_pppoe_button)
    void onButton() {
        // Taps in the importing state fall through both branches, on top of the button being
        // disabled.
        if (state == STATE_IDLE) {
            setState(STATE_IMPORTING);
            // The request is kept so that onDestroy can cancel it.
            request = RouterApi3.getPppoeCatch(BootstrapConstants.routerIp, BootstrapConstants.wanType,
                    new ApiRequest.Callback2<SystemResponseData.PppoeInfo>() {
                        @Override
                        public void onSuccess(SystemResponseData.PppoeInfo info) {
                            // The credentials are kept for the setup step that the next tap
                            // starts.
                            account = info.name;
                            password = info.passwd;
                            mAccountView.setText(account);
                            mPasswordView.setText(password);
                            setState(STATE_SUCCESS);
                        }

                        @Override
                        public void onError(RouterError error) {
                            setState(STATE_IDLE);
                            Toast.makeText(FindPppoeActivity.this,
                                    R.string.bootstrap_find_pppoe_imported_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (state == STATE_SUCCESS) {
            // The controller is created on the first Next tap and reused on repeated taps.
            if (pppoeImporter == null) {
                pppoeImporter = new WanSetupController(this);
            }
            pppoeImporter.startSetup(BootstrapConstants.routerIp, BootstrapConstants.wanType,
                    "pppoe", account, password, new WanSetupController.WanSetupCallback() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(FindPppoeActivity.this, WifiActivity.class);
                            // Tells WifiActivity it was reached from the WAN step; the result
                            // comes back with request code 310.
                            intent.putExtra("key_from_wan", true);
                            startActivityForResult(intent, 310);
                        }
                    });
        }
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

}
