/*
 * Wraps the view tree inflated from R.layout.activity_wifi_detect_layout and exposes its required
 * children as final typed fields, so callers avoid repeated id lookups. Either inflate overload
 * creates the tree and passes it to bind. bind can also be called directly on a tree inflated
 * elsewhere; it resolves each child by id in a fixed order and then passes every result to the
 * private constructor. The title bar and the test band result block are stored as their own
 * binding objects rather than as plain views. The first required child that cannot be found stops
 * bind with a NullPointerException naming that id, so no partly filled binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class WifiDetectBinding implements ViewBinding {
    /**
     * The tree's top view, kept private and exposed through getRoot. bind casts its argument to
     * RelativeLayout, so a root of any other class fails there with a ClassCastException.
     */
    @NonNull private final RelativeLayout rootView;
    /**
     * Each public field is final and assigned once in the constructor, so a binding keeps pointing
     * at the views found during bind even if the hierarchy changes later. Picking up a replaced
     * view means calling bind again.
     */
    @NonNull public final LinearLayout gsmTipLayout;
    /**
     * Holds a TitleBarBinding built over the title bar view in bind, not the view itself, so the
     * title bar's children are reached through that object's own fields.
     */
    @NonNull public final TitleBarBinding titleBar;
    @NonNull public final LinearLayout wifiDetectAdviceDeepTestLayout;
    /**
     * Typed only as View, so bind accepts a view of any class under this id and applies no
     * narrower cast.
     */
    @NonNull public final View wifiDetectAdviceDeepTestLine;
    @NonNull public final TextView wifiDetectAdviceDisconnectButton;
    @NonNull public final LinearLayout wifiDetectAdviceDisconnectLayout;
    @NonNull public final TextView wifiDetectAdviceDisconnectTv;
    @NonNull public final LinearLayout wifiDetectAdviceLayout;
    @NonNull public final TextView wifiDetectAdviceOptButton;
    @NonNull public final LinearLayout wifiDetectAdviceOptLayout;
    @NonNull public final View wifiDetectAdviceOptLine;
    @NonNull public final TextView wifiDetectAdviceTestBandButton;
    @NonNull public final LinearLayout wifiDetectAutoForwardingLayout;
    @NonNull public final TextView wifiDetectAutoForwardingStatusTv;
    @NonNull public final LinearLayout wifiDetectBeWiretappedLayout;
    @NonNull public final TextView wifiDetectBeWiretappedStatusTv;
    @NonNull public final TextView wifiDetectCompleteBtn;
    @NonNull public final LinearLayout wifiDetectCompleteLayout;
    @NonNull public final TextView wifiDetectDetectInfoTv;
    @NonNull public final LinearLayout wifiDetectFakeLayout;
    @NonNull public final TextView wifiDetectFakeStatusTv;
    @NonNull public final LinearLayout wifiDetectLeakRiskLayout;
    @NonNull public final TextView wifiDetectLeakRiskStatusTv;
    @NonNull public final LinearLayout wifiDetectNetworkSecurityFailedLayout;
    @NonNull public final LinearLayout wifiDetectNetworkSecurityItemsLayout;
    @NonNull public final ProgressBar wifiDetectNetworkSecurityProgressbar;
    @NonNull public final LinearLayout wifiDetectPhishingLayout;
    @NonNull public final TextView wifiDetectPhishingStatusTv;
    @NonNull public final TextView wifiDetectResultInfoTv;
    @NonNull public final TextView wifiDetectResultNameTv;
    @NonNull public final LinearLayout wifiDetectSslstripLayout;
    @NonNull public final View wifiDetectSslstripLineView;
    @NonNull public final TextView wifiDetectSslstripStatusTv;
    @NonNull public final ProgressBar wifiDetectTestBandProgressbar;
    /**
     * A nested WifiDetectTestBandBinding wrapping the view found under
     * wifi_detect_test_band_result_layout. That nested bind runs its own lookups inside that
     * subtree.
     */
    @NonNull public final WifiDetectTestBandBinding wifiDetectTestBandResultLayout;
    @NonNull public final LinearLayout wifiDetectTestBandResultWrapLayout;
    @NonNull public final TextView wifiDetectTestBandRetryButton;
    @NonNull public final TextView wifiDetectTestBandWaitingTv;
    @NonNull public final LinearLayout wifiDetectTopDetectingLayout;
    /**
     * A RelativeLayout distinct from rootView. The lookup in bind searches only the root's
     * descendants, so this field always refers to a descendant and never to the root itself.
     */
    @NonNull public final RelativeLayout wifiDetectTopLayout;
    @NonNull public final LinearLayout wifiDetectTopResultLayout;
    @NonNull public final ImageView wifiDetectTopSecurityIconIv;
    @NonNull public final ProgressBar wifiDetectTopSecurityProgressbar;
    @NonNull public final ImageView wifiDetectTopTestBandIconIv;
    @NonNull public final ProgressBar wifiDetectTopTestBandProgressbar;
    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null here.
     * Parameters are positional, so adding a field means changing the declaration, this signature,
     * the assignments and the call in bind, all in the same order.
     */
    private WifiDetectBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout gsmTipLayout,
            @NonNull TitleBarBinding titleBar, @NonNull LinearLayout wifiDetectAdviceDeepTestLayout,
            @NonNull View wifiDetectAdviceDeepTestLine,
            @NonNull TextView wifiDetectAdviceDisconnectButton,
            @NonNull LinearLayout wifiDetectAdviceDisconnectLayout,
            @NonNull TextView wifiDetectAdviceDisconnectTv,
            @NonNull LinearLayout wifiDetectAdviceLayout,
            @NonNull TextView wifiDetectAdviceOptButton,
            @NonNull LinearLayout wifiDetectAdviceOptLayout, @NonNull View wifiDetectAdviceOptLine,
            @NonNull TextView wifiDetectAdviceTestBandButton,
            @NonNull LinearLayout wifiDetectAutoForwardingLayout,
            @NonNull TextView wifiDetectAutoForwardingStatusTv,
            @NonNull LinearLayout wifiDetectBeWiretappedLayout,
            @NonNull TextView wifiDetectBeWiretappedStatusTv,
            @NonNull TextView wifiDetectCompleteBtn, @NonNull LinearLayout wifiDetectCompleteLayout,
            @NonNull TextView wifiDetectDetectInfoTv, @NonNull LinearLayout wifiDetectFakeLayout,
            @NonNull TextView wifiDetectFakeStatusTv, @NonNull LinearLayout wifiDetectLeakRiskLayout,
            @NonNull TextView wifiDetectLeakRiskStatusTv,
            @NonNull LinearLayout wifiDetectNetworkSecurityFailedLayout,
            @NonNull LinearLayout wifiDetectNetworkSecurityItemsLayout,
            @NonNull ProgressBar wifiDetectNetworkSecurityProgressbar,
            @NonNull LinearLayout wifiDetectPhishingLayout,
            @NonNull TextView wifiDetectPhishingStatusTv, @NonNull TextView wifiDetectResultInfoTv,
            @NonNull TextView wifiDetectResultNameTv,
            @NonNull LinearLayout wifiDetectSslstripLayout,
            @NonNull View wifiDetectSslstripLineView,
            @NonNull TextView wifiDetectSslstripStatusTv,
            @NonNull ProgressBar wifiDetectTestBandProgressbar,
            @NonNull WifiDetectTestBandBinding wifiDetectTestBandResultLayout,
            @NonNull LinearLayout wifiDetectTestBandResultWrapLayout,
            @NonNull TextView wifiDetectTestBandRetryButton,
            @NonNull TextView wifiDetectTestBandWaitingTv,
            @NonNull LinearLayout wifiDetectTopDetectingLayout,
            @NonNull RelativeLayout wifiDetectTopLayout,
            @NonNull LinearLayout wifiDetectTopResultLayout,
            @NonNull ImageView wifiDetectTopSecurityIconIv,
            @NonNull ProgressBar wifiDetectTopSecurityProgressbar,
            @NonNull ImageView wifiDetectTopTestBandIconIv,
            @NonNull ProgressBar wifiDetectTopTestBandProgressbar) {
        // Plain reference copies with no checks. The non-null guarantee rests entirely on bind
        // having broken out on any missing view before reaching the constructor.
        this.rootView = rootView;
        this.gsmTipLayout = gsmTipLayout;
        this.titleBar = titleBar;
        this.wifiDetectAdviceDeepTestLayout = wifiDetectAdviceDeepTestLayout;
        this.wifiDetectAdviceDeepTestLine = wifiDetectAdviceDeepTestLine;
        this.wifiDetectAdviceDisconnectButton = wifiDetectAdviceDisconnectButton;
        this.wifiDetectAdviceDisconnectLayout = wifiDetectAdviceDisconnectLayout;
        this.wifiDetectAdviceDisconnectTv = wifiDetectAdviceDisconnectTv;
        this.wifiDetectAdviceLayout = wifiDetectAdviceLayout;
        this.wifiDetectAdviceOptButton = wifiDetectAdviceOptButton;
        this.wifiDetectAdviceOptLayout = wifiDetectAdviceOptLayout;
        this.wifiDetectAdviceOptLine = wifiDetectAdviceOptLine;
        this.wifiDetectAdviceTestBandButton = wifiDetectAdviceTestBandButton;
        this.wifiDetectAutoForwardingLayout = wifiDetectAutoForwardingLayout;
        this.wifiDetectAutoForwardingStatusTv = wifiDetectAutoForwardingStatusTv;
        this.wifiDetectBeWiretappedLayout = wifiDetectBeWiretappedLayout;
        this.wifiDetectBeWiretappedStatusTv = wifiDetectBeWiretappedStatusTv;
        this.wifiDetectCompleteBtn = wifiDetectCompleteBtn;
        this.wifiDetectCompleteLayout = wifiDetectCompleteLayout;
        this.wifiDetectDetectInfoTv = wifiDetectDetectInfoTv;
        this.wifiDetectFakeLayout = wifiDetectFakeLayout;
        this.wifiDetectFakeStatusTv = wifiDetectFakeStatusTv;
        this.wifiDetectLeakRiskLayout = wifiDetectLeakRiskLayout;
        this.wifiDetectLeakRiskStatusTv = wifiDetectLeakRiskStatusTv;
        this.wifiDetectNetworkSecurityFailedLayout = wifiDetectNetworkSecurityFailedLayout;
        this.wifiDetectNetworkSecurityItemsLayout = wifiDetectNetworkSecurityItemsLayout;
        this.wifiDetectNetworkSecurityProgressbar = wifiDetectNetworkSecurityProgressbar;
        this.wifiDetectPhishingLayout = wifiDetectPhishingLayout;
        this.wifiDetectPhishingStatusTv = wifiDetectPhishingStatusTv;
        this.wifiDetectResultInfoTv = wifiDetectResultInfoTv;
        this.wifiDetectResultNameTv = wifiDetectResultNameTv;
        this.wifiDetectSslstripLayout = wifiDetectSslstripLayout;
        this.wifiDetectSslstripLineView = wifiDetectSslstripLineView;
        this.wifiDetectSslstripStatusTv = wifiDetectSslstripStatusTv;
        this.wifiDetectTestBandProgressbar = wifiDetectTestBandProgressbar;
        this.wifiDetectTestBandResultLayout = wifiDetectTestBandResultLayout;
        this.wifiDetectTestBandResultWrapLayout = wifiDetectTestBandResultWrapLayout;
        this.wifiDetectTestBandRetryButton = wifiDetectTestBandRetryButton;
        this.wifiDetectTestBandWaitingTv = wifiDetectTestBandWaitingTv;
        this.wifiDetectTopDetectingLayout = wifiDetectTopDetectingLayout;
        this.wifiDetectTopLayout = wifiDetectTopLayout;
        this.wifiDetectTopResultLayout = wifiDetectTopResultLayout;
        this.wifiDetectTopSecurityIconIv = wifiDetectTopSecurityIconIv;
        this.wifiDetectTopSecurityProgressbar = wifiDetectTopSecurityProgressbar;
        this.wifiDetectTopTestBandIconIv = wifiDetectTopTestBandIconIv;
        this.wifiDetectTopTestBandProgressbar = wifiDetectTopTestBandProgressbar;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers need
     * no cast to use RelativeLayout methods on the root.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same object bind received, so getRoot().findViewById reaches the same
        // children the fields hold.
        return rootView;
    }

    /**
     * Overload for a tree with no parent. The XML root's layout parameters are then not resolved
     * against any container, and the caller must add getRoot to a hierarchy itself.
     */
    @NonNull
    public static WifiDetectBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false. Passing true here would fail,
        // because the three-argument form calls addView on the parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to parent, then binds it. A null parent together
     * with attachToParent true throws a NullPointerException at addView before any lookup happens.
     */
    @NonNull
    public static WifiDetectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root instead of
        // parent. With a non-null parent the inflater still derives layout parameters from it, and
        // the attach happens on the next line.
        View root = inflater.inflate(R.layout.activity_wifi_detect_layout, parent, false);
        if (attachToParent) {
            // The tree is added after inflation and before bind. If bind then throws, the new tree
            // stays attached to parent.
            parent.addView(root);
        }
        // bind receives the layout root, never parent, so its lookups stay within this layout's
        // subtree.
        return bind(root);
    }

    /**
     * Builds a binding over an already inflated tree. rootView must be a RelativeLayout whose
     * descendants carry every id looked up below.
     */
    @NonNull
    public static WifiDetectBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing is reported by its resource name.
        int id;
        // The labelled block lets each failed lookup jump past the return with id still holding
        // the id that failed. Reaching the return inside the block means every lookup succeeded.
        missingId: {
            // id is reassigned before each lookup, not after, so it names the view currently being
            // searched. Moving an assignment below its lookup would make the error report the
            // previous view instead.
            id = R.id.ll_gsm_tip;
            // findChildViewById searches the descendants of rootView and returns the match, or
            // null when no descendant has this id.
            LinearLayout gsmTipLayout = ViewBindings.findChildViewById(rootView, id);
            if (gsmTipLayout == null) {
                break missingId;
            }

            // Checks run in this order, so when several ids are absent only the first one in this
            // sequence is reported. For example, if ll_gsm_tip is found but title_bar is not, the
            // message ends in the resource name of title_bar.
            id = R.id.title_bar;
            // Fetched as a plain View because it is handed to TitleBarBinding.bind rather than
            // stored directly.
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The nested bind runs immediately, before the remaining lookups here. Any exception
            // it throws propagates out of this method, and the ids after this point are never
            // checked.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            id = R.id.wifi_detect_advice_deep_test_layout;
            LinearLayout wifiDetectAdviceDeepTestLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceDeepTestLayout == null) {
                break missingId;
            }

            // Only a View is required here, so a view of any class with this id satisfies the
            // check.
            id = R.id.wifi_detect_advice_deep_test_line;
            View wifiDetectAdviceDeepTestLine = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceDeepTestLine == null) {
                break missingId;
            }

            id = R.id.wifi_detect_advice_disconnect_button;
            TextView wifiDetectAdviceDisconnectButton = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceDisconnectButton == null) {
                break missingId;
            }

            id = R.id.wifi_detect_advice_disconnect_layout;
            LinearLayout wifiDetectAdviceDisconnectLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceDisconnectLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_advice_disconnect_tv;
            TextView wifiDetectAdviceDisconnectTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceDisconnectTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_advice_layout;
            LinearLayout wifiDetectAdviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_advice_opt_button;
            TextView wifiDetectAdviceOptButton = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceOptButton == null) {
                break missingId;
            }

            id = R.id.wifi_detect_advice_opt_layout;
            LinearLayout wifiDetectAdviceOptLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceOptLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_advice_opt_line;
            View wifiDetectAdviceOptLine = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceOptLine == null) {
                break missingId;
            }

            id = R.id.wifi_detect_advice_test_band_button;
            TextView wifiDetectAdviceTestBandButton = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAdviceTestBandButton == null) {
                break missingId;
            }

            id = R.id.wifi_detect_auto_forwarding_layout;
            LinearLayout wifiDetectAutoForwardingLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAutoForwardingLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_auto_forwarding_status_tv;
            TextView wifiDetectAutoForwardingStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectAutoForwardingStatusTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_be_wiretapped_layout;
            LinearLayout wifiDetectBeWiretappedLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectBeWiretappedLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_be_wiretapped_status_tv;
            TextView wifiDetectBeWiretappedStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectBeWiretappedStatusTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_complete_btn;
            TextView wifiDetectCompleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectCompleteBtn == null) {
                break missingId;
            }

            id = R.id.wifi_detect_complete_layout;
            LinearLayout wifiDetectCompleteLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectCompleteLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_detect_info_tv;
            TextView wifiDetectDetectInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectDetectInfoTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_fake_layout;
            LinearLayout wifiDetectFakeLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectFakeLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_fake_status_tv;
            TextView wifiDetectFakeStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectFakeStatusTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_leak_risk_layout;
            LinearLayout wifiDetectLeakRiskLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectLeakRiskLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_leak_risk_status_tv;
            TextView wifiDetectLeakRiskStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectLeakRiskStatusTv == null) {
                break missingId;
            }

            // Only existence is checked, not visibility. A view marked GONE in the layout is still
            // found and counts as present, and the failed and items layouts are each required
            // under their own id.
            id = R.id.wifi_detect_network_security_failed_layout;
            LinearLayout wifiDetectNetworkSecurityFailedLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectNetworkSecurityFailedLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_network_security_items_layout;
            LinearLayout wifiDetectNetworkSecurityItemsLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectNetworkSecurityItemsLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_network_security_progressbar;
            ProgressBar wifiDetectNetworkSecurityProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectNetworkSecurityProgressbar == null) {
                break missingId;
            }

            id = R.id.wifi_detect_phishing_layout;
            LinearLayout wifiDetectPhishingLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectPhishingLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_phishing_status_tv;
            TextView wifiDetectPhishingStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectPhishingStatusTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_result_info_tv;
            TextView wifiDetectResultInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectResultInfoTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_result_name_tv;
            TextView wifiDetectResultNameTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectResultNameTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_sslstrip_layout;
            LinearLayout wifiDetectSslstripLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectSslstripLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_sslstrip_line_view;
            View wifiDetectSslstripLineView = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectSslstripLineView == null) {
                break missingId;
            }

            id = R.id.wifi_detect_sslstrip_status_tv;
            TextView wifiDetectSslstripStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectSslstripStatusTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_test_band_progressbar;
            ProgressBar wifiDetectTestBandProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTestBandProgressbar == null) {
                break missingId;
            }

            // As with title_bar, this id is first found as a plain View and then wrapped. The
            // check here only proves that the container exists.
            id = R.id.wifi_detect_test_band_result_layout;
            View wifiDetectTestBandResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTestBandResultLayout == null) {
                break missingId;
            }
            // Any exception from WifiDetectTestBandBinding.bind for a child missing inside the
            // container propagates unchanged, and the lookups after it do not run.
            WifiDetectTestBandBinding binding_wifiDetectTestBandResultLayout = WifiDetectTestBandBinding.bind(wifiDetectTestBandResultLayout);

            id = R.id.wifi_detect_test_band_result_wrap_layout;
            LinearLayout wifiDetectTestBandResultWrapLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTestBandResultWrapLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_test_band_retry_button;
            TextView wifiDetectTestBandRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTestBandRetryButton == null) {
                break missingId;
            }

            id = R.id.wifi_detect_test_band_waiting_tv;
            TextView wifiDetectTestBandWaitingTv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTestBandWaitingTv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_top_detecting_layout;
            LinearLayout wifiDetectTopDetectingLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTopDetectingLayout == null) {
                break missingId;
            }

            // Declared as RelativeLayout. If the view under this id is of some other class, the
            // assignment fails with a ClassCastException rather than taking the missing-id path,
            // since only null triggers the break.
            id = R.id.wifi_detect_top_layout;
            RelativeLayout wifiDetectTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTopLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_top_result_layout;
            LinearLayout wifiDetectTopResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTopResultLayout == null) {
                break missingId;
            }

            id = R.id.wifi_detect_top_security_icon_iv;
            ImageView wifiDetectTopSecurityIconIv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTopSecurityIconIv == null) {
                break missingId;
            }

            id = R.id.wifi_detect_top_security_progressbar;
            ProgressBar wifiDetectTopSecurityProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTopSecurityProgressbar == null) {
                break missingId;
            }

            id = R.id.wifi_detect_top_test_band_icon_iv;
            ImageView wifiDetectTopTestBandIconIv = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTopTestBandIconIv == null) {
                break missingId;
            }

            // Last lookup. Once it passes, every local the constructor needs is non-null.
            id = R.id.wifi_detect_top_test_band_progressbar;
            ProgressBar wifiDetectTopTestBandProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (wifiDetectTopTestBandProgressbar == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only here, so a root of another class is detected
            // only after all child lookups have passed. Arguments must follow the constructor's
            // order exactly: many parameters share a type, so a swap would still compile.
            return new WifiDetectBinding((RelativeLayout) rootView, gsmTipLayout, binding_titleBar,
                wifiDetectAdviceDeepTestLayout, wifiDetectAdviceDeepTestLine,
                wifiDetectAdviceDisconnectButton, wifiDetectAdviceDisconnectLayout,
                wifiDetectAdviceDisconnectTv, wifiDetectAdviceLayout, wifiDetectAdviceOptButton,
                wifiDetectAdviceOptLayout, wifiDetectAdviceOptLine, wifiDetectAdviceTestBandButton,
                wifiDetectAutoForwardingLayout, wifiDetectAutoForwardingStatusTv,
                wifiDetectBeWiretappedLayout, wifiDetectBeWiretappedStatusTv,
                wifiDetectCompleteBtn, wifiDetectCompleteLayout, wifiDetectDetectInfoTv,
                wifiDetectFakeLayout, wifiDetectFakeStatusTv, wifiDetectLeakRiskLayout,
                wifiDetectLeakRiskStatusTv, wifiDetectNetworkSecurityFailedLayout,
                wifiDetectNetworkSecurityItemsLayout, wifiDetectNetworkSecurityProgressbar,
                wifiDetectPhishingLayout, wifiDetectPhishingStatusTv, wifiDetectResultInfoTv,
                wifiDetectResultNameTv, wifiDetectSslstripLayout, wifiDetectSslstripLineView,
                wifiDetectSslstripStatusTv, wifiDetectTestBandProgressbar,
                binding_wifiDetectTestBandResultLayout, wifiDetectTestBandResultWrapLayout,
                wifiDetectTestBandRetryButton, wifiDetectTestBandWaitingTv,
                wifiDetectTopDetectingLayout, wifiDetectTopLayout, wifiDetectTopResultLayout,
                wifiDetectTopSecurityIconIv, wifiDetectTopSecurityProgressbar,
                wifiDetectTopTestBandIconIv, wifiDetectTopTestBandProgressbar);
        }
        // Reached only through a break. getResourceName turns the integer id into its full
        // resource name, of the form package:id/entry, so the message identifies the view by its
        // XML id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, which keeps the @NonNull return contract. Callers get
        // no binding at all when any required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
