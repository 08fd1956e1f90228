/*
 * Connects WifiDetectActivity's annotated view fields and click handlers to the inflated layout,
 * and undoes that link later. bind looks up every view by id through the Finder and stores it on
 * the activity. It attaches a DebouncingOnClickListener to each of the five clickable views and
 * records those views on a ViewUnbinder. The caller keeps the returned unbinder. Its single unbind
 * call nulls every field that bind set and removes the five listeners.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WifiDetectActivity$$ViewBinder<T extends WifiDetectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any view is looked up so each clickable view can be recorded
    // on it as soon as its listener is attached.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // castView casts the found view to the field's declared type. The quoted field name is what
    // Butterknife puts in its error when the id is absent or the view has the wrong type.
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    // Fields declared as plain View need no cast, so the found view is assigned directly.
    target.mTopLayout = finder.findRequiredView(source, R.id.wifi_detect_top_layout, "field 'mTopLayout'");
    target.mTopDetectingLayout = finder.findRequiredView(source, R.id.wifi_detect_top_detecting_layout, "field 'mTopDetectingLayout'");
    target.mTopResultLayout = finder.findRequiredView(source, R.id.wifi_detect_top_result_layout, "field 'mTopResultLayout'");
    target.mDetectInfoTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_detect_info_tv, "field 'mDetectInfoTv'"), R.id.wifi_detect_detect_info_tv, "field 'mDetectInfoTv'");
    target.mResultInfoTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_result_info_tv, "field 'mResultInfoTv'"), R.id.wifi_detect_result_info_tv, "field 'mResultInfoTv'");
    target.mResultNameTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_result_name_tv, "field 'mResultNameTv'"), R.id.wifi_detect_result_name_tv, "field 'mResultNameTv'");
    target.mCommpleteLayout = finder.findRequiredView(source, R.id.wifi_detect_complete_layout, "field 'mCommpleteLayout'");
    target.mSecurityIconIv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_top_security_icon_iv, "field 'mSecurityIconIv'"), R.id.wifi_detect_top_security_icon_iv, "field 'mSecurityIconIv'");
    target.mSecurityPb = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_top_security_progressbar, "field 'mSecurityPb'"), R.id.wifi_detect_top_security_progressbar, "field 'mSecurityPb'");
    target.mSecurityProgressbar = finder.findRequiredView(source, R.id.wifi_detect_network_security_progressbar, "field 'mSecurityProgressbar'");
    target.mSecurityItemsLayout = finder.findRequiredView(source, R.id.wifi_detect_network_security_items_layout, "field 'mSecurityItemsLayout'");
    target.mSecurityFailedLayout = finder.findRequiredView(source, R.id.wifi_detect_network_security_failed_layout, "field 'mSecurityFailedLayout'");
    target.mWiretappedLayout = finder.findRequiredView(source, R.id.wifi_detect_be_wiretapped_layout, "field 'mWiretappedLayout'");
    target.mAutoForwardingLayout = finder.findRequiredView(source, R.id.wifi_detect_auto_forwarding_layout, "field 'mAutoForwardingLayout'");
    target.mFakeLayout = finder.findRequiredView(source, R.id.wifi_detect_fake_layout, "field 'mFakeLayout'");
    target.mPhishingLayout = finder.findRequiredView(source, R.id.wifi_detect_phishing_layout, "field 'mPhishingLayout'");
    target.mSslstripLayout = finder.findRequiredView(source, R.id.wifi_detect_sslstrip_layout, "field 'mSslstripLayout'");
    target.mSslstripLine = finder.findRequiredView(source, R.id.wifi_detect_sslstrip_line_view, "field 'mSslstripLine'");
    target.mLeakRiskLayout = finder.findRequiredView(source, R.id.wifi_detect_leak_risk_layout, "field 'mLeakRiskLayout'");
    target.mWiretappedTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_be_wiretapped_status_tv, "field 'mWiretappedTv'"), R.id.wifi_detect_be_wiretapped_status_tv, "field 'mWiretappedTv'");
    target.mAutoForwardingTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_auto_forwarding_status_tv, "field 'mAutoForwardingTv'"), R.id.wifi_detect_auto_forwarding_status_tv, "field 'mAutoForwardingTv'");
    target.mFakeTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_fake_status_tv, "field 'mFakeTv'"), R.id.wifi_detect_fake_status_tv, "field 'mFakeTv'");
    target.mPhishingTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_phishing_status_tv, "field 'mPhishingTv'"), R.id.wifi_detect_phishing_status_tv, "field 'mPhishingTv'");
    target.mSslstripTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_sslstrip_status_tv, "field 'mSslstripTv'"), R.id.wifi_detect_sslstrip_status_tv, "field 'mSslstripTv'");
    target.mLeakRiskTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_leak_risk_status_tv, "field 'mLeakRiskTv'"), R.id.wifi_detect_leak_risk_status_tv, "field 'mLeakRiskTv'");
    target.mTestBandIconIv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_top_test_band_icon_iv, "field 'mTestBandIconIv'"), R.id.wifi_detect_top_test_band_icon_iv, "field 'mTestBandIconIv'");
    target.mTestBandPb = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_top_test_band_progressbar, "field 'mTestBandPb'"), R.id.wifi_detect_top_test_band_progressbar, "field 'mTestBandPb'");
    target.mTestBandProgressbar = finder.findRequiredView(source, R.id.wifi_detect_test_band_progressbar, "field 'mTestBandProgressbar'");
    target.mBandResultWrapLayout = finder.findRequiredView(source, R.id.wifi_detect_test_band_result_wrap_layout, "field 'mBandResultWrapLayout'");
    target.mBandResultLayout = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_test_band_result_layout, "field 'mBandResultLayout'"), R.id.wifi_detect_test_band_result_layout, "field 'mBandResultLayout'");
    target.mTestBandWaitingTv = finder.findRequiredView(source, R.id.wifi_detect_test_band_waiting_tv, "field 'mTestBandWaitingTv'");
    // One local is reused for all five clickable views, since each is recorded on the unbinder
    // right after lookup.
    View view;
    // The retry button is bound both as a field on the activity and as a click target, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.wifi_detect_test_band_retry_button, "field 'mTestBandRetryBtn' and method 'onTestBandRetryBtnClick'");
    target.mTestBandRetryBtn = view;
    unbinder.retryButton = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one dispatch. doClick forwards
    // to the activity method through the captured final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestBandRetryBtnClick();
      }
    });
    target.mAdviceLayout = finder.findRequiredView(source, R.id.wifi_detect_advice_layout, "field 'mAdviceLayout'");
    target.mAdviceDeepTestLayout = finder.findRequiredView(source, R.id.wifi_detect_advice_deep_test_layout, "field 'mAdviceDeepTestLayout'");
    target.mAdviceDeepTestLine = finder.findRequiredView(source, R.id.wifi_detect_advice_deep_test_line, "field 'mAdviceDeepTestLine'");
    target.mAdviceOptLayout = finder.findRequiredView(source, R.id.wifi_detect_advice_opt_layout, "field 'mAdviceOptLayout'");
    target.mAdviceOptLine = finder.findRequiredView(source, R.id.wifi_detect_advice_opt_line, "field 'mAdviceOptLine'");
    target.mAdviceDisconnectLayout = finder.findRequiredView(source, R.id.wifi_detect_advice_disconnect_layout, "field 'mAdviceDisconnectLayout'");
    target.mAdviceDisconnectTv = finder.castView(finder.findRequiredView(source, R.id.wifi_detect_advice_disconnect_tv, "field 'mAdviceDisconnectTv'"), R.id.wifi_detect_advice_disconnect_tv, "field 'mAdviceDisconnectTv'");
    target.mGsmTip = finder.castView(finder.findRequiredView(source, R.id.ll_gsm_tip, "field 'mGsmTip'"), R.id.ll_gsm_tip, "field 'mGsmTip'");
    // The deep-test, optimize, disconnect and complete buttons have no field on the activity. The
    // unbinder field is therefore the only place bind keeps them, and clearFields needs it to
    // detach their listeners.
    view = finder.findRequiredView(source, R.id.wifi_detect_advice_test_band_button, "method 'onDeepTestBandClick'");
    unbinder.deepTestButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeepTestBandClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_detect_advice_opt_button, "method 'onOptClick'");
    unbinder.optButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_detect_advice_disconnect_button, "method 'onDisconnectClick'");
    unbinder.disconnectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnectClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_detect_complete_btn, "method 'onCompleteBtnClick'");
    unbinder.completeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteBtnClick();
      }
    });
    // The caller must keep this unbinder and call unbind once to release the views.
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can return its own ViewUnbinder. bind records the click views
   * on whatever instance this returns.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and the five clickable views until unbind runs.
   */
  protected static class ViewUnbinder<T extends WifiDetectActivity> implements Unbinder {
    /**
     * Non-null until unbind. Null marks the bindings as already cleared.
     */
    private T target;

    /**
     * The clickable views are kept here only so their listeners can be removed in clearFields.
     */
    View retryButton;

    View deepTestButton;

    View optButton;

    View disconnectButton;

    View completeButton;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails fast instead of touching fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // clearFields runs before target is nulled because it takes the target as its argument.
      clearFields(target);
      target = null;
    }

    /**
     * Mirrors bind in the same order: each field bind assigned is set to null, and each recorded
     * click view has its listener removed.
     */
    protected void clearFields(T target) {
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
      // Removing the listener drops the anonymous listener that captured the activity, so the view
      // no longer references it.
      retryButton.setOnClickListener(null);
      target.mTestBandRetryBtn = null;
      target.mAdviceLayout = null;
      target.mAdviceDeepTestLayout = null;
      target.mAdviceDeepTestLine = null;
      target.mAdviceOptLayout = null;
      target.mAdviceOptLine = null;
      target.mAdviceDisconnectLayout = null;
      target.mAdviceDisconnectTv = null;
      target.mGsmTip = null;
      // The other four buttons exist only on this unbinder, so their listeners are cleared through
      // the recorded views.
      deepTestButton.setOnClickListener(null);
      optButton.setOnClickListener(null);
      disconnectButton.setOnClickListener(null);
      completeButton.setOnClickListener(null);
    }
  }
}
