/*
 * Screen that sends one bind request for the MiNET device id passed in the intent. It shows
 * loading, success or failed through updateState. The state field drives both the option button
 * and the back key. While loading, the button cancels and finishes with success false. After a
 * failure it retries. After success it finishes with success true. The caller receives the outcome
 * as EXTRA_SUCCESS on a RESULT_OK intent.
 */
package com.xiaomi.router.module.minet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class MiNETAddActivity extends BaseActivity {

    @BindView(R.id.add_title_bar)
    TitleBar mAddTitleBar;
    @BindView(R.id.minet_add_loading_layout)
    MiNETAddLoadingView mMiNETAddLoadingView;
    @BindView(R.id.minet_add_status_tv)
    TextView mStatusTv;
    @BindView(R.id.minet_add_help_tv)
    TextView mHelpTv;
    @BindView(R.id.minet_add_opt_tv)
    TextView mOptTv;

    /**
     * Holds one of the STATE_ constants once onCreate passes the id check, and updateState is its
     * only writer.
     */
    private int state;

    private String minetId;

    public static final String EXTRA_MINET_ID = "minet_id_key";
    public static final String EXTRA_SUCCESS = "success_key";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minet_add_layout);
        ButterKnife.bind(this);

        this.mAddTitleBar.showReturnButton().clearBackground();

        minetId = getIntent().getStringExtra(EXTRA_MINET_ID);
        // With a null or empty id the screen closes at once with a toast, and no request or state
        // is set up.
        if (TextUtils.isEmpty(minetId)) {
            Toast.makeText(this, R.string.common_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        updateState(STATE_LOADING);
        requestBind(minetId);
    }

    // Test switch: when set, no request is sent and the failed state is shown after a delay
    private boolean simulateFailure = false;


    private void requestBind(final String minetId) {
        if (simulateFailure) {
            // Posting on mOptTv runs the failure on the UI thread after 5000 ms, standing in for
            // the network round trip.
            mOptTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateState(STATE_FAILED);
                }
            }, 5000);

            return;
        }

        // The callbacks only move the screen to success or failed; the button and back key then
        // decide what happens next.
        RouterApi2.grantMiNetDevice(minetId, 1, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                updateState(STATE_SUCCESS);
            }

            @Override
            public void onFailure(RouterError routerError) {
                updateState(STATE_FAILED);
            }
        });

    }

    @OnClick(R.id.minet_add_help_tv)
    public void onHelpClick() {
        CommonWebActivity.start(this, "http://help.router.example/act/20171222/help2.html");
    }

    @OnClick(R.id.minet_add_opt_tv)
    public void onOptClick() {
        performAction(this.state);
    }


    private void performAction(int state) {
        switch (state) {
            case STATE_LOADING:
                // Cancelling while loading still reports RESULT_OK, but with success false, so the
                // caller can tell it apart from a finished bind.
                setResult(RESULT_OK, getIntent().putExtra(EXTRA_SUCCESS, false));
                finish();
                break;
            case STATE_FAILED:
                // Retry resets the UI to loading before resending, so the button reads Cancel
                // again during the new request.
                updateState(STATE_LOADING);

                requestBind(minetId);
                break;
            case STATE_SUCCESS:
                setResult(RESULT_OK, getIntent().putExtra(EXTRA_SUCCESS, true));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In loading and success, back does what the option button would do, so the caller gets an
        // explicit result. In the failed state the default back handling runs instead.
        if (this.state == STATE_SUCCESS || this.state == STATE_LOADING) {
            performAction(this.state);
        } else {
            super.onBackPressed();
        }
    }


    private static final int STATE_LOADING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;


    private void updateState(int state) {
        // The state is stored before the views change, so a click handled afterwards sees the new
        // state.
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                mStatusTv.setText(R.string.minet_add_status_ing);
                mMiNETAddLoadingView.showLoading();
                mOptTv.setTextColor(getResources().getColor(R.color.common_btn_big_white_fill_text_color));
                mOptTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button));
                mOptTv.setText(R.string.common_cancel);
                this.mHelpTv.setVisibility(View.GONE);
                break;
            case STATE_SUCCESS:
                mStatusTv.setText(R.string.minet_add_status_success);
                // Success changes only the label and the loading view. The button colours and the
                // hidden help text carry over from the loading state, which is the only state that
                // leads here.
                mMiNETAddLoadingView.showFinished();
                mOptTv.setText(R.string.common_finish);

                break;

            case STATE_FAILED:
                mStatusTv.setText(R.string.minet_add_status_fail);
                mMiNETAddLoadingView.showFailed();
                mOptTv.setTextColor(getResources().getColor(R.color.common_btn_big_blue_fill_text_color));
                mOptTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_big_blue_fill));
                mOptTv.setText(R.string.common_menu_retry);
                this.mHelpTv.setVisibility(View.VISIBLE);
                break;
        }
    }


}
