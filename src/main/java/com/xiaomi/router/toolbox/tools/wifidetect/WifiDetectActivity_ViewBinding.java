/*
 * Connects WifiDetectActivity to its inflated layout in one pass: the constructor resolves every
 * id under source, writing views into the activity's fields and installing debounced click
 * listeners that call five no-argument handlers. Five listener views are also kept in this binding
 * because unbind must detach their listeners after nulling the activity's fields. unbind clears
 * target first, so calling it again throws IllegalStateException.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.toolbox.tools.wifidetect.view.BandResultLayout;

/**
 * Binds forty-one fields and five click handlers on WifiDetectActivity. Every lookup is required, so a
 * missing id or wrong view type throws from the constructor.
 */
public class WifiDetectActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared on the first unbind; a null here means the bindings are
     * already gone.
     */
    private WifiDetectActivity target;

    /**
     * Held only so unbind can call setOnClickListener(null); four of the five views (deep test
     * band, opt, disconnect, complete) have no activity field.
     */
    private View viewTestBandRetry;

    private View viewDeepTestBand;

    private View viewOpt;

    private View viewDisconnect;

    private View viewComplete;

    /**
     * Each required lookup throws if its id is missing under source, so any change to the layout's
     * ids breaks here at bind time, with the quoted field or method name in the message.
     */
    @UiThread
    public WifiDetectActivity_ViewBinding(final WifiDetectActivity target, View source) {
        this.target = target;

        View view;
        // The AsType lookups also check the class, so for example a title_bar view that is not a
        // TitleBar throws instead of being assigned.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // Lookups without a type return View, so fields such as mTopLayout can only be used
        // through View methods unless the activity casts them.
        target.mTopLayout = Utils.findRequiredView(source, R.id.wifi_detect_top_layout, "field 'mTopLayout'");
        target.mTopDetectingLayout = Utils.findRequiredView(source, R.id.wifi_detect_top_detecting_layout, "field 'mTopDetectingLayout'");
        target.mTopResultLayout = Utils.findRequiredView(source, R.id.wifi_detect_top_result_layout, "field 'mTopResultLayout'");
        target.mDetectInfoTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_detect_info_tv, "field 'mDetectInfoTv'", TextView.class);
        target.mResultInfoTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_result_info_tv, "field 'mResultInfoTv'", TextView.class);
        target.mResultNameTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_result_name_tv, "field 'mResultNameTv'", TextView.class);
        target.mCommpleteLayout = Utils.findRequiredView(source, R.id.wifi_detect_complete_layout, "field 'mCommpleteLayout'");
        target.mSecurityIconIv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_top_security_icon_iv, "field 'mSecurityIconIv'", ImageView.class);
        target.mSecurityPb = Utils.findRequiredViewAsType(source, R.id.wifi_detect_top_security_progressbar, "field 'mSecurityPb'", ProgressBar.class);
        // mSecurityProgressbar is bound untyped from a different id than mSecurityPb above, which
        // is a ProgressBar; the two are distinct views.
        target.mSecurityProgressbar = Utils.findRequiredView(source, R.id.wifi_detect_network_security_progressbar, "field 'mSecurityProgressbar'");
        target.mSecurityItemsLayout = Utils.findRequiredView(source, R.id.wifi_detect_network_security_items_layout, "field 'mSecurityItemsLayout'");
        target.mSecurityFailedLayout = Utils.findRequiredView(source, R.id.wifi_detect_network_security_failed_layout, "field 'mSecurityFailedLayout'");
        target.mWiretappedLayout = Utils.findRequiredView(source, R.id.wifi_detect_be_wiretapped_layout, "field 'mWiretappedLayout'");
        target.mAutoForwardingLayout = Utils.findRequiredView(source, R.id.wifi_detect_auto_forwarding_layout, "field 'mAutoForwardingLayout'");
        target.mFakeLayout = Utils.findRequiredView(source, R.id.wifi_detect_fake_layout, "field 'mFakeLayout'");
        target.mPhishingLayout = Utils.findRequiredView(source, R.id.wifi_detect_phishing_layout, "field 'mPhishingLayout'");
        target.mSslstripLayout = Utils.findRequiredView(source, R.id.wifi_detect_sslstrip_layout, "field 'mSslstripLayout'");
        target.mSslstripLine = Utils.findRequiredView(source, R.id.wifi_detect_sslstrip_line_view, "field 'mSslstripLine'");
        target.mLeakRiskLayout = Utils.findRequiredView(source, R.id.wifi_detect_leak_risk_layout, "field 'mLeakRiskLayout'");
        target.mWiretappedTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_be_wiretapped_status_tv, "field 'mWiretappedTv'", TextView.class);
        target.mAutoForwardingTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_auto_forwarding_status_tv, "field 'mAutoForwardingTv'", TextView.class);
        target.mFakeTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_fake_status_tv, "field 'mFakeTv'", TextView.class);
        target.mPhishingTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_phishing_status_tv, "field 'mPhishingTv'", TextView.class);
        target.mSslstripTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_sslstrip_status_tv, "field 'mSslstripTv'", TextView.class);
        target.mLeakRiskTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_leak_risk_status_tv, "field 'mLeakRiskTv'", TextView.class);
        target.mTestBandIconIv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_top_test_band_icon_iv, "field 'mTestBandIconIv'", ImageView.class);
        target.mTestBandPb = Utils.findRequiredViewAsType(source, R.id.wifi_detect_top_test_band_progressbar, "field 'mTestBandPb'", ProgressBar.class);
        // Same pattern as the security section: mTestBandPb is a typed ProgressBar, while
        // mTestBandProgressbar is a plain View from another id.
        target.mTestBandProgressbar = Utils.findRequiredView(source, R.id.wifi_detect_test_band_progressbar, "field 'mTestBandProgressbar'");
        target.mBandResultWrapLayout = Utils.findRequiredView(source, R.id.wifi_detect_test_band_result_wrap_layout, "field 'mBandResultWrapLayout'");
        target.mBandResultLayout = Utils.findRequiredViewAsType(source, R.id.wifi_detect_test_band_result_layout, "field 'mBandResultLayout'", BandResultLayout.class);
        // Bound untyped, so no class check is made at this id.
        target.mTestBandWaitingTv = Utils.findRequiredView(source, R.id.wifi_detect_test_band_waiting_tv, "field 'mTestBandWaitingTv'");
        // One lookup serves both the mTestBandRetryBtn field and the retry listener; the field
        // takes the View directly, with no cast.
        view = Utils.findRequiredView(source, R.id.wifi_detect_test_band_retry_button, "field 'mTestBandRetryBtn' and method 'onTestBandRetryBtnClick'");
        target.mTestBandRetryBtn = view;
        viewTestBandRetry = view;
        // The listener captures the constructor's final target parameter, so the activity stays
        // reachable from this view until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTestBandRetryBtnClick();
            }
        });
        target.mAdviceLayout = Utils.findRequiredView(source, R.id.wifi_detect_advice_layout, "field 'mAdviceLayout'");
        target.mAdviceDeepTestLayout = Utils.findRequiredView(source, R.id.wifi_detect_advice_deep_test_layout, "field 'mAdviceDeepTestLayout'");
        target.mAdviceDeepTestLine = Utils.findRequiredView(source, R.id.wifi_detect_advice_deep_test_line, "field 'mAdviceDeepTestLine'");
        target.mAdviceOptLayout = Utils.findRequiredView(source, R.id.wifi_detect_advice_opt_layout, "field 'mAdviceOptLayout'");
        target.mAdviceOptLine = Utils.findRequiredView(source, R.id.wifi_detect_advice_opt_line, "field 'mAdviceOptLine'");
        target.mAdviceDisconnectLayout = Utils.findRequiredView(source, R.id.wifi_detect_advice_disconnect_layout, "field 'mAdviceDisconnectLayout'");
        target.mAdviceDisconnectTv = Utils.findRequiredViewAsType(source, R.id.wifi_detect_advice_disconnect_tv, "field 'mAdviceDisconnectTv'", TextView.class);
        // Typed as LinearLayout, so a layout that puts another view class at ll_gsm_tip fails the
        // class check here.
        target.mGsmTip = Utils.findRequiredViewAsType(source, R.id.ll_gsm_tip, "field 'mGsmTip'", LinearLayout.class);
        // From here on the lookups are method-only: the views get listeners but are stored only in
        // this binding's fields.
        view = Utils.findRequiredView(source, R.id.wifi_detect_advice_test_band_button, "method 'onDeepTestBandClick'");
        viewDeepTestBand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeepTestBandClick();
            }
        });
        // Like each handler here, onOptClick takes no arguments, so it cannot tell which view was
        // clicked; each button has its own handler instead.
        view = Utils.findRequiredView(source, R.id.wifi_detect_advice_opt_button, "method 'onOptClick'");
        viewOpt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_detect_advice_disconnect_button, "method 'onDisconnectClick'");
        viewDisconnect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisconnectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi_detect_complete_btn, "method 'onCompleteBtnClick'");
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCompleteBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiDetectActivity target = this.target;
        // Example: the first call reads a non-null target and clears it; a second call reads null
        // and throws here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, in the same order, so none of the activity's
        // bound fields still points at a view afterwards.
        target.mTitleBar = null;
        target.mTopLayout = null;
        target.mTopDetectingLayout = null;
        target.mTopResultLayout = null;
        target.mDetectInfoTv = null;
        target.mResultInfoTv = null;
        target.mResultNameTv = null;
        target.mCommpleteLayout = null;
        target.mSecurityIconIv = null;
        target.mSecurityPb = null;
        target.mSecurityProgressbar = null;
        target.mSecurityItemsLayout = null;
        target.mSecurityFailedLayout = null;
        target.mWiretappedLayout = null;
        target.mAutoForwardingLayout = null;
        target.mFakeLayout = null;
        target.mPhishingLayout = null;
        target.mSslstripLayout = null;
        target.mSslstripLine = null;
        target.mLeakRiskLayout = null;
        target.mWiretappedTv = null;
        target.mAutoForwardingTv = null;
        target.mFakeTv = null;
        target.mPhishingTv = null;
        target.mSslstripTv = null;
        target.mLeakRiskTv = null;
        target.mTestBandIconIv = null;
        target.mTestBandPb = null;
        target.mTestBandProgressbar = null;
        target.mBandResultWrapLayout = null;
        target.mBandResultLayout = null;
        target.mTestBandWaitingTv = null;
        // mTestBandRetryBtn is cleared here as a field, and its listener separately below through
        // viewTestBandRetry, which holds the same view.
        target.mTestBandRetryBtn = null;
        target.mAdviceLayout = null;
        target.mAdviceDeepTestLayout = null;
        target.mAdviceDeepTestLine = null;
        target.mAdviceOptLayout = null;
        target.mAdviceOptLine = null;
        target.mAdviceDisconnectLayout = null;
        target.mAdviceDisconnectTv = null;
        target.mGsmTip = null;

        // Detaching listeners releases the anonymous classes that capture target; skipping this
        // would leave the activity reachable from any view that outlives it.
        viewTestBandRetry.setOnClickListener(null);
        viewTestBandRetry = null;
        viewDeepTestBand.setOnClickListener(null);
        viewDeepTestBand = null;
        viewOpt.setOnClickListener(null);
        viewOpt = null;
        viewDisconnect.setOnClickListener(null);
        viewDisconnect = null;
        viewComplete.setOnClickListener(null);
        viewComplete = null;
    }
}
