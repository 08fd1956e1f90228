/*
 * Hosts a four-step withdraw flow for guest Wi-Fi income: an income summary, WeChat binding,
 * identity submission and deposit. One WithdrawFragment at a time sits in the container. Fragments
 * move between steps through goToStep, which calls the activity's switchStep. When each fragment
 * resumes, it asks the activity to rebuild the title bar from that fragment's title and button
 * resources. Amounts and account details are read from the GuestWiFiManager singleton each time
 * they are needed. The activity owns a single progress dialog that fragments show and hide through
 * helper methods.
 */
package com.xiaomi.router.module.guestwifi;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.TypefaceUtils;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.wxapi.WxAuthResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXWithdrawActivity extends BaseFragmentActivity {

    public static final String WITHDRAW_AMOUNT_EXTRA_KEY = "WITHDRAW_AMOUNT_KEY";
    /**
     * Read by IdentityFragment only when NEED_GOTO_DEPOSIT_KEY is true; its string replaces the
     * computed withdraw type.
     */
    public static final String WITHDRAW_TYPE_EXTRA_KEY = "WITHDRAW_TYPE_KEY";
    /**
     * Selects the first step shown; it defaults to STEP_INCOMING.
     */
    public static final String TYPE_EXTRA_KEY = "type_key";
    /**
     * When true, a successful identity submission broadcasts a reload action taken from the intent
     * and finishes the activity, instead of moving to the deposit step.
     */
    public static final String NEED_GOTO_DEPOSIT_KEY = "need_goto_deposit_key";
    /**
     * Step numbers are matched by createFragment and returned by each fragment's getStep; any
     * other value produces no fragment, so switchStep does nothing.
     */
    public static final int STEP_INCOMING = 1;
    public static final int STEP_BIND = 2;
    public static final int STEP_IDENTITY = 3;
    public static final int STEP_DEPOSIT = 4;

    @BindView(R.id.guest_wifi_wx_withdraw_title_bar_text)
    TextView mTitle;
    @BindView(R.id.guest_wifi_wx_withdraw_title_bar_button)
    TextView mButton;
    /**
     * Every fragment lookup uses this container, so the fragment found here is always the step on
     * screen.
     */
    private final int containerId = R.id.guest_wifi_wx_withdraw_container;

    /**
     * Created on first use and reused for every later request.
     */
    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_wifi_wx_withdraw_activity);
        // Binding must follow setContentView so the title-bar views exist when they are looked up.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // With no intent or no extra, the flow opens on the income summary; an unknown step leaves
        // the container empty.
        switchStep(intent != null ? intent.getIntExtra(TYPE_EXTRA_KEY, STEP_INCOMING) : STEP_INCOMING);
    }

    @OnClick(R.id.guest_wifi_wx_withdraw_title_bar_return)
    public void onTitleBarReturn() {
        onBackPressed();
    }

    @OnClick(R.id.guest_wifi_wx_withdraw_title_bar_button)
    public void onTitleBarButton() {
        // The button is visible only when the current fragment returns a text resource; the
        // default onTitleButtonClick does nothing, and among the shown fragments only
        // IncomingFragment overrides it.
        WithdrawFragment fragment = (WithdrawFragment) getSupportFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            fragment.onTitleButtonClick();
        }
    }

    /**
     * Moves to the fragment for type, unless that step is already shown. The first fragment is
     * added without a back-stack entry, so pressing back from it leaves the activity. Later
     * fragments replace the current one.
     */
    private void switchStep(int type) {
        WithdrawFragment fragment = (WithdrawFragment) getSupportFragmentManager().findFragmentById(containerId);
        // Comparing step numbers avoids rebuilding the current screen when goToStep asks for the
        // step already shown.
        if (fragment != null && fragment.getStep() == type) {
            return;
        }

        WithdrawFragment newFragment = createFragment(type);
        if (newFragment != null) {
            if (fragment == null) {
                getSupportFragmentManager().beginTransaction().add(containerId, newFragment).commit();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(containerId, newFragment);
                // The step being left decides whether a back-stack entry is recorded, not the new
                // step. Only IncomingFragment returns true, so back from the step reached from it
                // goes back to the incoming screen. Leaving a later step first pops that entry, so
                // the incoming screen is restored and then replaced with a new recorded entry.
                boolean popFirst = !fragment.shouldAddToBackStack()
                        && getSupportFragmentManager().getBackStackEntryCount() > 0
                        && !getSupportFragmentManager().isStateSaved();
                // Recording an entry while popping is what puts a restored incoming screen back
                // under the new step.
                if (fragment.shouldAddToBackStack() || popFirst) {
                    transaction.addToBackStack(null);
                }
                // The pop is queued before the commit, so executePendingTransactions runs the pop
                // first and then the replace in that order; isStateSaved is checked earlier
                // because popping after state is saved would throw.
                try {
                    if (popFirst) {
                        getSupportFragmentManager().popBackStack();
                    }
                    // Allowing state loss lets a switch that network callbacks trigger still
                    // commit after the activity has saved its state; executePendingTransactions
                    // applies it at once.
                    transaction.commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                } catch (IllegalStateException e) {
                    // If the manager rejects the transaction, the exception is logged and the
                    // current step stays on screen.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Expects a fragment in the container; it is called from a fragment's onResume, so one is
     * present there. A button resource of -1 hides the title button entirely.
     */
    private void refreshTitleBar() {
        WithdrawFragment fragment = (WithdrawFragment) getSupportFragmentManager().findFragmentById(containerId);
        mTitle.setText(fragment.getTitleRes());
        int buttonRes = fragment.getButtonTextRes();
        if (buttonRes != -1) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(buttonRes);
        } else {
            mButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for any value outside the four step constants.
     */
    private WithdrawFragment createFragment(int type) {
        WithdrawFragment fragment = null;
        switch (type) {
            case STEP_INCOMING:
                fragment = new IncomingFragment();
                break;

            case STEP_BIND:
                fragment = new BindFragment();
                break;

            case STEP_IDENTITY:
                fragment = new IdentityFragment();
                break;

            case STEP_DEPOSIT:
                fragment = new DepositFragment();
                break;
        }
        return fragment;
    }

    /**
     * The dialog cannot be cancelled, so it stays up until hideProgress runs from a request
     * callback; the isShowing check keeps repeated calls from showing it twice.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.common_waiting));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call before any dialog exists or when it is already hidden.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Base for every step. It reports its step number, title and optional title-button text, and
     * it reaches the host activity for step switches, the title bar and the progress dialog. Each
     * helper checks that the fragment is still attached, so callbacks arriving late do nothing.
     */
    public static abstract class WithdrawFragment extends Fragment {
        public abstract int getStep();

        public abstract int getTitleRes();

        /**
         * -1 means no title button; subclasses return a string resource to show one.
         */
        public int getButtonTextRes() {
            return -1;
        }

        public void onTitleButtonClick() {
        }

        /**
         * Consulted on the fragment being left, not the one being shown, when switchStep decides
         * about the back stack.
         */
        public boolean shouldAddToBackStack() {
            return false;
        }

        /**
         * The isAdded check lets async callbacks call this safely after the fragment has been
         * detached.
         */
        protected void goToStep(int step) {
            if (isAdded()) {
                WXWithdrawActivity activity = (WXWithdrawActivity) getActivity();
                if (activity != null) {
                    activity.switchStep(step);
                }
            }
        }

        /**
         * Refreshing here rather than in switchStep also covers fragments shown again by a
         * back-stack pop.
         */
        @Override
        public void onResume() {
            super.onResume();

            WXWithdrawActivity activity = (WXWithdrawActivity) getActivity();
            if (activity != null) {
                activity.refreshTitleBar();
            }
        }

        /**
         * Routes to the activity's shared dialog, so one dialog spans all steps; it does nothing
         * when the fragment has no activity.
         */
        protected final void showProgress() {
            WXWithdrawActivity activity = (WXWithdrawActivity) getActivity();
            if (activity != null) {
                activity.showProgress();
            }
        }

        protected final void hideProgress() {
            WXWithdrawActivity activity = (WXWithdrawActivity) getActivity();
            if (activity != null) {
                activity.hideProgress();
            }
        }

        /**
         * isAdded guards against finishing through a null activity after detachment.
         */
        protected final void finishActivity() {
            if (isAdded()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Income summary step and entry point of the flow. It shows the WeChat-pay and active totals
     * with their withdrawable amounts, opens the income detail screen from the title button, and
     * on its main button picks the next step from the account state.
     */
    public static class IncomingFragment extends WithdrawFragment {

        @BindView(R.id.guest_wifi_wx_withdraw_sum_tv)
        TextView mWXCount;

        @BindView(R.id.guest_wifi_wx_withdraw_deposit_balance)
        TextView mWXBalance;

        @BindView(R.id.guest_wifi_active_withdraw_sum_tv)
        TextView mActiveCount;

        @BindView(R.id.guest_wifi_active_withdraw_deposit_balance)
        TextView mActiveCan;

        @BindView(R.id.guest_wifi_active_withdraw_ps_tv)
        TextView mActivePSTv;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_incoming_fragment, container, false);
            ButterKnife.bind(this, root);
            return root;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // All four amounts start at zero, so with no incoming data the screen shows zero
            // totals and leaves the note text as the layout set it.
            long wxTotal = 0;
            long wxCan = 0;
            long activeTotal = 0;
            long activeCan = 0;
            CoreResponseData.GuestWiFiIncomingData wifiIncomingData = GuestWiFiManager.getInstance().getIncomingData();
            if (wifiIncomingData != null) {
                // The WeChat-pay part is balance minus active_income, and all of it is
                // withdrawable. For example, balance 1500 and active_income 500 show 1000 as both
                // the WeChat total and balance. The active panel shows 500 as its total and
                // can_withdrawn_money as its withdrawable amount.
                wxTotal = wifiIncomingData.balance - wifiIncomingData.active_income;
                wxCan = wxTotal;
                activeTotal = wifiIncomingData.active_income;
                activeCan = wifiIncomingData.can_withdrawn_money;
                mActivePSTv.setText(GuestWiFiManager.getInstance().getIncomingData().desc);
            }
            mWXCount.setText("￥" + GuestWiFiConstants.formatFen(wxTotal));
            mWXBalance.setText(getString(R.string.guest_wifi_withdraw_balance, GuestWiFiConstants.formatFen(wxCan)));
            mActiveCount.setText("￥" + GuestWiFiConstants.formatFen(activeTotal));
            mActiveCan.setText(getString(R.string.guest_wifi_withdraw_balance, GuestWiFiConstants.formatFen(activeCan)));
        }

        @Override
        public int getStep() {
            return STEP_INCOMING;
        }

        @Override
        public int getTitleRes() {
            return R.string.guest_wifi_withdraw_income;
        }

        @Override
        public boolean shouldAddToBackStack() {
            // True only here, so the screen reached from the summary records a back-stack entry
            // that returns to it.
            return true;
        }

        @Override
        public int getButtonTextRes() {
            return R.string.guest_wifi_withdraw_income_detail;
        }

        @Override
        public void onTitleButtonClick() {
            startActivity(new Intent(getContext(), IncomingDetailActivity.class));
        }

        /**
         * Continues when either part reaches 100. The check works because && binds tighter than
         * ||, so the toast shows only when data is missing or both parts are under 100. For
         * example, balance 150 with active_income 100 gives 50, and can_withdrawn_money 80 is also
         * under 100, so the toast shows. Next, a missing basic account leads to binding, an
         * account without identity info leads to the identity step, and otherwise to deposit.
         */
        @OnClick(R.id.guest_wifi_wx_withdraw_incoming_button)
        public void onButton() {
            CoreResponseData.GuestWiFiIncomingData incomingData = GuestWiFiManager.getInstance().getIncomingData();
            if (incomingData == null || incomingData.balance - incomingData.active_income < 100L && incomingData.can_withdrawn_money < 100) {
                UiHelper.showToastRes(R.string.guest_wifi_withdraw_less_than_1);
            } else {
                CoreResponseData.WithdrawAccount accountData = GuestWiFiManager.getInstance().getWithdrawAccount();
                if (accountData != null && accountData.containBasicAccount()) {
                    if (!accountData.containIdentityInfo()) {
                        goToStep(STEP_IDENTITY);
                    } else {
                        goToStep(STEP_DEPOSIT);
                    }
                } else {
                    goToStep(STEP_BIND);
                }
            }
        }
    }

    /**
     * WeChat binding step. Its button starts a WeChat authorization request tagged with a fresh
     * state value. The result arrives as a WxAuthResult event on EventBus. A matching result's
     * code is sent to the manager, and on success the flow moves to the identity step.
     */
    public static class BindFragment extends WithdrawFragment {

        /**
         * Null until the first click, so a result that arrives before any request from this
         * fragment is rejected; each click overwrites it, so only the newest request's result can
         * match.
         */
        private String pendingState;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_bind_fragment, container, false);
            ButterKnife.bind(this, root);
            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Registration lasts as long as the view: it is made here and dropped in
            // onDestroyView, so a recreated view registers again exactly once.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            EventBus.getDefault().unregister(this);
        }

        @Override
        public int getStep() {
            return STEP_BIND;
        }

        @Override
        public int getTitleRes() {
            return R.string.guest_wifi_withdraw_wx;
        }

        @OnClick(R.id.guest_wifi_wx_withdraw_bind_button)
        public void onButton() {
            if (XMRouterApplication.getWxApi().isWXAppInstalled()) {
                // The timestamp makes each request's state distinct from earlier ones.
                pendingState = "miwifi_" + System.currentTimeMillis();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = pendingState;
                XMRouterApplication.getWxApi().sendReq(req);
            } else {
                UiHelper.showToastRes(R.string.weixin_bind_app_not_installed);
            }
        }

        /**
         * The bind request starts 1000 ms after the auth result, on a Handler tied to the current
         * thread's looper. Success moves to identity and failure shows a toast; both callbacks
         * check isAdded first.
         */
        private void bindWithCode(final String code) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                    GuestWiFiManager.getInstance().bindWeixin(code, new GuestWiFiManager.WithdrawCallback() {
                        @Override
                        public void onSuccess() {
                            if (isAdded()) {
                                hideProgress();
                                goToStep(STEP_IDENTITY);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (isAdded()) {
                                hideProgress();
                                UiHelper.showToastRes(R.string.common_failed);
                            }
                        }
                    });
                }
            }, 1000l);
        }

        /**
         * Delivered on the main thread, so it can touch views and post to the Handler. Any failed
         * check, including an empty code or a mismatched state, ends in the same auth-failed
         * toast.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(WxAuthResult result) {
            if (result.success && !TextUtils.isEmpty(result.code)
                    && !TextUtils.isEmpty(pendingState) && !TextUtils.isEmpty(result.state) && pendingState.equals(result.state)) {
                bindWithCode(result.code);
            } else {
                UiHelper.showToastRes(R.string.guest_wifi_withdraw_wx_bind_auth_failed);
            }
        }
    }

    /**
     * Identity step. The submit button is enabled only while both the name and number fields hold
     * text. Submitting sends them with a withdraw type to the manager. The flow then either moves
     * to deposit or, when launched with NEED_GOTO_DEPOSIT_KEY, broadcasts a reload and finishes.
     */
    public static class IdentityFragment extends WithdrawFragment {

        @BindView(R.id.guest_wifi_wx_withdraw_identity_name)
        EditText mName;

        @BindView(R.id.guest_wifi_wx_withdraw_identity_number)
        EditText mNumber;

        @BindView(R.id.guest_wifi_wx_withdraw_identity_account)
        TextView mAccount;

        @BindView(R.id.guest_wifi_wx_withdraw_identity_button)
        TextView mButton;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_identity_fragment, container, false);
            ButterKnife.bind(this, root);
            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // One watcher serves both inputs, so an edit to either one re-evaluates the button.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateButtonState();
                }
            };
            mName.addTextChangedListener(watcher);
            mNumber.addTextChangedListener(watcher);
            // The initial call disables the button before any typing, since both fields start
            // empty.
            updateButtonState();

            // Assumes the manager already holds an account, as it does after the bind step. The
            // span colours the first wxName.length() characters of the formatted hint, which match
            // the name only when the hint begins with it.
            String wxName = GuestWiFiManager.getInstance().getWithdrawAccount().name;
            SpannableString wxString = new SpannableString(getString(R.string.guest_wifi_withdraw_identity_wx_hint, wxName));
            wxString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_textcolor_2)), 0, wxName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAccount.setText(wxString);
        }

        @Override
        public int getStep() {
            return STEP_IDENTITY;
        }

        @Override
        public int getTitleRes() {
            return R.string.guest_wifi_withdraw_account;
        }

        private void updateButtonState() {
            // Checks are not trimmed, so a field holding only spaces counts as filled.
            if (TextUtils.isEmpty(mName.getText().toString()) || TextUtils.isEmpty(mNumber.getText().toString())) {
                mButton.setEnabled(false);
            } else {
                mButton.setEnabled(true);
            }
        }

        @OnClick(R.id.guest_wifi_wx_withdraw_identity_button)
        public void onButton() {
            showProgress();

            boolean needGotoDeposit = false;
            if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra(NEED_GOTO_DEPOSIT_KEY, false)) {
                needGotoDeposit = true;
            }
            // Copied into a final local so the anonymous callback can read it.
            final boolean reloadAndFinish = needGotoDeposit;

            String type ;
            //带有提现参数时使用传入的类型,否则按余额是否满一元选择类型
            if (needGotoDeposit || GuestWiFiManager.getInstance().getIncomingData().balance - GuestWiFiManager.getInstance().getIncomingData().active_income >= 100L) {
                type = "wechat_pay";
            }else {
                type = "wechat_official_account_pay";
            }

            if (needGotoDeposit) {
                // When the flag is set, this replaces the type chosen above; getStringExtra gives
                // null if the extra is absent.
                type = getActivity().getIntent().getStringExtra(WITHDRAW_TYPE_EXTRA_KEY);
            }

            GuestWiFiManager.getInstance().submitIdentity(type, mName.getText().toString(), mNumber.getText().toString(), 100L, new GuestWiFiManager.WithdrawCallback() {
                @Override
                public void onSuccess() {
                    if (isAdded()) {
                        hideProgress();
                        // The broadcast's action is read from the launching intent, and the
                        // activity finishes without showing the deposit step.
                        if (reloadAndFinish) {
                            Intent intent = new Intent(getActivity().getIntent().getStringExtra("com.xiaomi.router.webview.reload.action"));
                            getActivity().sendBroadcast(intent);
                            getActivity().finish();
                        } else {
                            goToStep(STEP_DEPOSIT);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (isAdded()) {
                        hideProgress();
                        UiHelper.showToastRes(R.string.common_failed);
                    }
                }
            });
        }
    }

    /**
     * Deposit step with two independent withdraw panels. The WeChat-pay panel is limited by
     * balance minus active_income; the active panel is limited by can_withdrawn_money. Each panel
     * validates its own input, then calls the manager's withdraw with its own type. On success it
     * refreshes its balance text and shows a dialog that closes the activity.
     */
    public static class DepositFragment extends WithdrawFragment {

        @BindView(R.id.guest_wifi_wx_withdraw_deposit_profile)
        FakedCircularImageView mProfile;

        @BindView(R.id.guest_wifi_wx_withdraw_deposit_account)
        TextView mAccount;

        @BindView(R.id.guest_wifi_wx_withdraw_sum_tv)
        TextView mWXWithdrawSumTv;

        @BindView(R.id.guest_wifi_wx_withdraw_unit_tv)
        TextView mWXInputUnitTv;

        @BindView(R.id.guest_wifi_wx_withdraw_deposit_count)
        EditText mWXInputEdit;

        @BindView(R.id.guest_wifi_wx_withdraw_deposit_balance)
        TextView mWXBalanceTv;

        @BindView(R.id.guest_wifi_wx_withdraw_deposit_button)
        TextView mWXBtn;

        @BindView(R.id.guest_wifi_active_withdraw_sum_tv)
        TextView mActiveWithdrawSumTv;

        @BindView(R.id.guest_wifi_active_withdraw_unit_tv)
        TextView mActiveInputUnitTv;

        @BindView(R.id.guest_wifi_active_withdraw_deposit_count)
        EditText mActiveInputEdit;

        @BindView(R.id.guest_wifi_active_withdraw_deposit_balance)
        TextView mActiveBalanceTv;

        @BindView(R.id.guest_wifi_active_withdraw_deposit_button)
        TextView mActiveBtn;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_deposit_fragment, container, false);
            ButterKnife.bind(this, root);
            // The same typeface is applied to both unit labels and both inputs so digits and unit
            // match.
            Typeface typeFace = TypefaceUtils.getDinCondensedMediumTypeface(getActivity());
            mWXInputUnitTv.setTypeface(typeFace);
            mWXInputEdit.setTypeface(typeFace);
            mActiveInputUnitTv.setTypeface(typeFace);
            mActiveInputEdit.setTypeface(typeFace);
            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Assumes an account is present, as it is after the bind and identity steps.
            CoreResponseData.WithdrawAccount wxAccount = GuestWiFiManager.getInstance().getWithdrawAccount();

            // The default avatar is shown while loading, for an empty URL and on failure; the
            // image is cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.common_default_avatar)
                    .showImageForEmptyUri(R.drawable.common_default_avatar)
                    .showImageOnFail(R.drawable.common_default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(wxAccount.headerUrl, mProfile.getContent(), options);
            mAccount.setText(wxAccount.name);

            // Each setup requests focus on its input, so calling the WeChat setup last leaves
            // focus in the WeChat input.
            setupActiveInputWatcher();
            setupWXInputWatcher();
        }

        private void setupActiveInputWatcher() {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateActiveInputStyle();
                }
            };
            mActiveInputEdit.addTextChangedListener(textWatcher);
            mActiveInputEdit.requestFocus();
            // Applies the empty-field style before any typing.
            updateActiveInputStyle();

            refreshActiveBalance();
        }

        private void setupWXInputWatcher() {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateWXInputStyle();
                }
            };
            mWXInputEdit.addTextChangedListener(textWatcher);
            mWXInputEdit.requestFocus();

            updateWXInputStyle();

            refreshWXBalance();
        }

        /**
         * Recomputes from the manager's current data, so after a withdraw it shows whatever the
         * manager holds at that moment. Both the total and the withdrawable text use the same
         * value.
         */
        private void refreshWXBalance() {
            long count = GuestWiFiManager.getInstance().getIncomingData().balance - GuestWiFiManager.getInstance().getIncomingData().active_income;
            mWXBalanceTv.setText(getString(R.string.guest_wifi_withdraw_balance, GuestWiFiConstants.formatFen(count)));
            mWXWithdrawSumTv.setText(String.format("￥%s", GuestWiFiConstants.formatFen(count)));
        }

        /**
         * The active panel shows can_withdrawn_money as its balance and active_income as its
         * total; these can differ.
         */
        private void refreshActiveBalance() {
            long count = GuestWiFiManager.getInstance().getIncomingData().can_withdrawn_money;
            mActiveBalanceTv.setText(getString(R.string.guest_wifi_withdraw_balance, GuestWiFiConstants.formatFen(count)));

            long activeIncome = GuestWiFiManager.getInstance().getIncomingData().active_income;
            mActiveWithdrawSumTv.setText(String.format("￥%s", GuestWiFiConstants.formatFen(activeIncome)));
        }

        /**
         * An empty input (after trimming) gets the common text size and a top padding. Any text
         * switches to the input text size with no top padding. Padding is reset on every call, so
         * switching states never leaves stale values.
         */
        private void updateWXInputStyle() {
            String normStr = mWXInputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(normStr)) {
                mWXInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_textsize_1));
                mWXInputEdit.setPadding(getResources().getDimensionPixelSize(R.dimen.guess_wifi_withdraw_input_padding_left),
                        getResources().getDimensionPixelSize(R.dimen.guess_wifi_withdraw_input_padding_top), 0, 0);
            } else {
                mWXInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.guess_wifi_withdraw_input_text));
                mWXInputEdit.setPadding(getResources().getDimensionPixelSize(R.dimen.guess_wifi_withdraw_input_padding_left), 0, 0, 0);
            }
        }

        private void updateActiveInputStyle() {
            String normStr = mActiveInputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(normStr)) {
                mActiveInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_textsize_1));
                mActiveInputEdit.setPadding(getResources().getDimensionPixelSize(R.dimen.guess_wifi_withdraw_input_padding_left),
                        getResources().getDimensionPixelSize(R.dimen.guess_wifi_withdraw_input_padding_top), 0, 0);
            } else {
                mActiveInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.guess_wifi_withdraw_input_text));
                mActiveInputEdit.setPadding(getResources().getDimensionPixelSize(R.dimen.guess_wifi_withdraw_input_padding_left), 0, 0, 0);
            }
        }

        @OnClick(R.id.guest_wifi_wx_withdraw_deposit_button)
        public void onWXButton() {
            // An empty field becomes "0" and a non-numeric one becomes 0 fen, so both fail the 100
            // minimum check and show the toast.
            String wxAmount = mWXInputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(wxAmount)) {
                wxAmount = "0";
            }
            long fen;
            try {
                fen = GuestWiFiConstants.yuanToFen(Float.valueOf(wxAmount));
            } catch (NumberFormatException e) {
                fen = 0L;
            }
            if (fen < 100L) {
                UiHelper.showToastRes(R.string.guest_wifi_withdraw_more_than_1);
            } else if (fen > (GuestWiFiManager.getInstance().getIncomingData().balance - GuestWiFiManager.getInstance().getIncomingData().active_income)) {
                UiHelper.showToastRes(R.string.guest_wifi_withdraw_less_than_balance);
            } else {
                showProgress();
                GuestWiFiManager.getInstance().withdraw("wechat_pay", fen, new GuestWiFiManager.WithdrawCallback() {
                    @Override
                    public void onSuccess() {
                        if (isAdded()) {
                            hideProgress();
                            // The balance is refreshed before the dialog appears, though closing
                            // the dialog finishes the activity anyway.
                            refreshWXBalance();
                            showSuccessDialog();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (isAdded()) {
                            hideProgress();
                            UiHelper.showToastRes(R.string.common_failed);
                        }
                    }
                });
            }
        }

        @OnClick(R.id.guest_wifi_active_withdraw_deposit_button)
        public void onActiveButton() {
            String activeAmount = mActiveInputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(activeAmount)) {
                activeAmount = "0";
            }
            long fen;
            try {
                fen = GuestWiFiConstants.yuanToFen(Float.valueOf(activeAmount));
            } catch (NumberFormatException e) {
                fen = 0L;
            }
            if (fen < 100L) {
                UiHelper.showToastRes(R.string.guest_wifi_withdraw_more_than_1);
            } else if (fen > GuestWiFiManager.getInstance().getIncomingData().can_withdrawn_money) {
                UiHelper.showToastRes(R.string.guest_wifi_withdraw_less_than_balance);
            } else {
                showProgress();
                GuestWiFiManager.getInstance().withdraw("wechat_official_account_pay", fen, new GuestWiFiManager.WithdrawCallback() {
                    @Override
                    public void onSuccess() {
                        if (isAdded()) {
                            hideProgress();
                            refreshActiveBalance();
                            showSuccessDialog();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (isAdded()) {
                            hideProgress();
                            UiHelper.showToastRes(R.string.common_failed);
                        }
                    }
                });
            }
        }

        /**
         * The dialog cannot be cancelled, and its only button finishes the activity, so a
         * successful withdraw always ends the flow.
         */
        private void showSuccessDialog() {
            new MLAlertDialog.MLAlertBuilder(getContext())
                    .setTitleRes(R.string.common_hint)
                    .setMessageRes(R.string.guest_wifi_withdraw_success_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_i_know_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivity();
                        }
                    }).show();
        }

        @Override
        public int getStep() {
            return STEP_DEPOSIT;
        }

        @Override
        public int getTitleRes() {
            return R.string.guest_wifi_withdraw_income;
        }
    }
}
