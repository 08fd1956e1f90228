/*
 * Wraps the wan_info_activity layout, exposing a return button, a TitleDescriptionStatusAndMore
 * widget, status and mode texts, and IP and gateway texts each inside its own LinearLayout. bind
 * checks all eight children by id in a fixed order and throws on the first missing one. The
 * inflate overloads inflate the layout and then run bind, so a successfully returned binding
 * always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the {@code wan_info_activity} layout resource file.
 * Provides direct access to the views defined in the layout with the class fields.
 */
public final class WanInfoBinding implements ViewBinding {
    @NonNull
    public final ImageView returnBtn;

    @NonNull
    private final LinearLayout root;

    /**
     * Typed as the app's TitleDescriptionStatusAndMore widget, so the view under this id must be
     * that class or a subclass for bind's cast to succeed.
     */
    @NonNull
    public final TitleDescriptionStatusAndMore wanCurrentInfo;

    @NonNull
    public final TextView wanGateway;

    /**
     * Container that holds the gateway row. It and wanGateway are bound separately, so code can
     * show or hide the whole row while setting the text through wanGateway.
     */
    @NonNull
    public final LinearLayout wanGatewayInfo;

    @NonNull
    public final TextView wanIp;

    @NonNull
    public final LinearLayout wanIpInfo;

    @NonNull
    public final TextView wanStatus;

    @NonNull
    public final TextView wanSwitchMode;

    /**
     * Arguments are passed positionally from bind in this exact order. Several are TextView or
     * LinearLayout, so a reordering would compile but bind the wrong views.
     */
    private WanInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView returnBtn,
            @NonNull TitleDescriptionStatusAndMore wanCurrentInfo,
            @NonNull TextView wanGateway, @NonNull LinearLayout wanGatewayInfo,
            @NonNull TextView wanIp, @NonNull LinearLayout wanIpInfo, @NonNull TextView wanStatus,
            @NonNull TextView wanSwitchMode) {
        this.root = rootView;
        this.returnBtn = returnBtn;
        this.wanCurrentInfo = wanCurrentInfo;
        this.wanGateway = wanGateway;
        this.wanGatewayInfo = wanGatewayInfo;
        this.wanIp = wanIp;
        this.wanIpInfo = wanIpInfo;
        this.wanStatus = wanStatus;
        this.wanSwitchMode = wanSwitchMode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Lookup order: return button, current info, gateway, gateway info, IP, IP info, status,
     * switch mode. The first null result breaks out with id set to that view's id. Example: if the
     * IP text and the status text are both missing, the error names wan_ip.
     */
    @NonNull
    public static WanInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.return_btn;
            ImageView returnBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (returnBtn == null) {
                break missingId;
            }

            id = R.id.wan_current_info;
            // The cast happens before the null check, and a null result casts without error; only
            // a wrong type throws here.
            TitleDescriptionStatusAndMore wanCurrentInfo =
                    (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
            if (wanCurrentInfo == null) {
                break missingId;
            }

            id = R.id.wan_gateway;
            TextView wanGateway = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (wanGateway == null) {
                break missingId;
            }

            id = R.id.wan_gateway_info;
            LinearLayout wanGatewayInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (wanGatewayInfo == null) {
                break missingId;
            }

            id = R.id.wan_ip;
            TextView wanIp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (wanIp == null) {
                break missingId;
            }

            id = R.id.wan_ip_info;
            LinearLayout wanIpInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (wanIpInfo == null) {
                break missingId;
            }

            id = R.id.wan_status;
            TextView wanStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (wanStatus == null) {
                break missingId;
            }

            id = R.id.wan_switch_mode;
            TextView wanSwitchMode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (wanSwitchMode == null) {
                break missingId;
            }

            // Needs the passed view to be a LinearLayout; a different root type throws
            // ClassCastException after every child has been found.
            return new WanInfoBinding((LinearLayout) rootView, returnBtn, wanCurrentInfo,
                    wanGateway, wanGatewayInfo, wanIp, wanIpInfo, wanStatus, wanSwitchMode);
        }
        // Resolves the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WanInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WanInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the return value is the layout root. A non-null parent
        // only supplies the root's layout params here.
        View root = inflater.inflate(R.layout.wan_info_activity, parent, false);
        // When true, parent must be non-null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
