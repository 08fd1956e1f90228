/*
 * Binds the guest_wifi_sns_mode_fragment layout: a LinearLayout root holding a CustomLineChart, a
 * description, a guide image, two TitleDescriptionAndMore rows and two TitleDescriptionAndSwitcher
 * rows. inflate builds the tree and passes it to bind. bind resolves the seven children in a fixed
 * order and builds the binding only when all are present. It throws on the first one missing,
 * naming its ID. No state is shared between instances.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.module.guestwifi.CustomLineChart;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiSnsModeBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final CustomLineChart chart;
    @androidx.annotation.NonNull
    public final TextView description;
    @androidx.annotation.NonNull
    public final ImageView guide;
    @androidx.annotation.NonNull
    private final LinearLayout rootView;
    /**
     * snsHelper and snsSetter share one widget type, as do the two switcher fields. bind casts
     * each ID to its own declared type, so giving an ID the other widget type in the layout fails
     * with ClassCastException.
     */
    @androidx.annotation.NonNull
    public final TitleDescriptionAndMore snsHelper;
    @androidx.annotation.NonNull
    public final TitleDescriptionAndSwitcher snsRequestSwitcher;
    @androidx.annotation.NonNull
    public final TitleDescriptionAndMore snsSetter;
    @androidx.annotation.NonNull
    public final TitleDescriptionAndSwitcher snsWechatSwitcher;

    /**
     * Private, so all seven child fields and the root are set together from views that bind has
     * already confirmed exist.
     */
    private GuestWifiSnsModeBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull CustomLineChart chart, @androidx.annotation.NonNull TextView description, @androidx.annotation.NonNull ImageView guide, @androidx.annotation.NonNull TitleDescriptionAndMore snsHelper, @androidx.annotation.NonNull TitleDescriptionAndSwitcher snsRequestSwitcher, @androidx.annotation.NonNull TitleDescriptionAndMore snsSetter, @androidx.annotation.NonNull TitleDescriptionAndSwitcher snsWechatSwitcher) {
        this.rootView = rootView;
        this.chart = chart;
        this.description = description;
        this.guide = guide;
        this.snsHelper = snsHelper;
        this.snsRequestSwitcher = snsRequestSwitcher;
        this.snsSetter = snsSetter;
        this.snsWechatSwitcher = snsWechatSwitcher;
    }

    @Override // viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @androidx.annotation.NonNull
    public static GuestWifiSnsModeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static GuestWifiSnsModeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the inflated root is what bind receives, whatever the
        // parent is.
        View root = inflater.inflate(R.layout.guest_wifi_sns_mode_fragment, parent, false);
        // A true flag requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static GuestWifiSnsModeBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each id update precedes its lookup. If sns_setter is missing, chart through
        // sns_request_switcher have already resolved, id is left at R.id.sns_setter, and
        // sns_wechat_switcher is skipped.
        int id = R.id.chart;
        CustomLineChart chart = (CustomLineChart) ViewBindings.findChildViewById(rootView, R.id.chart);
        if (chart != null) {
            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
            if (description != null) {
                id = R.id.guide;
                ImageView guide = (ImageView) ViewBindings.findChildViewById(rootView, R.id.guide);
                if (guide != null) {
                    id = R.id.sns_helper;
                    TitleDescriptionAndMore snsHelper = (TitleDescriptionAndMore) ViewBindings.findChildViewById(rootView, R.id.sns_helper);
                    if (snsHelper != null) {
                        id = R.id.sns_request_switcher;
                        TitleDescriptionAndSwitcher snsRequestSwitcher = (TitleDescriptionAndSwitcher) ViewBindings.findChildViewById(rootView, R.id.sns_request_switcher);
                        if (snsRequestSwitcher != null) {
                            id = R.id.sns_setter;
                            TitleDescriptionAndMore snsSetter = (TitleDescriptionAndMore) ViewBindings.findChildViewById(rootView, R.id.sns_setter);
                            if (snsSetter != null) {
                                id = R.id.sns_wechat_switcher;
                                TitleDescriptionAndSwitcher snsWechatSwitcher = (TitleDescriptionAndSwitcher) ViewBindings.findChildViewById(rootView, R.id.sns_wechat_switcher);
                                if (snsWechatSwitcher != null) {
                                    // The root itself is cast to LinearLayout. Any other root type
                                    // throws here.
                                    return new GuestWifiSnsModeBinding((LinearLayout) rootView, chart, description, guide, snsHelper, snsRequestSwitcher, snsSetter, snsWechatSwitcher);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null. getResourceName gives the full name of the
        // missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
