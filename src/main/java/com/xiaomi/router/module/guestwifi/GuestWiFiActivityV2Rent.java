/*
 * Guest Wi-Fi rent screen. initView inflates the layout, binds its views and looks up the
 * RentModeFragment, which handles the display through refreshView. After each load, if the
 * launching intent asked for an automatic rent switch and rent is not yet open, a dialog offers to
 * load the rent history. Tapping incomes opens a detail page and hides the red dot, remembering
 * the click per router.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

public class GuestWiFiActivityV2Rent extends GuestWiFiActivityV2Base {
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.incomes_layout)
    View mIncomesLayout;

    @BindView(R.id.incomes_red_iv)
    View mIncomesIv;

    private RentModeFragment rentFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.guest_wifi_activity_v2_rent);
        ButterKnife.bind(this);

        rentFragment = (RentModeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.rent_fragment);
    }

    @Override
    protected void onInfoLoaded(CoreResponseData.GuestWiFiInfo result) {
        super.onInfoLoaded(result);

        // The extra must be exactly 1; a missing extra defaults to 0 and skips the prompt.
        final boolean hasHistory = getIntent().getIntExtra("key_auto_switch_rent", 0) == 1;

        // super.onInfoLoaded has already stored the info and called refreshView on the fragment
        // before this check.
        if (hasHistory && !rentFragment.isRentOpen()) {
            new MLAlertDialog.MLAlertBuilder(this)
                    .setMessageRes(R.string.common_hint)
                    .setTitle(getString(R.string.client_guest_prompt))
                    .setPositiveButton(R.string.location_enable_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    rentFragment.loadHistory();
                                }
                            })
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        }
    }

    @Override
    protected void refreshView() {
        rentFragment.refresh();
    }

    @OnClick(R.id.incomes_layout)
    public void onClickIncomes(View view) {
        // The preference key is routerPrivateId followed by _last_journal_time_clicked, and it is
        // set to true after the dot is hidden.
        WithdrawWebActivity.startIfTrustedUrl(this, "http://www1.router.example/act/20180227/html/detail.html");
        mIncomesIv.setVisibility(View.GONE);
        // use router id to separate dot visibility
        PreferenceUtil.putBoolean2(this, RouterBridge.getInstance().getCurrentRouter().routerPrivateId
                + "_last_journal_time_clicked", true);
    }

    /**
     * Returns mIncomesIv, the red-dot view, not the incomes layout.
     */
    public View getIncomesView() {
        return mIncomesIv;
    }

}
