/*
 * Screen for choosing the router's QoS service mode among auto, game, video and webpage. The
 * starting mode comes from the intent, and one row is checked to match it. A tap on an unchecked
 * row checks that row at once and sends its mode to the router. The mode field changes only when
 * the router accepts, and a failure re-renders the rows from that field. So on leaving, the
 * activity returns the last mode the router confirmed, or the starting mode.
 */
package com.xiaomi.router.module.qos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

/**
 * 路由器 QOS 服务（服务模式）页面
 */
public class QosServiceActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.qos_service_auto)
    TitleDescriptionAndChecker mAutoMode;

    @BindView(R.id.qos_service_game)
    TitleDescriptionAndChecker mGameMode;

    @BindView(R.id.qos_service_video)
    TitleDescriptionAndChecker mVideoMode;

    @BindView(R.id.qos_service_webpage)
    TitleDescriptionAndChecker mWebpageMode;

    private CombinedProgressDialog progressDialog;

    /**
     * The last confirmed mode, which is the value returned to the caller on back.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_qos_service_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.client_qos_service))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // Defaults to -1 when the extra is missing. That matches no case, so no row starts
        // checked, and it is returned unchanged on back.
        mode = getIntent().getIntExtra("qosService", -1);
        refreshModes();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK, even when no mode was saved, and carries the
        // confirmed mode under the key it was read from.
        Intent data = new Intent();
        data.putExtra("qosService", mode);
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.qos_service_auto)
    void onAutoMode() {
        // A tap on the row that is already checked is ignored, so no request is sent for the
        // current mode; the other three handlers use the same guard.
        if (mAutoMode.isChecked()) return;
        saveMode(3);
    }

    @OnClick(R.id.qos_service_game)
    void onGameMode() {
        if (mGameMode.isChecked()) return;
        saveMode(4);
    }

    @OnClick(R.id.qos_service_video)
    void onVideoMode() {
        if (mVideoMode.isChecked()) return;
        saveMode(6);
    }

    @OnClick(R.id.qos_service_webpage)
    void onWebpageMode() {
        if (mWebpageMode.isChecked()) return;
        saveMode(5);
    }

    // service modes: 3 = auto, 4 = game, 5 = webpage, 6 = video
    private void refreshModes() {
        // Clearing first keeps exactly one row checked for a known mode, and none for any other
        // value.
        clearModes();
        switch (mode) {
            case 3:
                setModeChecked(mAutoMode, true);
                break;
            case 4:
                setModeChecked(mGameMode, true);
                break;
            case 6:
                setModeChecked(mVideoMode, true);
                break;
            case 5:
                setModeChecked(mWebpageMode, true);
                break;
        }
    }

    private void clearModes() {
        setModeChecked(mAutoMode, false);
        setModeChecked(mGameMode, false);
        setModeChecked(mVideoMode, false);
        setModeChecked(mWebpageMode, false);
    }

    private void setModeChecked(TitleDescriptionAndChecker checker, boolean mode) {
        checker.setChecked(mode);
        // The parameter named mode is the checked flag here, not the QoS mode; checked rows take
        // common_textcolor_5 and unchecked rows take common_textcolor_2.
        checker.setTitleTextColor(getResources().getColor(mode ? R.color.common_textcolor_5 : R.color.common_textcolor_2));
    }

    /**
     * Returns null for any value outside 3-6. The handlers call saveMode only with 3-6, so the
     * lookup there always finds a view.
     */
    private TitleDescriptionAndChecker findModeView(int mode) {
        switch (mode) {
            case 3:
                return mAutoMode;
            case 4:
                return mGameMode;
            case 6:
                return mVideoMode;
            case 5:
                return mWebpageMode;
        }
        return null;
    }

    private void saveMode(final int mode) {
        // The tapped row is checked before the request is sent, so the screen shows the new choice
        // while saving; the field stays unchanged until success.
        clearModes();
        setModeChecked(findModeView(mode), true);
        // Built once and reused. It is not cancellable, so the user waits for the router's reply.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.common_save));
        }
        progressDialog.show();

        DeviceApi.setQosMode(mode, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                progressDialog.dismiss();
                // Only a confirmed mode is stored, so back returns it.
                QosServiceActivity.this.mode = mode;
            }

            @Override
            public void onFailure(RouterError routerError) {
                progressDialog.dismiss();
                ToastUtil.showToastRes(R.string.common_save_fail);
                // Re-renders from the unchanged field, which undoes the early check and restores
                // the previous selection.
                refreshModes();
            }
        });
    }
}
