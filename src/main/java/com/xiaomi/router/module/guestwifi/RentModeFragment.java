/*
 * Screen for the "rent" mode of guest Wi-Fi: a switch turns the mode on or off, and rows show
 * earnings and open withdraw, activity, help and settings pages. Turning the switch on or off
 * edits a cloned GuestWiFiInfo and hands it to the parent's saveInfo, while bindInfo maps the
 * current info back onto the switch and onto which withdraw section is shown. Income figures come
 * from GuestWiFiManager's incoming data. They are redrawn by updateDescription whenever an
 * IncomingDataEvent arrives on the main thread. EventBus registration in onCreateView is paired
 * with unregistration in onDestroyView. The withdraw and activity pages set needsRefresh, so that
 * the next onResume reapplies changes and reloads the manager.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.widget.TitleDescriptionAndLable;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.advertisement.AdvertisementCommonActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RentModeFragment extends ShareModeFragment {
    /**
     * Both keys are stored per router, with the router's private id put in front (see
     * updateDescription).
     */
    private static final String KEY_LAST_JOURNAL_TIME = "_last_journal_time";
    private static final String KEY_LAST_JOURNAL_TIME_CLICKED = "_last_journal_time_clicked";

    @BindView(R.id.rent_detail)
    LinearLayout mDetail;
    @BindView(R.id.rent_person_number)
    TextView mNumber;
    @BindView(R.id.rent_incoming_total)
    TextView mTotal;
    @BindView(R.id.rent_incoming_withdraw)
    TextView mWithdraw;
    @BindView(R.id.rent_incoming_withdraw_open)
    TextView mWithdrawOpenTv;
    @BindView(R.id.rent_switcher)
    TitleDescriptionAndSwitcher mSwitcher;
    @BindView(R.id.rent_setter)
    TitleDescriptionAndMore mSetter;
    @BindView(R.id.rent_active)
    TitleDescriptionAndLable mActive;
    @BindView(R.id.rent_know_more)
    TextView mKnowMore;
    @BindView(R.id.detail_incoming_withdraw_close_layout)
    LinearLayout mWithdrawCloseLayout;
    @BindView(R.id.detail_incoming_withdraw_layout_line)
    View mWithdrawCloseLine;
    @BindView(R.id.detail_incoming_withdraw_open_layout)
    ViewGroup mWithdrawOpenLayout;

    /**
     * Filled only by a successful setChartData response. Until then onActive opens the activity
     * page with null.
     */
    private String activeUrl;
    /**
     * Set just before leaving for the withdraw or activity page. onResume clears it and reloads
     * exactly once.
     */
    private boolean needsRefresh;

    /**
     * Runs on every switch change. For an empty current info nothing is done. Otherwise all edits
     * go to a clone, and only saveInfo submits them.
     */
    private CompoundButton.OnCheckedChangeListener switcherListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            CoreResponseData.GuestWiFiInfo guestWiFiInfo = getGuestWiFiInfo();
            if (guestWiFiInfo != null) {
                try {
                    final CoreResponseData.GuestWiFiInfo newGuestWiFiInfo = (CoreResponseData.GuestWiFiInfo) guestWiFiInfo.clone();
                    // Turning on needs the terms dialog to be accepted. The dialog cannot be
                    // dismissed, so one of its two buttons must be pressed.
                    if (isChecked) {
                        new MLAlertDialog.MLAlertBuilder(getActivity())
                                .setMessageRes(R.string.statement_and_terms)
                                .setTitleRes(R.string.statement_and_terms_guest_wifi)
                                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancelling puts the switch back to its state before the
                                        // toggle.
                                        UiHelper.setSwitcherChecked(mSwitcher, !isChecked, switcherListener);
                                    }
                                })
                                .setPositiveButton(R.string.sure_and_open, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // These steps set the fields that isRentEnabled tests:
                                        // enabled, shared, type "user" and the payment sns entry.
                                        // They also empty the business list.
                                        newGuestWiFiInfo.setEnabled(true);
                                        newGuestWiFiInfo.setShared(true);
                                        newGuestWiFiInfo.setType("user");
                                        newGuestWiFiInfo.cloneSnsList(newGuestWiFiInfo.getSns());
                                        newGuestWiFiInfo.addSns("wifirent_wechat_pay");
                                        newGuestWiFiInfo.cloneBusinessList(newGuestWiFiInfo.getBusiness());
                                        newGuestWiFiInfo.clearBusinessList();
                                        saveInfo(newGuestWiFiInfo, null);
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        confirmClose(newGuestWiFiInfo);
                    }
                } catch (CloneNotSupportedException e) {
                    // If the clone fails, the switch is reverted so that it still matches the
                    // saved state.
                    UiHelper.setSwitcherChecked(mSwitcher, !isChecked, switcherListener);
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after a marked navigation reloads, because the flag is cleared
        // before the reload.
        if (needsRefresh) {
            needsRefresh = false;
            applyChanges();
            GuestWiFiManager.getInstance().reload();
        }
    }

    private void confirmClose(final CoreResponseData.GuestWiFiInfo info) {
        // If the user declines, the switch is forced back on, since the mode stays enabled.
        runWithConfirm(true, new BoolResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    closeRent(info);
                } else {
                    UiHelper.setSwitcherChecked(mSwitcher, true, switcherListener);
                }
            }
        });
    }

    private void closeRent(final CoreResponseData.GuestWiFiInfo info) {
        // Guest Wi-Fi as a whole is disabled only when neither the WeChat nor the direct-request
        // sns is present. Otherwise it stays enabled with its remaining sns entries, and only the
        // payment entry is removed.
        if (!info.snsContainWechat() && !info.snsContainDirectRequest()) {
            info.setEnabled(false);
        }

        info.cloneSnsList(info.getSns());
        info.removeSns("wifirent_wechat_pay");
        saveInfo(info, new ActionCallback() {
            @Override
            public void run() {
                // The decrement is skipped when there is no MiLi data, so the counter is adjusted
                // only when that object exists.
                if (getMiLiData() != null) {
                    getMiLiData().wifiRentEnabledCount--;
                }
            }
        });
    }

    void loadHistory() {
        // Sets the button directly, unlike the UiHelper calls elsewhere, which also pass
        // switcherListener.
        mSwitcher.getSlidingButton().setChecked(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.guest_wifi_rent_mode_fragment, container, false);
        // Fields are usable only after this bind. The typeface and text calls below depend on it.
        mUnbinder = ButterKnife.bind(this, ret);

        mNumber.setTypeface(TypefaceUtils.getDinTypeface(getContext()));
        mTotal.setTypeface(TypefaceUtils.getDinTypeface(getContext()));
        mWithdraw.setTypeface(TypefaceUtils.getDinTypeface(getContext()));
        mWithdrawOpenTv.setTypeface(TypefaceUtils.getDinTypeface(getContext()));

        // Must be balanced by the unregister in onDestroyView. Reloading right after registering
        // lets the resulting events reach this fragment.
        EventBus.getDefault().register(this);
        GuestWiFiManager.getInstance().reload();

        String mPlainText1 = getString(R.string.guest_wifi_know_more_1);
        String mPlainText2 = getString(R.string.guest_wifi_know_more_2);
        SpannableString mSpannableString = new SpannableString(mPlainText1 + mPlainText2);
        // Only the second string is coloured. For example, with 10 and 4 characters the span
        // covers 10 to 14.
        mSpannableString.setSpan(new ForegroundColorSpan(XMRouterApplication.sContext.getResources().getColor(R.color.common_textcolor_5)),
                mPlainText1.length(), mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mKnowMore.setText(mSpannableString);
        return ret;
    }

    private void setChartData() {
        RouterApi.getActiveState(new ApiRequest.Callback2<CoreResponseData.ActiveStateResponse>() {
            @Override
            public void onResponse(CoreResponseData.ActiveStateResponse outputResult) {
                // The response may arrive after the fragment has left its activity. In that case
                // it is ignored.
                if (isDetached() || getActivity() == null || getActivity().isFinishing())
                    return;

                // If the bound field has been cleared, the view is looked up again in the
                // activity. If it still is not found, the response is dropped.
                if (mActive == null) {
                    mActive = (TitleDescriptionAndLable) getActivity().findViewById(R.id.rent_active);
                }
                if (mActive == null)
                    return;
                // With no url there is nothing to open, so the whole row is hidden.
                if (outputResult == null || outputResult.data == null || TextUtils.isEmpty(outputResult.data.url)) {
                    mActive.setVisibility(View.GONE);
                } else {
                    activeUrl = outputResult.data.url;
                    mActive.setTitle(outputResult.data.desc);
                    mActive.setLable(outputResult.data.lable);
                    // The description is null when count is empty. Otherwise it is the formatted
                    // phase text, plus " | " and msg when msg is present. For example, count "3"
                    // and msg "x" give the formatted text followed by " | x".
                    mActive.setDescription(TextUtils.isEmpty(outputResult.data.count) ? null :
                            String.format(getString(R.string.guest_wifi_active_phase), outputResult.data.count) +
                            (TextUtils.isEmpty(outputResult.data.msg) ? "" : " | " + outputResult.data.msg));
                    mActive.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(RouterError routerError) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Income is drawn first from any cached data, and then the activity row is requested.
        updateDescription();
        setChartData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GuestWiFiManager.IncomingDataEvent event) {
        // Called on the main thread each time GuestWiFiManager publishes new incoming data.
        updateDescription();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CoreResponseData.GuestWiFiInfo info) {
        ((GuestWiFiActivityV2Rent) getActivity()).setGuestWifiInfo(info);
    }

    /** Whether the rent switch is on. */
    boolean isRentOpen() {
        // Reads the live switch state, not the saved GuestWiFiInfo.
        return mSwitcher.getSlidingButton().isChecked();
    }

    @OnClick(R.id.rent_setter)
    void onSetter() {
        // Settings open only while the switch is on. The bundle flag tells the settings screen
        // that it was opened for rent mode.
        if (mSwitcher.getSlidingButton().isChecked()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_for_rent", true);
            startSettingMode("user", bundle);
        } else {
            UiHelper.showToastRes(R.string.guest_wifi_open_switcher_before_set);
        }
    }

    @OnClick({R.id.detail_incoming_withdraw_close_layout, R.id.detail_incoming_withdraw_open_layout})
    void onWithdraw() {
        // Marks a reload for when the user returns, so that the balances shown reflect any
        // withdrawal made there.
        needsRefresh = true;
        WithdrawWebActivity.startIfTrustedUrl(getActivity(), "http://www1.vendor.example/act/20180227/html/cashList.html");
    }

    @OnClick(R.id.rent_active)
    void onActive() {
        // Same refresh rule as onWithdraw, for the activity page.
        needsRefresh = true;
        AdvertisementCommonActivity.start(getActivity(), activeUrl);
    }

    @OnClick(R.id.rent_know_more)
    void onKnowMore() {
        Intent intent = new Intent(getContext(), CommonWebActivity.class);
        intent.putExtra("common_web_title", getString(R.string.common_helper));
        CoreResponseData.RouterInfo currentRouter = RouterBridge.getInstance().getRouterInfo();
        // The hardware-specific help page is chosen only when isRedMiRouter holds and the firmware
        // is outside the range that isFirmwareInRange checks. Every other router gets the general
        // page.
        boolean isBeetleRom = RouterModels.isFirmwareInRange(currentRouter.routerModel, currentRouter.romVersion);
        boolean isReplace = currentRouter.isRedMiRouter() && !isBeetleRom;
        intent.putExtra("common_web_url", isReplace
                ? "http://www1.vendor.example/act/20170905/zqwifi/index.html?hardware=rm2100"
                : "http://www1.vendor.example/act/20170905/zqwifi/index.html");
        intent.putExtra("need_current_router", true);
        startActivity(intent);
    }

    @Override
    protected boolean isShareEnabled() {
        return isRentEnabled(getGuestWiFiInfo());
    }

    public static boolean isRentEnabled(CoreResponseData.GuestWiFiInfo guestWiFiInfo) {
        // All five conditions must hold, and null info counts as disabled. Switching on sets
        // exactly these fields, and closeRent removes the payment entry that this check needs.
        return guestWiFiInfo != null &&guestWiFiInfo.isEnabled() && guestWiFiInfo.isShared()
                && "user".equals(guestWiFiInfo.getType()) && guestWiFiInfo.snsContainWechatPay();
    }

    @Override
    protected void bindInfo(CoreResponseData.GuestWiFiInfo info) {
        // The parent binds the shared fields first. The switch is then set from the saved info,
        // through UiHelper, with this fragment's listener.
        super.bindInfo(info);
        boolean isShareEnabled = isShareEnabled();
        UiHelper.setSwitcherChecked(mSwitcher, isShareEnabled, switcherListener);
        if (info.data != null) {
            // The SSID line is left unchanged when info has no data.
            mSetter.setDescription(getString(R.string.guest_wifi_ssid_name) + " | " + info.data.ssid);
        }
        // The chart is always hidden in this mode, and showChart hides it too.
        mChart.setVisibility(View.GONE);
        // The open and closed withdraw sections are mutually exclusive. The guide and the divider
        // line are shown together with the closed section.
        if (isShareEnabled) {
            mWithdrawOpenLayout.setVisibility(View.VISIBLE);
            mGuide.setVisibility(View.GONE);
            mWithdrawCloseLayout.setVisibility(View.GONE);
            mWithdrawCloseLine.setVisibility(View.GONE);
        } else {
            mWithdrawOpenLayout.setVisibility(View.GONE);
            mGuide.setVisibility(View.VISIBLE);
            mWithdrawCloseLayout.setVisibility(View.VISIBLE);
            mWithdrawCloseLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateDescription() {
        CoreResponseData.GuestWiFiIncomingData incomingData = GuestWiFiManager.getInstance().getIncomingData();
        if (incomingData != null) {
            String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            if (getActivity() instanceof GuestWiFiActivityV2Rent) {
                // 有新的流水记录时重置已读标记
                if (incomingData.last_journal_time > PreferenceUtil.getLong2(getActivity(), routerId + KEY_LAST_JOURNAL_TIME, 0L)) {
                    PreferenceUtil.putLong2(getActivity(), routerId + KEY_LAST_JOURNAL_TIME, incomingData.last_journal_time);
                    PreferenceUtil.putBoolean2(getActivity(), routerId + KEY_LAST_JOURNAL_TIME_CLICKED, false);
                }
                // The flag defaults to true, so with no record yet the incomes view stays hidden.
                if (PreferenceUtil.getBoolean2(getActivity(), routerId + KEY_LAST_JOURNAL_TIME_CLICKED, true)) {
                    ((GuestWiFiActivityV2Rent) getActivity()).getIncomesView().setVisibility(View.GONE);
                } else {
                    ((GuestWiFiActivityV2Rent) getActivity()).getIncomesView().setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs even when there is no incoming data, so the person count and the detail block are
        // still shown.
        refreshIncome();
    }

    private void refreshIncome() {
        mDetail.setVisibility(View.VISIBLE);
        // totalCount is read from the parent class.
        mNumber.setText(String.valueOf(totalCount));
        CoreResponseData.GuestWiFiIncomingData data = GuestWiFiManager.getInstance().getIncomingData();
        if (data != null) {
            if (data.total > 0L) {
                mTotal.setText(GuestWiFiConstants.formatFen(data.total));
                // The withdrawable amount adds the balance and the activity balance. For example,
                // 500 and 200 give formatFen(700).
                mWithdraw.setText(GuestWiFiConstants.formatFen(data.balance + data.all_active_balance));
                mWithdrawOpenTv.setText(GuestWiFiConstants.formatFen(data.balance + data.all_active_balance));
            } else {
                mTotal.setText(GuestWiFiConstants.formatFen(0L));
                mWithdraw.setText(GuestWiFiConstants.formatFen(0L));
                mWithdrawOpenTv.setText(GuestWiFiConstants.formatFen(0L));
            }
        }
    }

    @Override
    protected void showChart() {
        mChart.setVisibility(View.GONE);
        updateDescription();
    }

    @Override
    protected int getDescriptionRes() {
        return R.string.guest_wifi_mode_rent_description;
    }

    @Override
    protected int getModeType() {
        return 1;
    }
}
