/*
 * Binds the depth-test band layout to typed fields. inflate creates the view tree from
 * R.layout.activity_depth_test_band_layout and passes its root to bind. bind looks up nineteen
 * child views by id and wraps two of them in WifiDetectTestBandBinding objects. It then passes
 * everything to the private constructor. Every field is final and set once, so an instance
 * describes one inflated tree for its whole life. Most ids fall into a phone_to_router group and a
 * router_to_internet group, each with an info text, a loading image, a progress bar, a result
 * band, a result layout and a retry button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xiaomi.router.R;

/**
 * View binding for {@code activity_depth_test_band_layout.xml} resources.
 */
public final class ActivityDepthTestBandBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It is typed as LinearLayout to match the cast in bind, and
     * callers reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView depthTestInternetIv;

    @NonNull
    public final ImageView depthTestPhoneIv;

    @NonNull
    public final TextView depthTestSpeedUpBtn;

    @NonNull
    public final TextView depthTestWifiOptBtn;

    @NonNull
    public final TextView phoneToRouterInfoTv;

    @NonNull
    public final LinearLayout phoneToRouterItemLayout;

    @NonNull
    public final LinearLayout phoneToRouterOptLayout;

    @NonNull
    public final ProgressBar phoneToRouterProgressbar;

    /**
     * Holds a nested binding rather than a raw View. bind finds the included sub-layout's root by
     * id and wraps it, so callers reach that band's inner views through this object instead of
     * searching rootView again.
     */
    @NonNull
    public final WifiDetectTestBandBinding phoneToRouterResultBandLayout;

    @NonNull
    public final LinearLayout phoneToRouterResultLayout;

    @NonNull
    public final Button phoneToRouterRetryButton;

    @NonNull
    public final ImageView photoToRouterLoadingIv;

    @NonNull
    public final TextView routerToInternetInfoTv;

    @NonNull
    public final ImageView routerToInternetLoadingIv;

    @NonNull
    public final ProgressBar routerToInternetProgressbar;

    /**
     * A separate WifiDetectTestBandBinding instance, built from the view with id
     * router_to_internet_result_band_layout. That is a different root from the one behind
     * phoneToRouterResultBandLayout, even though both use the same binding class.
     */
    @NonNull
    public final WifiDetectTestBandBinding routerToInternetResultBandLayout;

    @NonNull
    public final LinearLayout routerToInternetResultLayout;

    @NonNull
    public final Button routerToInternetRetryButton;

    @NonNull
    public final LinearLayout routerToInternetSpeedUpLayout;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The constructor does no checks of its own and only stores references.
     */
    private ActivityDepthTestBandBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView depthTestInternetIv, @NonNull ImageView depthTestPhoneIv,
            @NonNull TextView depthTestSpeedUpBtn, @NonNull TextView depthTestWifiOptBtn,
            @NonNull TextView phoneToRouterInfoTv, @NonNull LinearLayout phoneToRouterItemLayout,
            @NonNull LinearLayout phoneToRouterOptLayout, @NonNull ProgressBar phoneToRouterProgressbar,
            @NonNull WifiDetectTestBandBinding phoneToRouterResultBandLayout,
            @NonNull LinearLayout phoneToRouterResultLayout, @NonNull Button phoneToRouterRetryButton,
            @NonNull ImageView photoToRouterLoadingIv, @NonNull TextView routerToInternetInfoTv,
            @NonNull ImageView routerToInternetLoadingIv,
            @NonNull ProgressBar routerToInternetProgressbar,
            @NonNull WifiDetectTestBandBinding routerToInternetResultBandLayout,
            @NonNull LinearLayout routerToInternetResultLayout,
            @NonNull Button routerToInternetRetryButton,
            @NonNull LinearLayout routerToInternetSpeedUpLayout) {
        this.rootView = rootView;
        this.depthTestInternetIv = depthTestInternetIv;
        this.depthTestPhoneIv = depthTestPhoneIv;
        this.depthTestSpeedUpBtn = depthTestSpeedUpBtn;
        this.depthTestWifiOptBtn = depthTestWifiOptBtn;
        this.phoneToRouterInfoTv = phoneToRouterInfoTv;
        this.phoneToRouterItemLayout = phoneToRouterItemLayout;
        this.phoneToRouterOptLayout = phoneToRouterOptLayout;
        this.phoneToRouterProgressbar = phoneToRouterProgressbar;
        this.phoneToRouterResultBandLayout = phoneToRouterResultBandLayout;
        this.phoneToRouterResultLayout = phoneToRouterResultLayout;
        this.phoneToRouterRetryButton = phoneToRouterRetryButton;
        this.photoToRouterLoadingIv = photoToRouterLoadingIv;
        this.routerToInternetInfoTv = routerToInternetInfoTv;
        this.routerToInternetLoadingIv = routerToInternetLoadingIv;
        this.routerToInternetProgressbar = routerToInternetProgressbar;
        this.routerToInternetResultBandLayout = routerToInternetResultBandLayout;
        this.routerToInternetResultLayout = routerToInternetResultLayout;
        this.routerToInternetRetryButton = routerToInternetRetryButton;
        this.routerToInternetSpeedUpLayout = routerToInternetSpeedUpLayout;
    }

    /**
     * Satisfies ViewBinding with the return type narrowed to LinearLayout, which matches the cast
     * bind applies before construction.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a
     * container.
     */
    @NonNull
    public static ActivityDepthTestBandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDepthTestBandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater so that parent only supplies layout params, then attaches
        // the root itself when asked. If attachToParent is true, parent must be non-null or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_depth_test_band_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Hands the new root to bind, so a layout lacking any required id fails here with the
        // exception built at the end of bind.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout holding every id below somewhere beneath it.
     * findChildViewById searches the root's descendants, not the root itself.
     */
    @NonNull
    public static ActivityDepthTestBandBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run in field order and each stores its id before searching. Example: if
        // depth_test_internet_iv is found but depth_test_phone_iv is not, the second check breaks
        // with id equal to R.id.depth_test_phone_iv, and the seventeen later ids are never
        // searched.
        missingId: {
            id = R.id.depth_test_internet_iv;
            ImageView depthTestInternetIv = ViewBindings.findChildViewById(rootView, id);
            if (depthTestInternetIv == null) {
                break missingId;
            }

            id = R.id.depth_test_phone_iv;
            ImageView depthTestPhoneIv = ViewBindings.findChildViewById(rootView, id);
            if (depthTestPhoneIv == null) {
                break missingId;
            }

            id = R.id.depth_test_speed_up_btn;
            TextView depthTestSpeedUpBtn = ViewBindings.findChildViewById(rootView, id);
            if (depthTestSpeedUpBtn == null) {
                break missingId;
            }

            id = R.id.depth_test_wifi_opt_btn;
            TextView depthTestWifiOptBtn = ViewBindings.findChildViewById(rootView, id);
            if (depthTestWifiOptBtn == null) {
                break missingId;
            }

            id = R.id.phone_to_router_info_tv;
            TextView phoneToRouterInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (phoneToRouterInfoTv == null) {
                break missingId;
            }

            id = R.id.phone_to_router_item_layout;
            LinearLayout phoneToRouterItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneToRouterItemLayout == null) {
                break missingId;
            }

            id = R.id.phone_to_router_opt_layout;
            LinearLayout phoneToRouterOptLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneToRouterOptLayout == null) {
                break missingId;
            }

            id = R.id.phone_to_router_progressbar;
            ProgressBar phoneToRouterProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (phoneToRouterProgressbar == null) {
                break missingId;
            }

            id = R.id.phone_to_router_result_band_layout;
            // Typed as a plain View because only its presence is checked here. Its inner views are
            // handled by WifiDetectTestBandBinding.bind.
            View phoneToRouterResultBandLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneToRouterResultBandLayout == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, and nothing here catches its
            // exceptions. A failure inside it therefore propagates out of this method before
            // phone_to_router_result_layout or any later id is checked.
            WifiDetectTestBandBinding binding_phoneToRouterResultBandLayout = WifiDetectTestBandBinding.bind(phoneToRouterResultBandLayout);

            id = R.id.phone_to_router_result_layout;
            LinearLayout phoneToRouterResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneToRouterResultLayout == null) {
                break missingId;
            }

            id = R.id.phone_to_router_retry_button;
            Button phoneToRouterRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (phoneToRouterRetryButton == null) {
                break missingId;
            }

            id = R.id.photo_to_router_loading_iv;
            ImageView photoToRouterLoadingIv = ViewBindings.findChildViewById(rootView, id);
            if (photoToRouterLoadingIv == null) {
                break missingId;
            }

            id = R.id.router_to_internet_info_tv;
            TextView routerToInternetInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (routerToInternetInfoTv == null) {
                break missingId;
            }

            id = R.id.router_to_internet_loading_iv;
            ImageView routerToInternetLoadingIv = ViewBindings.findChildViewById(rootView, id);
            if (routerToInternetLoadingIv == null) {
                break missingId;
            }

            id = R.id.router_to_internet_progressbar;
            ProgressBar routerToInternetProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (routerToInternetProgressbar == null) {
                break missingId;
            }

            id = R.id.router_to_internet_result_band_layout;
            View routerToInternetResultBandLayout = ViewBindings.findChildViewById(rootView, id);
            if (routerToInternetResultBandLayout == null) {
                break missingId;
            }
            // Same pattern as the phone-side band: the found view is wrapped at once, so an error
            // from this nested bind stops the remaining three lookups.
            WifiDetectTestBandBinding binding_routerToInternetResultBandLayout = WifiDetectTestBandBinding.bind(routerToInternetResultBandLayout);

            id = R.id.router_to_internet_result_layout;
            LinearLayout routerToInternetResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (routerToInternetResultLayout == null) {
                break missingId;
            }

            id = R.id.router_to_internet_retry_button;
            Button routerToInternetRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (routerToInternetRetryButton == null) {
                break missingId;
            }

            id = R.id.router_to_internet_speed_up_layout;
            LinearLayout routerToInternetSpeedUpLayout = ViewBindings.findChildViewById(rootView, id);
            if (routerToInternetSpeedUpLayout == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeed. The cast throws ClassCastException
            // if the layout's root is not a LinearLayout.
            return new ActivityDepthTestBandBinding((LinearLayout) rootView, depthTestInternetIv,
                    depthTestPhoneIv, depthTestSpeedUpBtn, depthTestWifiOptBtn, phoneToRouterInfoTv,
                    phoneToRouterItemLayout, phoneToRouterOptLayout, phoneToRouterProgressbar,
                    binding_phoneToRouterResultBandLayout, phoneToRouterResultLayout, phoneToRouterRetryButton,
                    photoToRouterLoadingIv, routerToInternetInfoTv, routerToInternetLoadingIv,
                    routerToInternetProgressbar, binding_routerToInternetResultBandLayout,
                    routerToInternetResultLayout, routerToInternetRetryButton,
                    routerToInternetSpeedUpLayout);
        }
        // Turns the numeric id into its full resource name in package:type/entry form, so the
        // message names the view instead of printing an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are reported as NullPointerException even though nothing was dereferenced,
        // so callers that catch that type will also see layout mismatches.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
